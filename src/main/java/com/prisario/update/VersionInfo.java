package com.prisario.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lb.library.DateUtil;
import com.lb.library.LogUtil;

public class VersionInfo {
    private long lastUpdateTime;
    private String versionName;

    private VersionInfo() {
    }

    /**
     * Never returns null. If the package lookup fails, the fields keep their defaults and
     * isValid() reports false.
     */
    public static VersionInfo fromContext(Context context) {
        VersionInfo result = new VersionInfo();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            result.setVersionName(info.versionName);
            result.setLastUpdateTime(info.lastUpdateTime);
        } catch (Exception e) {
            LogUtil.logException("VersionInfo", e);
        }
        return result;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * A zero time or null name means the lookup did not fill this object.
     */
    public boolean isValid() {
        return lastUpdateTime > 0 && versionName != null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "lastUpdateTime=" + DateUtil.format(lastUpdateTime, null) +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
