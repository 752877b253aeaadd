/*
 * Builds AuthTipPresenter objects for the injection framework from a Provider of RetrofitHelper,
 * which is held from construction and read on every get().
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthTipPresenter_Factory implements Factory<AuthTipPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AuthTipPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public AuthTipPresenter get() {
    // Because each call constructs anew, callers that need one shared presenter must cache the
    // result themselves.
    return new AuthTipPresenter(retrofitHelperProvider.get());
  }

  public static AuthTipPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AuthTipPresenter_Factory(retrofitHelperProvider);
  }
}
