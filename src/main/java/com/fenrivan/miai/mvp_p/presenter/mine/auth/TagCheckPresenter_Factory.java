/*
 * Provides TagCheckPresenter objects to the injector. A RetrofitHelper Provider is captured once,
 * and each get() draws a helper from it to build a presenter.
 */
package com.fenrivan.miai.mvp_p.presenter.mine.auth;

import com.fenrivan.miai.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagCheckPresenter_Factory implements Factory<TagCheckPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public TagCheckPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public TagCheckPresenter get() {
    // This returns a fresh presenter on every call, and the Provider is consulted each time.
    return new TagCheckPresenter(retrofitHelperProvider.get());
  }

  public static TagCheckPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new TagCheckPresenter_Factory(retrofitHelperProvider);
  }
}
