/*
 * Builds a fresh Retrofit on every call; Retrofit requires the appended "/" at the end of a base
 * URL.
 */
package gigo.rider.retrofit;

import gigo.rider.models.AccessDetails;

import retrofit2.Retrofit;

/**
 * Retrofit on the app's backend.
 */
public class RetrofitClient {

    public static Retrofit sendRequestAPI() {
        return new Retrofit.Builder().baseUrl(AccessDetails.serviceurl + "/").build();
    }
}
