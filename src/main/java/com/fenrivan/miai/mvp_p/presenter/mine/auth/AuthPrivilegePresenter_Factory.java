/*
 * Produces AuthPrivilegePresenter objects for the injector. The constructor or the static create()
 * stores a Provider of RetrofitHelper, and get() later turns one helper from that Provider into a
 * presenter.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthPrivilegePresenter_Factory implements Factory<AuthPrivilegePresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AuthPrivilegePresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public AuthPrivilegePresenter get() {
    // Each get() creates a separate presenter and makes a separate Provider call, with no caching
    // in this class.
    return new AuthPrivilegePresenter(retrofitHelperProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static AuthPrivilegePresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AuthPrivilegePresenter_Factory(retrofitHelperProvider);
  }
}
