/*
 * Callback through which setUrl and getLink report success as true, failure as false.
 */
package com.mellalia.yalla.network;

public interface FinishGetUrlInterface {
    public void finish(Boolean value);
}
