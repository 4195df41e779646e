/*
 * Holds the logged-in account's fields as static in-memory copies backed by SpHelper key-value
 * storage. Each setter writes storage first and then the cached field; each getter returns the
 * cached value and reloads from storage only when it is empty. The save methods also pass the
 * token to ApiCreator and post a CARP_FRUIT_LOGIN event with 1, while clear blanks every field and
 * posts 0.
 */
package unnamed;

import android.text.TextUtils;

public class WechatAccount {

    public static final String AVATAR_URL_KEY = "key_wechat_avatar_url";
    public static final String NICKNAME_KEY = "key_wechat_nickname";
    public static final String OPENID_KEY = "wechat_account_openid";
    public static final String TOKEN_KEY = "wechat_account_token";
    public static final String UID_KEY = "wechat_account_uid";
    public static final String USER_ID_KEY = "account_KEY_USER_ID";
    /**
     * Empty means not loaded yet, so a value that really is empty is re-read from storage on every
     * get.
     */
    private static String avatarUrl = "";
    private static String nickname = "";
    private static String openId = "";
    private static String token = "";
    private static String uid = "";
    private static String userId = "";

    public static void setUserId(String userId) {
        SpHelper.putString(USER_ID_KEY, userId);
        WechatAccount.userId = userId;
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            // Passes the current empty value as the default, unlike the other getters, which use
            // SpHelper's single-argument form.
            userId = SpHelper.getString(USER_ID_KEY, userId);
        }
        return userId;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SpHelper.getString(TOKEN_KEY);
        }
        return token;
    }

    public static void setToken(String token) {
        SpHelper.putString(TOKEN_KEY, token);
        WechatAccount.token = token;
    }

    public static void saveAccount(String token, String nickname, String avatarUrl, String openId, String uid, String userId) {
        setToken(token);
        setNickname(nickname);
        setAvatarUrl(avatarUrl);
        setOpenId(openId);
        setUid(uid);
        setUserId(userId);
        ApiCreator.setToken(token);
        AppSdk.isInitialized();
        EventBus2.postEvent("CARP_FRUIT_LOGIN", 1);
    }

    /**
     * Saves only the token and profile; openId, uid and userId keep their earlier values, so
     * isLoggedIn does not change.
     */
    public static void saveLoginInfo(String token, String nickname, String avatarUrl) {
        setToken(token);
        setNickname(nickname);
        setAvatarUrl(avatarUrl);
        ApiCreator.setToken(token);
        EventBus2.postEvent("CARP_FRUIT_LOGIN", 1);
    }

    public static String getOpenId() {
        if (TextUtils.isEmpty(openId)) {
            openId = SpHelper.getString(OPENID_KEY);
        }
        return openId;
    }

    public static void setOpenId(String openId) {
        SpHelper.putString(OPENID_KEY, openId);
        WechatAccount.openId = openId;
    }

    public static String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = SpHelper.getString(UID_KEY);
        }
        return uid;
    }

    public static void setUid(String uid) {
        SpHelper.putString(UID_KEY, uid);
        WechatAccount.uid = uid;
    }

    /**
     * Login state depends only on userId, not on the token.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Fills token, avatar and nickname from storage when they are empty; the other fields still
     * load on their first get.
     */
    public static void reloadCache() {
        token = getToken();
        avatarUrl = getAvatarUrl();
        nickname = getNickname();
    }

    public static void clear() {
        setAvatarUrl("");
        setNickname("");
        setToken("");
        setOpenId("");
        setUid("");
        setUserId("");
        ApiCreator.setToken("");
        // The setters above already stored empty strings; these lines set the in-memory copies to
        // empty again.
        token = "";
        avatarUrl = "";
        nickname = "";
        openId = "";
        uid = "";
        userId = "";
        // Sent only after every field is blank, so a listener that reads the account then finds it
        // empty.
        EventBus2.postEvent("CARP_FRUIT_LOGIN", 0);
        NavigationGuard.setEnabled(false);
    }

    public static String getAvatarUrl() {
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = SpHelper.getString(AVATAR_URL_KEY);
        }
        return avatarUrl;
    }

    public static void setAvatarUrl(String avatarUrl) {
        SpHelper.putString(AVATAR_URL_KEY, avatarUrl);
        WechatAccount.avatarUrl = avatarUrl;
    }

    public static String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = SpHelper.getString(NICKNAME_KEY);
        }
        return nickname;
    }

    public static void setNickname(String nickname) {
        SpHelper.putString(NICKNAME_KEY, nickname);
        WechatAccount.nickname = nickname;
    }
}
