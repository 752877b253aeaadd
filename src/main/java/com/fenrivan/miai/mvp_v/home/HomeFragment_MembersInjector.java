/*
 * Supplies a HomeFragment with its HomePresenter through Dagger member injection. injectMembers
 * takes a presenter from the provider and passes it to the fragment base-class injector.
 */
package com.fenrivan.miai.mvp_v.home;

import com.fenrivan.miai.base.v.BaseInjectFragment_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.home.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> mPresenterProvider;

  public HomeFragment_MembersInjector(Provider<HomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<HomePresenter> mPresenterProvider) {
    return new HomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Calls get() on each injection, so the binding behind the provider decides whether the
    // presenter is new or shared.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
