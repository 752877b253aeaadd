/*
 * Supplies a ForegroundAdvActivity with a ForgroundAdvPresenter through Dagger member injection.
 * injectMembers takes a presenter from the provider and hands it to the shared activity base-class
 * injector.
 */
package com.fenrivan.miai.mvp_v.login.welcome;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.login.welcome.ForgroundAdvPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForegroundAdvActivity_MembersInjector implements MembersInjector<ForegroundAdvActivity> {
  private final Provider<ForgroundAdvPresenter> mPresenterProvider;

  public ForegroundAdvActivity_MembersInjector(
      Provider<ForgroundAdvPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForegroundAdvActivity> create(
      Provider<ForgroundAdvPresenter> mPresenterProvider) {
    return new ForegroundAdvActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForegroundAdvActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
