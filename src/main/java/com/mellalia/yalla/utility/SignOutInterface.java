/*
 * Single-method callback, invoked through finish with no arguments.
 */
package com.mellalia.yalla.utility;

public interface SignOutInterface {
    public void finish();
}
