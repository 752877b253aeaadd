/*
 * Builds the per-screen dependency graph that hands presenters to activities and one fragment. A
 * nested Builder collects an ActivityModule and an AppComponent, and build() refuses to finish
 * unless both are set; the private constructor then copies them in through initialize. Each public
 * inject overload forwards to a private helper, which creates a brand-new presenter from the app
 * component's Retrofit helper and stores it in the target's mPresenter field through the base
 * activity or fragment members injector. The Activity supplied by the module is wrapped in a
 * Dagger DoubleCheck provider, so getActivity returns one shared instance for the life of this
 * component, while presenters are never cached.
 */
package com.fenrivan.miai.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;

import com.fenrivan.miai.base.v.BaseInjectActivity_MembersInjector;
import com.fenrivan.miai.base.v.BaseInjectFragment_MembersInjector;
import com.fenrivan.miai.di.module.ActivityModule;
import com.fenrivan.miai.di.module.ActivityModule_ProvideActivityFactory;
import com.fenrivan.miai.mvp_p.presenter.MyMainPresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityDetailPresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveIntroducePresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.live.LiveUserListPresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLiveListPresenter;
import com.fenrivan.miai.mvp_p.presenter.activity.live.MiaiLivePresenter;
import com.fenrivan.miai.mvp_p.presenter.app.SharePresenter;
import com.fenrivan.miai.mvp_p.presenter.app.SystemPresenter;
import com.fenrivan.miai.mvp_p.presenter.home.UserDetailPresenter;
import com.fenrivan.miai.mvp_p.presenter.home.UserFilterListPresenter;
import com.fenrivan.miai.mvp_p.presenter.login.PerfectUserInfoPresenter;
import com.fenrivan.miai.mvp_p.presenter.login.login.LoginPresenter;
import com.fenrivan.miai.mvp_p.presenter.login.wechat.WxBindCaptchaPresneter;
import com.fenrivan.miai.mvp_p.presenter.login.welcome.ForgroundAdvPresenter;
import com.fenrivan.miai.mvp_p.presenter.login.welcome.WelcomePresenter;
import com.fenrivan.miai.mvp_p.presenter.message.MessageSendPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.InfoEnteringPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.IntroduceEditPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.MatchmakerPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.MyAuthPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.PhotoUploadPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.UserInfoPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.UserListPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLiveListPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLivePresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.anchor.AnchorLiveYaseaPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth1Presenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth2Presenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.Auth3Presenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.AuthPrivilegePresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.AuthTipPresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.auth.TagCheckPresenter;
import com.fenrivan.miai.mvp_v.MyMainActivity;
import com.fenrivan.miai.mvp_v.activity.MiaiActivityDetailActivity;
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListActivity;
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListFragment;
import com.fenrivan.miai.mvp_v.activity.live.LiveIntroduceActivity;
import com.fenrivan.miai.mvp_v.activity.live.LiveUserListActivity;
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveActivity;
import com.fenrivan.miai.mvp_v.activity.live.MiaiLiveListActivity;
import com.fenrivan.miai.mvp_v.app.ShareActivity;
import com.fenrivan.miai.mvp_v.home.MiaiUserDetailActivity;
import com.fenrivan.miai.mvp_v.home.UserFilterListActivity;
import com.fenrivan.miai.mvp_v.login.PerfectUserInfoActivity;
import com.fenrivan.miai.mvp_v.login.SystemActivity;
import com.fenrivan.miai.mvp_v.login.login.LoginActivity;
import com.fenrivan.miai.mvp_v.login.wechat.WxBindCaptchaActivity;
import com.fenrivan.miai.mvp_v.login.welcome.ForegroundAdvActivity;
import com.fenrivan.miai.mvp_v.login.welcome.WelcomeActivity;
import com.fenrivan.miai.mvp_v.message.MessageSendActivity;
import com.fenrivan.miai.mvp_v.mine.InfoEnteringActivity;
import com.fenrivan.miai.mvp_v.mine.IntroduceEditActivity;
import com.fenrivan.miai.mvp_v.mine.MatchmakerActivity;
import com.fenrivan.miai.mvp_v.mine.MyAuthActivity;
import com.fenrivan.miai.mvp_v.mine.PhotoUploadActivity;
import com.fenrivan.miai.mvp_v.mine.UserInfoActivity;
import com.fenrivan.miai.mvp_v.mine.UserListActivity;
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveListActivity;
import com.fenrivan.miai.mvp_v.mine.anchor.AnchorLiveYaseaActivity;
import com.fenrivan.miai.mvp_v.mine.anchor.CameraPusherActivity;
import com.fenrivan.miai.mvp_v.mine.auth.Auth1Activity;
import com.fenrivan.miai.mvp_v.mine.auth.Auth2Activity;
import com.fenrivan.miai.mvp_v.mine.auth.Auth3Activity;
import com.fenrivan.miai.mvp_v.mine.auth.AuthPrivilegeActivity;
import com.fenrivan.miai.mvp_v.mine.auth.AuthTipActivity;
import com.fenrivan.miai.mvp_v.mine.auth.TagCheckActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ActivityComponent with one inject overload per screen type. Every presenter depends
 * only on the Retrofit helper, so adding a screen means adding a presenter getter, an inject
 * overload and a helper in the same pattern.
 */
