/*
 * Hands out Auth2Presenter objects on request, each built around a RetrofitHelper pulled from the
 * Provider that was passed to the constructor or to create().
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Auth2Presenter_Factory implements Factory<Auth2Presenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public Auth2Presenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public Auth2Presenter get() {
    // No instance is reused: two get() calls give two presenters and two Provider lookups.
    return new Auth2Presenter(retrofitHelperProvider.get());
  }

  public static Auth2Presenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new Auth2Presenter_Factory(retrofitHelperProvider);
  }
}
