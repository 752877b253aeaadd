/*
 * Injects the presenter into a MiaiActivityDetailActivity instance that the framework did not
 * construct. The Provider of MiaiActivityDetailPresenter captured in the constructor is queried
 * during injectMembers, and the result goes through the shared base-activity injection helper.
 */
package com.fenrivan.miai.mvp_v.activity;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiaiActivityDetailActivity_MembersInjector
    implements MembersInjector<MiaiActivityDetailActivity> {
  private final Provider<MiaiActivityDetailPresenter> mPresenterProvider;

  public MiaiActivityDetailActivity_MembersInjector(
      Provider<MiaiActivityDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Equivalent to the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<MiaiActivityDetailActivity> create(
      Provider<MiaiActivityDetailPresenter> mPresenterProvider) {
    return new MiaiActivityDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MiaiActivityDetailActivity instance) {
    // Injecting the same activity again requests a second presenter from the Provider.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
