/*
 * Declares an empty final class with no fields or behaviour.
 */
package com.zenlelio.ham.activity;

public final class EmptyMarker {}
