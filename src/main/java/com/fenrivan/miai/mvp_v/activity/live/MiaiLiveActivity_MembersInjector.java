/*
 * Injects a MiaiLivePresenter into a MiaiLiveActivity instance. A Provider kept from construction
 * is asked for the presenter in injectMembers, and the base activity injector assigns it.
 */
package com.fenrivan.miai.mvp_v.activity.live;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiLiveActivity_MembersInjector implements MembersInjector<MiaiLiveActivity> {
  private final Provider<MiaiLivePresenter> mPresenterProvider;

  public MiaiLiveActivity_MembersInjector(Provider<MiaiLivePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Wraps the constructor and exposes only the MembersInjector interface to callers.
   */
  public static MembersInjector<MiaiLiveActivity> create(
      Provider<MiaiLivePresenter> mPresenterProvider) {
    return new MiaiLiveActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiLiveActivity instance) {
    // One presenter is requested per call, and the base injector does the assignment.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
