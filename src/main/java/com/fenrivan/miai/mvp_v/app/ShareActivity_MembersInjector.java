/*
 * Supplies a ShareActivity with its SharePresenter through Dagger member injection. injectMembers
 * asks the provider for a presenter and hands it to the shared activity base-class injector.
 */
package com.fenrivan.miai.mvp_v.app;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.app.SharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  private final Provider<SharePresenter> mPresenterProvider;

  public ShareActivity_MembersInjector(Provider<SharePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShareActivity> create(
      Provider<SharePresenter> mPresenterProvider) {
    return new ShareActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    // Calls get() on each injection, so whether the activity receives a new or a shared presenter
    // depends on how the provider is bound.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
