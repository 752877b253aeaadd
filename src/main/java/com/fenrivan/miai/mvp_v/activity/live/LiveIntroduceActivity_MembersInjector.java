/*
 * Injects a LiveIntroducePresenter into an existing LiveIntroduceActivity. The Provider is
 * captured at construction and only queried when injectMembers runs, and the presenter is then
 * handed to the base activity injection helper.
 */
package com.fenrivan.miai.mvp_v.activity.live;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveIntroducePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveIntroduceActivity_MembersInjector
    implements MembersInjector<LiveIntroduceActivity> {
  private final Provider<LiveIntroducePresenter> mPresenterProvider;

  public LiveIntroduceActivity_MembersInjector(
      Provider<LiveIntroducePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Same as the constructor, but the result is typed as the MembersInjector interface.
   */
  public static MembersInjector<LiveIntroduceActivity> create(
      Provider<LiveIntroducePresenter> mPresenterProvider) {
    return new LiveIntroduceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LiveIntroduceActivity instance) {
    // Each injection asks the Provider once, so repeated injection yields another presenter
    // lookup.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
