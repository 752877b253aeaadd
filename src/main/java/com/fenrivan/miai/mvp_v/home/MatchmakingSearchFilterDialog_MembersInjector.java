/*
 * Supplies a MatchmakingSearchFilterDialog with its MatchmakingSearchFilterPresenter through
 * Dagger member injection. injectMembers takes a presenter from the provider and passes it to the
 * dialog-fragment base-class injector rather than the activity one.
 */
package com.fenrivan.miai.mvp_v.home;

import com.fenrivan.miai.base.v.BaseInjectDialogFragment_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.home.MatchmakingSearchFilterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchmakingSearchFilterDialog_MembersInjector implements MembersInjector<MatchmakingSearchFilterDialog> {
  private final Provider<MatchmakingSearchFilterPresenter> mPresenterProvider;

  public MatchmakingSearchFilterDialog_MembersInjector(
      Provider<MatchmakingSearchFilterPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MatchmakingSearchFilterDialog> create(
      Provider<MatchmakingSearchFilterPresenter> mPresenterProvider) {
    return new MatchmakingSearchFilterDialog_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MatchmakingSearchFilterDialog instance) {
    // Calls get() on each injection, so the binding behind the provider decides whether each
    // dialog gets a new or a shared presenter.
    BaseInjectDialogFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
