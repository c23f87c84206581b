/*
 * Callback with separate success and failure methods, each given a String.
 */
package com.mellalia.yalla.utility;

public interface getTokenInterface {
     void finish(String token);
     void faild(String token);
}
