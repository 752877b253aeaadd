/*
 * Puts a presenter into a BaseInjectActivity's mPresenter field. The instance path, injectMembers,
 * takes a fresh value from the held Provider on every call, while the static injectMPresenter
 * assigns a presenter the caller already has, with no provider involved.
 */
package com.fenrivan.miai.base.v;

import com.fenrivan.miai.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectActivity_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseInjectActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseInjectActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectActivity<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectActivity<T> instance,
      T mPresenter) {
    // Overwrites any earlier presenter, and a null argument is stored as is.
    instance.mPresenter = mPresenter;
  }
}
