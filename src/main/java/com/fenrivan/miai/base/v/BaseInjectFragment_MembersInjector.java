/*
 * Fills a BaseInjectFragment's mPresenter. DaggerFragmentComponent's four fragment inject methods
 * call the static injectMPresenter with a newly built presenter. injectMembers does the same
 * assignment with a value taken from the Provider at call time, so whether presenters repeat
 * depends on that Provider.
 */
package com.fenrivan.miai.base.v;

import com.fenrivan.miai.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseInjectFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseInjectFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectFragment<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectFragment<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
