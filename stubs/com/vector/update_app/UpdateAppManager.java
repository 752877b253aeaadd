// Stand-in for update-app UpdateAppManager: the version check and the update dialog.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update URL through the app's HttpManager, hands the answer to parseJson, and for an update shows a plain
 * dialog whose button downloads the APK through HttpManager.download.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final String targetPath;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        targetPath = builder.targetPath;
    }

    public void checkNewApp(final UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        };
        // The query always carries an empty parameter map, whereas the library's manager sends the
        // params set on its builder.
        if (post) httpManager.asyncPost(updateUrl, params, answer);
        else httpManager.asyncGet(updateUrl, params, answer);
    }

    /** A dialog with the new version and its log; its button starts the download. */
    public void showDialog() {
        if (updateApp == null || activity == null || activity.isFinishing()) return;
        final UpdateAppBean bean = updateApp;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", (d, which) -> download(bean));
        if (!bean.isConstraint()) dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    private void download(UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        String fileName = bean.getDefaultFileName() != null ? bean.getDefaultFileName() : url.substring(url.lastIndexOf('/') + 1);
        // Progress is dropped and the finished file is only logged; the library's manager
        // downloads through its own service with progress shown and then starts installing the
        // APK.
        httpManager.download(url, targetPath, fileName, new HttpManager.FileCallback() {
            @Override public void onProgress(float progress, long total) { }

            @Override public void onError(String error) { Log.w("UpdateApp", "download failed: " + error); }

            @Override public void onResponse(File file) { Log.d("UpdateApp", "downloaded " + file); }

            @Override public void onBefore() { }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