public final class DaggerActivityComponent implements ActivityComponent {

  /**
   * Parent component that supplies the Retrofit helper to every presenter getter. It is assigned
   * once in initialize and never reassigned, and build() guarantees it is non-null.
   */
  private AppComponent appComponent;

  /**
   * Memoizing provider for the module's Activity; the first get() calls the module factory and
   * later calls return that same object.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Reachable only from Builder.build(), so both builder fields have already been null-checked
   * when initialize runs.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers; chain activityModule(...) and appComponent(...) before build(), in
   * either order.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new presenter on every call. If appComponent.getRetrofitHelper() returns null,
   * checkNotNull throws a NullPointerException carrying the given message instead of passing null
   * into the constructor, so a null helper fails at injection time rather than later inside the
   * presenter.
   */
  private WelcomePresenter getWelcomePresenter() {
    return new WelcomePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MyMainPresenter getMyMainPresenter() {
    return new MyMainPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private ForgroundAdvPresenter getForgroundAdvPresenter() {
    return new ForgroundAdvPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same shape as every getter here: a fresh instance per call, sharing only the Retrofit helper
   * the app component returns, so two LoginActivity injections get two separate presenters.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PerfectUserInfoPresenter getPerfectUserInfoPresenter() {
    return new PerfectUserInfoPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private WxBindCaptchaPresneter getWxBindCaptchaPresneter() {
    return new WxBindCaptchaPresneter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MiaiUserDetailActivity; the presenter and activity names differ, so search by the
   * helper that calls it rather than by name.
   */
  private UserDetailPresenter getUserDetailPresenter() {
    return new UserDetailPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private UserInfoPresenter getUserInfoPresenter() {
    return new UserInfoPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private IntroduceEditPresenter getIntroduceEditPresenter() {
    return new IntroduceEditPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private PhotoUploadPresenter getPhotoUploadPresenter() {
    return new PhotoUploadPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private UserListPresenter getUserListPresenter() {
    return new UserListPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private InfoEnteringPresenter getInfoEnteringPresenter() {
    return new InfoEnteringPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private AuthPrivilegePresenter getAuthPrivilegePresenter() {
    return new AuthPrivilegePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private AuthTipPresenter getAuthTipPresenter() {
    return new AuthTipPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private Auth1Presenter getAuth1Presenter() {
    return new Auth1Presenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private Auth2Presenter getAuth2Presenter() {
    return new Auth2Presenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private Auth3Presenter getAuth3Presenter() {
    return new Auth3Presenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Used by two targets, MiaiActivityListFragment and MiaiActivityListActivity. Because nothing is
   * cached, each of them receives its own instance, and state set on one presenter is not seen by
   * the other.
   */
  private MiaiActivityPresenter getMiaiActivityPresenter() {
    return new MiaiActivityPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MiaiActivityDetailPresenter getMiaiActivityDetailPresenter() {
    return new MiaiActivityDetailPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MatchmakerPresenter getMatchmakerPresenter() {
    return new MatchmakerPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private UserFilterListPresenter getUserFilterListPresenter() {
    return new UserFilterListPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MyAuthPresenter getMyAuthPresenter() {
    return new MyAuthPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private TagCheckPresenter getTagCheckPresenter() {
    return new TagCheckPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private LiveIntroducePresenter getLiveIntroducePresenter() {
    return new LiveIntroducePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MiaiLiveListPresenter getMiaiLiveListPresenter() {
    return new MiaiLiveListPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private AnchorLiveListPresenter getAnchorLiveListPresenter() {
    return new AnchorLiveListPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MessageSendPresenter getMessageSendPresenter() {
    return new MessageSendPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Serves MiaiLiveActivity; it has no link to the anchor presenters below except the shared
   * Retrofit helper.
   */
  private MiaiLivePresenter getMiaiLivePresenter() {
    return new MiaiLivePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SystemPresenter getSystemPresenter() {
    return new SystemPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private AnchorLiveYaseaPresenter getAnchorLiveYaseaPresenter() {
    return new AnchorLiveYaseaPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private LiveUserListPresenter getLiveUserListPresenter() {
    return new LiveUserListPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private SharePresenter getSharePresenter() {
    return new SharePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Its only caller is injectCameraPusherActivity, not an activity with a matching name, so
   * renaming or removing it affects the camera pusher screen.
   */
  private AnchorLivePresenter getAnchorLivePresenter() {
    return new AnchorLivePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The factory is created with the builder's module, but wrapping it in DoubleCheck delays the
   * module call until the first getActivity(). Example: if getActivity() is never called, the
   * module's provide method never runs; if it is called twice, it runs once. The builder is not
   * kept after this, so later changes to it do not reach this component.
   */
  private void initialize(final Builder builder) {
    this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity getActivity() {
    // Returns the memoized Activity; repeated calls give the identical object, not a new one.
    return provideActivityProvider.get();
  }

  @Override
  public void inject(WelcomeActivity activity) {
    // Each overload only delegates. Overload choice happens at compile time, so a caller holding a
    // variable typed as a base class will not reach these screen-specific overloads.
    injectWelcomeActivity(activity);
  }

  @Override
  public void inject(MyMainActivity activity) {
    injectMyMainActivity(activity);
  }

  @Override
  public void inject(ForegroundAdvActivity activity) {
    injectForegroundAdvActivity(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    // Must be called before the activity uses its presenter; until then the mPresenter field holds
    // whatever it held before injection.
    injectLoginActivity(activity);
  }

  @Override
  public void inject(PerfectUserInfoActivity activity) {
    injectPerfectUserInfoActivity(activity);
  }

  @Override
  public void inject(WxBindCaptchaActivity activity) {
    injectWxBindCaptchaActivity(activity);
  }

  @Override
  public void inject(MiaiUserDetailActivity activity) {
    injectMiaiUserDetailActivity(activity);
  }

  @Override
  public void inject(UserInfoActivity activity) {
    injectUserInfoActivity(activity);
  }

  @Override
  public void inject(IntroduceEditActivity activity) {
    injectIntroduceEditActivity(activity);
  }

  @Override
  public void inject(PhotoUploadActivity activity) {
    injectPhotoUploadActivity(activity);
  }

  @Override
  public void inject(UserListActivity activity) {
    injectUserListActivity(activity);
  }

  @Override
  public void inject(InfoEnteringActivity activity) {
    injectInfoEnteringActivity(activity);
  }

  @Override
  public void inject(AuthPrivilegeActivity activity) {
    injectAuthPrivilegeActivity(activity);
  }

  @Override
  public void inject(AuthTipActivity activity) {
    injectAuthTipActivity(activity);
  }

  @Override
  public void inject(Auth1Activity activity) {
    injectAuth1Activity(activity);
  }

  @Override
  public void inject(Auth2Activity activity) {
    injectAuth2Activity(activity);
  }

  @Override
  public void inject(Auth3Activity activity) {
    injectAuth3Activity(activity);
  }

  /**
   * The single fragment target; it goes through the fragment members injector, not the activity
   * one.
   */
  @Override
  public void inject(MiaiActivityListFragment fragment) {
    injectMiaiActivityListFragment(fragment);
  }

  @Override
  public void inject(MiaiActivityDetailActivity activity) {
    injectMiaiActivityDetailActivity(activity);
  }

  @Override
  public void inject(MatchmakerActivity activity) {
    injectMatchmakerActivity(activity);
  }

  @Override
  public void inject(UserFilterListActivity activity) {
    injectUserFilterListActivity(activity);
  }

  @Override
  public void inject(MyAuthActivity activity) {
    injectMyAuthActivity(activity);
  }

  @Override
  public void inject(TagCheckActivity activity) {
    injectTagCheckActivity(activity);
  }

  @Override
  public void inject(LiveIntroduceActivity activity) {
    injectLiveIntroduceActivity(activity);
  }

  @Override
  public void inject(MiaiLiveListActivity activity) {
    injectMiaiLiveListActivity(activity);
  }

  @Override
  public void inject(AnchorLiveListActivity activity) {
    injectAnchorLiveListActivity(activity);
  }

  @Override
  public void inject(MessageSendActivity activity) {
    // Injecting the same activity twice replaces its presenter with a new one rather than keeping
    // the first.
    injectMessageSendActivity(activity);
  }

  @Override
  public void inject(MiaiLiveActivity activity) {
    injectMiaiLiveActivity(activity);
  }

  @Override
  public void inject(SystemActivity activity) {
    injectSystemActivity(activity);
  }

  @Override
  public void inject(AnchorLiveYaseaActivity activity) {
    // Pairs AnchorLiveYaseaActivity with getAnchorLiveYaseaPresenter; CameraPusherActivity uses a
    // different anchor presenter below.
    injectAnchorLiveYaseaActivity(activity);
  }

  @Override
  public void inject(MiaiActivityListActivity activity) {
    injectMiaiActivityListActivity(activity);
  }

  @Override
  public void inject(LiveUserListActivity activity) {
    injectLiveUserListActivity(activity);
  }

  @Override
  public void inject(ShareActivity activity) {
    injectShareActivity(activity);
  }

  @Override
  public void inject(CameraPusherActivity activity) {
    // CameraPusherActivity receives an AnchorLivePresenter, set by its helper further down.
    injectCameraPusherActivity(activity);
  }

  /**
   * Sets the activity's presenter through the base activity members injector and returns the same
   * instance. The returned value is unused by the public inject overload, which returns void.
   */
  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getWelcomePresenter());
    return instance;
  }

  private MyMainActivity injectMyMainActivity(MyMainActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMyMainPresenter());
    return instance;
  }

  private ForegroundAdvActivity injectForegroundAdvActivity(ForegroundAdvActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getForgroundAdvPresenter());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  private PerfectUserInfoActivity injectPerfectUserInfoActivity(PerfectUserInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPerfectUserInfoPresenter());
    return instance;
  }

  private WxBindCaptchaActivity injectWxBindCaptchaActivity(WxBindCaptchaActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getWxBindCaptchaPresneter());
    return instance;
  }

  /**
   * Wires MiaiUserDetailActivity to a UserDetailPresenter; the pairing is fixed here and nowhere
   * else in this component.
   */
  private MiaiUserDetailActivity injectMiaiUserDetailActivity(MiaiUserDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getUserDetailPresenter());
    return instance;
  }

  private UserInfoActivity injectUserInfoActivity(UserInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getUserInfoPresenter());
    return instance;
  }

  private IntroduceEditActivity injectIntroduceEditActivity(IntroduceEditActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getIntroduceEditPresenter());
    return instance;
  }

  private PhotoUploadActivity injectPhotoUploadActivity(PhotoUploadActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getPhotoUploadPresenter());
    return instance;
  }

  private UserListActivity injectUserListActivity(UserListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getUserListPresenter());
    return instance;
  }

  private InfoEnteringActivity injectInfoEnteringActivity(InfoEnteringActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getInfoEnteringPresenter());
    return instance;
  }

  private AuthPrivilegeActivity injectAuthPrivilegeActivity(AuthPrivilegeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAuthPrivilegePresenter());
    return instance;
  }

  private AuthTipActivity injectAuthTipActivity(AuthTipActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAuthTipPresenter());
    return instance;
  }

  private Auth1Activity injectAuth1Activity(Auth1Activity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAuth1Presenter());
    return instance;
  }

  private Auth2Activity injectAuth2Activity(Auth2Activity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAuth2Presenter());
    return instance;
  }

  private Auth3Activity injectAuth3Activity(Auth3Activity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAuth3Presenter());
    return instance;
  }

  /**
   * Uses BaseInjectFragment_MembersInjector because the target is a fragment; the presenter is the
   * same type the list activity gets, but a separate object.
   */
  private MiaiActivityListFragment injectMiaiActivityListFragment(MiaiActivityListFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getMiaiActivityPresenter());
    return instance;
  }

  private MiaiActivityDetailActivity injectMiaiActivityDetailActivity(MiaiActivityDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMiaiActivityDetailPresenter());
    return instance;
  }

  private MatchmakerActivity injectMatchmakerActivity(MatchmakerActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMatchmakerPresenter());
    return instance;
  }

  private UserFilterListActivity injectUserFilterListActivity(UserFilterListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getUserFilterListPresenter());
    return instance;
  }

  private MyAuthActivity injectMyAuthActivity(MyAuthActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMyAuthPresenter());
    return instance;
  }

  /**
   * Presenter construction happens inside the argument list, so a null Retrofit helper throws
   * before injectMPresenter is reached and the field is left unchanged.
   */
  private TagCheckActivity injectTagCheckActivity(TagCheckActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getTagCheckPresenter());
    return instance;
  }

  private LiveIntroduceActivity injectLiveIntroduceActivity(LiveIntroduceActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLiveIntroducePresenter());
    return instance;
  }

  private MiaiLiveListActivity injectMiaiLiveListActivity(MiaiLiveListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMiaiLiveListPresenter());
    return instance;
  }

  private AnchorLiveListActivity injectAnchorLiveListActivity(AnchorLiveListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAnchorLiveListPresenter());
    return instance;
  }

  private MessageSendActivity injectMessageSendActivity(MessageSendActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMessageSendPresenter());
    return instance;
  }

  private MiaiLiveActivity injectMiaiLiveActivity(MiaiLiveActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMiaiLivePresenter());
    return instance;
  }

  /**
   * SystemActivity is wired to SystemPresenter; as in every helper, only the mPresenter field is
   * set and no other member of the activity is touched.
   */
  private SystemActivity injectSystemActivity(SystemActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSystemPresenter());
    return instance;
  }

  private AnchorLiveYaseaActivity injectAnchorLiveYaseaActivity(AnchorLiveYaseaActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAnchorLiveYaseaPresenter());
    return instance;
  }

  /**
   * Second user of getMiaiActivityPresenter. Each call builds a new instance, so this activity and
   * the list fragment never share one.
   */
  private MiaiActivityListActivity injectMiaiActivityListActivity(MiaiActivityListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMiaiActivityPresenter());
    return instance;
  }

  private LiveUserListActivity injectLiveUserListActivity(LiveUserListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLiveUserListPresenter());
    return instance;
  }

  private ShareActivity injectShareActivity(ShareActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSharePresenter());
    return instance;
  }

  /**
   * Gives CameraPusherActivity an AnchorLivePresenter; changing the getter changes which presenter
   * this screen talks to.
   */
  private CameraPusherActivity injectCameraPusherActivity(CameraPusherActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getAnchorLivePresenter());
    return instance;
  }

  /**
   * Collects the two required inputs. Each setter replaces any earlier value, and build() can be
   * called more than once, giving independent components that share the same module and app
   * component.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module first, then the app component. Example: with neither set, the exception
     * names ActivityModule and never reaches the AppComponent check, so fixing one missing input
     * can reveal the other on the next run.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null argument throws a NullPointerException here, at the setter, instead of the
      // IllegalStateException that build() throws for a field that was never set.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Same null rule as the module setter; the component passed in is later kept for every
      // Retrofit helper lookup this component makes.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
