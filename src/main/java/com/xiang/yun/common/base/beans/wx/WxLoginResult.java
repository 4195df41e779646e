/*
 * Plain holder of a sign-in outcome, filled through setters and read as a whole, with the
 * account's profile kept in the nested UserInfo.
 */
package com.xiang.yun.common.base.beans.wx;

/**
 * The outcome of a WeChat sign-in: its result code (0 for success), the WeChat account's ids and profile,
 * and whether the account was bound before.
 */
public class WxLoginResult {

    /**
     * An int field starts at 0, so until setResultCode is called the result already reads as
     * success.
     */
    private int resultCode;
    private String errMsg;
    /**
     * Whether the account was already bound before this sign-in; false until set.
     */
    private boolean hasBindBefore;
    private String openId;
    private String unionId;
    /**
     * Null until setUserInfo is called; getUserInfo hands back this same object, through which
     * nickName and iconUrl are read.
     */
    private UserInfo userInfo;

    /**
     * Success rests on resultCode alone: a code of 0 counts as success whatever errMsg holds, and
     * any other code, such as -1, counts as failure.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public boolean isHasBindBefore() {
        return hasBindBefore;
    }

    public void setHasBindBefore(boolean hasBindBefore) {
        this.hasBindBefore = hasBindBefore;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The WeChat profile. */
    public static class UserInfo {
        private String nickName;
        private String iconUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
