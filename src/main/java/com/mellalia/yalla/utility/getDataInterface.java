/*
 * Generic callback that passes a Retrofit Response of type T to finish.
 */
package com.mellalia.yalla.utility;

import retrofit2.Response;

public interface getDataInterface<T> {
     void finish(Response<T> response);
}
