/*
 * Fills in the presenter of a MyMainActivity that already exists. A Provider of MyMainPresenter is
 * kept from construction, and injectMembers takes one presenter from it and passes it to the base
 * activity's static injector.
 */
package com.fenrivan.miai.mvp_v;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.MyMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMainActivity_MembersInjector implements MembersInjector<MyMainActivity> {
  private final Provider<MyMainPresenter> mPresenterProvider;

  public MyMainActivity_MembersInjector(Provider<MyMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector and not on this class.
   */
  public static MembersInjector<MyMainActivity> create(
      Provider<MyMainPresenter> mPresenterProvider) {
    return new MyMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyMainActivity instance) {
    // A new Provider lookup happens on every injection, and the assignment itself is left to the
    // base activity's injector.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
