/*
 * Plain holder of the server's user record after sign-in, one field per returned value, with a
 * toString for logging.
 */
package com.xiang.yun.common.base.beans.wx;

/**
 * The app's user as the server returns it after a sign-in: creation time, bound accounts, the device it
 * was stored on and the server's time.
 */
public class WxUserLoginResult {

    /**
     * ctime and currentTimeStamp are kept as the long values given, with no unit or conversion
     * applied here.
     */
    private long ctime;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    private String deviceId;
    private long currentTimeStamp;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * The two bind flags are independent booleans, both false until set.
     */
    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    @Override
    public String toString() {
        // The text shows ctime, both bind flags and deviceId; aliUserId and currentTimeStamp are
        // left out of it.
        return "WxUserLoginResult{ctime=" + ctime + ", bindWeixinFlag=" + bindWeixinFlag
                + ", bindAliFlag=" + bindAliFlag + ", deviceId=" + deviceId + "}";
    }
}
