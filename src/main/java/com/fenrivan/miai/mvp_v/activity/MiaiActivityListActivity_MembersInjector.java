/*
 * Supplies a MiaiActivityPresenter to a MiaiActivityListActivity after the activity exists. The
 * stored Provider is asked for a presenter inside injectMembers, and the base activity injector
 * performs the actual assignment.
 */
package com.fenrivan.miai.mvp_v.activity;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiActivityListActivity_MembersInjector
    implements MembersInjector<MiaiActivityListActivity> {
  private final Provider<MiaiActivityPresenter> mPresenterProvider;

  public MiaiActivityListActivity_MembersInjector(
      Provider<MiaiActivityPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that returns the interface type, with the same effect as the constructor.
   */
  public static MembersInjector<MiaiActivityListActivity> create(
      Provider<MiaiActivityPresenter> mPresenterProvider) {
    return new MiaiActivityListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiActivityListActivity instance) {
    // One Provider call happens per injection, and none is made earlier at construction.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
