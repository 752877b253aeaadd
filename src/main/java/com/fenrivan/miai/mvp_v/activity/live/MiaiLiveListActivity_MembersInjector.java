/*
 * Fills the presenter of a MiaiLiveListActivity after the activity is created. The Provider of
 * MiaiLiveListPresenter is stored once and read during injectMembers, and the presenter is
 * forwarded to the base activity's static injector.
 */
package com.fenrivan.miai.mvp_v.activity.live;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLiveListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiLiveListActivity_MembersInjector
    implements MembersInjector<MiaiLiveListActivity> {
  private final Provider<MiaiLiveListPresenter> mPresenterProvider;

  public MiaiLiveListActivity_MembersInjector(Provider<MiaiLiveListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Equivalent to constructing directly, but returns the interface type.
   */
  public static MembersInjector<MiaiLiveListActivity> create(
      Provider<MiaiLiveListPresenter> mPresenterProvider) {
    return new MiaiLiveListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiLiveListActivity instance) {
    // Each injection triggers a new Provider call, so repeat injections do not reuse an earlier
    // presenter.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
