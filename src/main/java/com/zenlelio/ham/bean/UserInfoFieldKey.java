/*
 * Inherits every key constant from VhamCommonFieldKey and adds none.
 */
package com.zenlelio.ham.bean;

public class UserInfoFieldKey extends VhamCommonFieldKey {

}
