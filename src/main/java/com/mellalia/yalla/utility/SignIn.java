/*
 * Empty class with no fields or methods.
 */
package com.mellalia.yalla.utility;

public class SignIn {
}
