/*
 * Creates Auth3Presenter objects for dependency injection. It keeps a Provider of RetrofitHelper
 * from construction and draws a helper from it each time a presenter is requested.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Auth3Presenter_Factory implements Factory<Auth3Presenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public Auth3Presenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public Auth3Presenter get() {
    // A new presenter is made on each call, so any sharing of the helper depends only on what the
    // Provider returns.
    return new Auth3Presenter(retrofitHelperProvider.get());
  }

  public static Auth3Presenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new Auth3Presenter_Factory(retrofitHelperProvider);
  }
}
