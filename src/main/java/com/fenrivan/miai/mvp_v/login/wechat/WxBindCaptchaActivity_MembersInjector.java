/*
 * Supplies a WxBindCaptchaActivity with its WxBindCaptchaPresneter through Dagger member
 * injection. injectMembers takes a presenter from the provider and hands it to the shared activity
 * base-class injector.
 */
package com.fenrivan.miai.mvp_v.login.wechat;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.mvp_p.presenter.login.wechat.WxBindCaptchaPresneter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WxBindCaptchaActivity_MembersInjector implements MembersInjector<WxBindCaptchaActivity> {
  private final Provider<WxBindCaptchaPresneter> mPresenterProvider;

  public WxBindCaptchaActivity_MembersInjector(
      Provider<WxBindCaptchaPresneter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WxBindCaptchaActivity> create(
      Provider<WxBindCaptchaPresneter> mPresenterProvider) {
    return new WxBindCaptchaActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WxBindCaptchaActivity instance) {
    // Calls get() on each injection, so the provider's binding decides whether the presenter is
    // new or shared.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
