/*
 * Callback that reports a connectivity check result as one boolean.
 */
package com.mellalia.yalla.utility;

public interface checkNetworkAccess {
     void onFinish(boolean conntected);
}
