/*
 * Fills a BaseInjectDialogFragment's mPresenter. DaggerFragmentComponent calls the static
 * injectMPresenter directly with a presenter it has just built, as it does for
 * MatchmakingSearchFilterDialog. injectMembers instead pulls one from the stored Provider each
 * time it runs.
 */
package com.fenrivan.miai.base.v;

import com.fenrivan.miai.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectDialogFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectDialogFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseInjectDialogFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectDialogFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseInjectDialogFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseInjectDialogFragment<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectDialogFragment<T> instance,
      T mPresenter) {
    // There is no null check, so whatever is passed, null included, replaces the current field
    // value.
    instance.mPresenter = mPresenter;
  }
}
