/*
 * Supplies Auth1Presenter instances to the injection framework by wrapping a Provider of
 * RetrofitHelper, which is stored once at construction and read later from get().
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Auth1Presenter_Factory implements Factory<Auth1Presenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public Auth1Presenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public Auth1Presenter get() {
    // Each call builds a fresh presenter and asks the Provider again, because nothing is cached
    // here.
    return new Auth1Presenter(retrofitHelperProvider.get());
  }

  public static Auth1Presenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new Auth1Presenter_Factory(retrofitHelperProvider);
  }
}
