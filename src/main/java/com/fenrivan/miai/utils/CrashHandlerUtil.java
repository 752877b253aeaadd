package com.fenrivan.miai.utils;

import android.util.Log;

import com.fenrivan.miai.MyApplication;

import java.util.concurrent.TimeoutException;

public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
    private static CrashHandlerUtil instance;

    private MyApplication myApplication;

    private CrashHandlerUtil() {

    }

    public static CrashHandlerUtil getInstance() {
        if (instance == null) {
            instance = new CrashHandlerUtil();
        }
        return instance;
    }

    private static Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    /**
     * Must run before any uncaught exception occurs. The previous default handler is kept so that
     * others can be delegated to it.
     */
    public void init(MyApplication application) {
        this.myApplication = application;
        // A second init (a new Application in the same process, as in tests) must not make this
        // handler its own previous one: that recursed without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("catch","name:" + t.getName());
        e.printStackTrace();
        // A TimeoutException on FinalizerWatchdogDaemon is only logged, so that thread dies
        // without the app. Every other exception goes to the previous handler.
        if (!(t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException)) {
            mDefaultCrashHandler.uncaughtException(t, e);
        }
    }
}
