/*
 * Provides a LiveUserListPresenter to a LiveUserListActivity after creation. The stored Provider
 * is read during injectMembers, and the value is passed to the base activity injector, which sets
 * it on the instance.
 */
package com.fenrivan.miai.mvp_v.activity.live;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveUserListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveUserListActivity_MembersInjector
    implements MembersInjector<LiveUserListActivity> {
  private final Provider<LiveUserListPresenter> mPresenterProvider;

  public LiveUserListActivity_MembersInjector(Provider<LiveUserListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static entry point that is interchangeable with the constructor and returns the interface
   * type.
   */
  public static MembersInjector<LiveUserListActivity> create(
      Provider<LiveUserListPresenter> mPresenterProvider) {
    return new LiveUserListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LiveUserListActivity instance) {
    // The Provider is consulted here at injection time and not when this injector is built.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
