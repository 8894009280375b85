/*
 * Declares an empty class with no fields, methods or state.
 */
package com.renronor.idtma.biz.core;

public class MyCallBack {
}
