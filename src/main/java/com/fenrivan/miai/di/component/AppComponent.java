package com.fenrivan.miai.di.component;

import com.fenrivan.miai.di.module.ApiModule;
import com.fenrivan.miai.di.module.AppModule;
import com.fenrivan.miai.network.helper.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application-wide graph. Java, so that Kotlin callers may write both retrofitHelper and
 * getRetrofitHelper().
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    RetrofitHelper getRetrofitHelper();
}
