/*
 * Supplies a PerfectUserInfoActivity with its PerfectUserInfoPresenter through Dagger member
 * injection. injectMembers takes a presenter from the provider and hands it to the shared activity
 * base-class injector.
 */
package com.fenrivan.miai.mvp_v.login;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.login.PerfectUserInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PerfectUserInfoActivity_MembersInjector implements MembersInjector<PerfectUserInfoActivity> {
  private final Provider<PerfectUserInfoPresenter> mPresenterProvider;

  public PerfectUserInfoActivity_MembersInjector(
      Provider<PerfectUserInfoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PerfectUserInfoActivity> create(
      Provider<PerfectUserInfoPresenter> mPresenterProvider) {
    return new PerfectUserInfoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PerfectUserInfoActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
