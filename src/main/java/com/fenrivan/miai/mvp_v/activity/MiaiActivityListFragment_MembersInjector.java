/*
 * Fills the presenter of a MiaiActivityListFragment. It uses the same MiaiActivityPresenter type
 * as the list activity, but routes the assignment through the base fragment injector instead of
 * the activity one.
 */
package com.fenrivan.miai.mvp_v.activity;

import com.fenrivan.miai.base.v.BaseInjectFragment_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiActivityListFragment_MembersInjector
    implements MembersInjector<MiaiActivityListFragment> {
  private final Provider<MiaiActivityPresenter> mPresenterProvider;

  public MiaiActivityListFragment_MembersInjector(
      Provider<MiaiActivityPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Gives callers a MembersInjector without exposing this concrete class.
   */
  public static MembersInjector<MiaiActivityListFragment> create(
      Provider<MiaiActivityPresenter> mPresenterProvider) {
    return new MiaiActivityListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiActivityListFragment instance) {
    // The fragment variant of the base injector is called here, and the presenter is fetched fresh
    // on each injection.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
