/*
 * Supplies a SystemActivity with a SystemPresenter through Dagger member injection. injectMembers
 * takes a presenter from the provider and hands it to the shared activity base-class injector.
 */
package com.fenrivan.miai.mvp_v.login;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.app.SystemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SystemActivity_MembersInjector implements MembersInjector<SystemActivity> {
  private final Provider<SystemPresenter> mPresenterProvider;

  public SystemActivity_MembersInjector(Provider<SystemPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SystemActivity> create(
      Provider<SystemPresenter> mPresenterProvider) {
    return new SystemActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SystemActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
