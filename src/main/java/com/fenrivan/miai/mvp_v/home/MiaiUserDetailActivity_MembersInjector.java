/*
 * Supplies a MiaiUserDetailActivity with a UserDetailPresenter through Dagger member injection.
 * injectMembers takes a presenter from the provider and hands it to the shared activity base-class
 * injector.
 */
package com.fenrivan.miai.mvp_v.home;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.home.UserDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiUserDetailActivity_MembersInjector implements MembersInjector<MiaiUserDetailActivity> {
  private final Provider<UserDetailPresenter> mPresenterProvider;

  public MiaiUserDetailActivity_MembersInjector(
      Provider<UserDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MiaiUserDetailActivity> create(
      Provider<UserDetailPresenter> mPresenterProvider) {
    return new MiaiUserDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiUserDetailActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
