// Stand-in for update-app UpdateAppBean: what parseJson reports about the newest version.
package com.vector.update_app;

/**
 * Holds the update details behind setters that return this so they can be chained; isUpdate gives
 * false for a null flag or any case other than exact "Yes".
 */
public class UpdateAppBean {
    private String update;
    private boolean constraint;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private String defaultFileName;

    /** An update is offered only when the update flag is "Yes". */
    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public String getDefaultFileName() {
        return defaultFileName;
    }

    public UpdateAppBean setDefaultFileName(String defaultFileName) {
        this.defaultFileName = defaultFileName;
        return this;
    }
}
