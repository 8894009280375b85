/*
 * Declares a subclass with no members of its own, so it carries only what its parent class
 * defines.
 */
package com.zenlelio.ham.bean;

public class UserAndDeviceFieldKey extends VhamCommonFieldKey {
}
