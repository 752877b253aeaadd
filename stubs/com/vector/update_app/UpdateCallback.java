// Stand-in for update-app UpdateCallback: parses the version answer and decides what to show.
package com.vector.update_app;

import android.util.Log;

public abstract class UpdateCallback {
    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    protected void noNewApp(String error) {
        Log.d("UpdateApp", "no new app: " + error);
    }
}
