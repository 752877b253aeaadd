/*
 * Supplies a UserFilterListActivity with its UserFilterListPresenter through Dagger member
 * injection. injectMembers takes a presenter from the provider and hands it to the shared activity
 * base-class injector.
 */
package com.fenrivan.miai.mvp_v.home;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.home.UserFilterListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFilterListActivity_MembersInjector implements MembersInjector<UserFilterListActivity> {
  private final Provider<UserFilterListPresenter> mPresenterProvider;

  public UserFilterListActivity_MembersInjector(
      Provider<UserFilterListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UserFilterListActivity> create(
      Provider<UserFilterListPresenter> mPresenterProvider) {
    return new UserFilterListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UserFilterListActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
