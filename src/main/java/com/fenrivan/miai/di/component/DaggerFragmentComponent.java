/*
 * Injects presenters into the app's fragments and one dialog, drawing the network layer from a
 * parent AppComponent and the host Activity from a FragmentModule. Builder.build insists both are
 * set, and initialize stores them. The inject methods then pass a freshly made presenter to the
 * base classes' static injectMPresenter. Presenters are never cached here, while the Activity is
 * resolved once and then reused.
 */
package com.fenrivan.miai.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;

import com.fenrivan.miai.base.v.BaseInjectDialogFragment_MembersInjector;
import com.fenrivan.miai.base.v.BaseInjectFragment_MembersInjector;
import com.fenrivan.miai.di.module.FragmentModule;
import com.fenrivan.miai.di.module.FragmentModule_ProvideActivityFactory;
import com.fenrivan.miai.mvp_p.presenter.activity.MiaiActivityPresenter;
import com.fenrivan.miai.mvp_p.presenter.home.HomePresenter;
import com.fenrivan.miai.mvp_p.presenter.home.MatchmakingSearchFilterPresenter;
import com.fenrivan.miai.mvp_p.presenter.message.MessageHomePresenter;
import com.fenrivan.miai.mvp_p.presenter.mine.MinePresenter;
import com.fenrivan.miai.mvp_v.activity.MiaiActivityListFragment;
import com.fenrivan.miai.mvp_v.home.HomeFragment;
import com.fenrivan.miai.mvp_v.home.MatchmakingSearchFilterDialog;
import com.fenrivan.miai.mvp_v.message.MessageHomeFragment;
import com.fenrivan.miai.mvp_v.mine.MineFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for fragment-level injection, in the style of DaggerActivityComponent: each
 * inject call fills mPresenter with a new presenter built around appComponent.getRetrofitHelper().
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * This is the parent graph. Only its getRetrofitHelper is called, once per presenter built.
   */
  private AppComponent appComponent;

  /**
   * Memoised by DoubleCheck, so the first getActivity call runs FragmentModule.provideActivity.
   * That calls requireActivity and so throws IllegalStateException if the fragment is not attached
   * yet. After that the same Activity comes back, even after the fragment detaches.
   */
  private Provider<Activity> provideActivityProvider;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private MiaiActivityPresenter getMiaiActivityPresenter() {
    // Builds a new presenter per call. The null check turns a null RetrofitHelper from the parent
    // into an immediate NullPointerException with this message. With DaggerAppComponent as parent,
    // every presenter built here shares one RetrofitHelper.
    return new MiaiActivityPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private HomePresenter getHomePresenter() {
    return new HomePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MinePresenter getMinePresenter() {
    return new MinePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MessageHomePresenter getMessageHomePresenter() {
    return new MessageHomePresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private MatchmakingSearchFilterPresenter getMatchmakingSearchFilterPresenter() {
    return new MatchmakingSearchFilterPresenter(checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The Activity provider only wraps the module here, so building the component does not touch the
   * fragment's Activity.
   */
  private void initialize(final Builder builder) {
    this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(MiaiActivityListFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, getMiaiActivityPresenter());
  }

  @Override
  public void inject(HomeFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, getHomePresenter());
  }

  @Override
  public void inject(MineFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, getMinePresenter());
  }

  @Override
  public void inject(MessageHomeFragment fragment) {
    BaseInjectFragment_MembersInjector.injectMPresenter(fragment, getMessageHomePresenter());
  }

  @Override
  public void inject(MatchmakingSearchFilterDialog dialog) {
    // The dialog goes through the DialogFragment injector, because its base class differs from the
    // fragments'.
    BaseInjectDialogFragment_MembersInjector.injectMPresenter(dialog, getMatchmakingSearchFilterPresenter());
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public FragmentComponent build() {
      // Both inputs are required, and a missing one is reported as an IllegalStateException naming
      // the absent class. This differs from ApiModule in DaggerAppComponent, which gets a default.
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Setting this twice keeps the last value, and null throws at once.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
