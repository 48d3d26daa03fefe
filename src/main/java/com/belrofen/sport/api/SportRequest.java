/*
 * Builds one Retrofit client for the server on first use and returns that same SportApi to every
 * caller. Bodies are read with Gson, and calls return RxJava Observables.
 */
package com.belrofen.sport.api;

import com.belrofen.sport.R;
import com.belrofen.sport.application.SportApp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's API; its address is the base_url string resource.
 */
public class SportRequest {
  private static SportApi sSportApi;

  /**
   * Synchronized so two first callers cannot each build a client; the base URL resource is read
   * only once.
   */
  public static synchronized SportApi getSportApi() {
    if (sSportApi == null) {
      sSportApi = new Retrofit.Builder()
          .baseUrl(SportApp.getContext().getString(R.string.base_url))
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build()
          .create(SportApi.class);
    }
    return sSportApi;
  }
}
