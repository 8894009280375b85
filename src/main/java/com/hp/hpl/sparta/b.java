/*
 * Declares an interface with a single method that takes no arguments and returns nothing.
 */
package com.hp.hpl.sparta;

public interface b {
	public void a();
}
