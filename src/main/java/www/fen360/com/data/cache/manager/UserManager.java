/*
 * Keeps the logged-in session as one process-wide singleton, caching a SessionInfo in memory and
 * persisting it through SharePreferenceHelper under the key "key_user". init must run before any
 * session is read or written, since every preference call gets its Context from getAppContext.
 * Reads load lazily from preferences on first access, and writes go through setSession or
 * updateUserCache.
 */
package www.fen360.com.data.cache.manager;

import android.content.Context;

import com.norvario.common.sp.SharePreferenceHelper;

import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

public class UserManager {

    private static UserManager instance = null;
    private SessionInfo sessionInfo = null;
    private static Context context;

    private UserManager(){

    }
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context, not the one passed in, so an Activity given here is not held
     * by the static field.
     */
    public static void init(Context context) {
        UserManager.context = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (context == null) {
            throw new IllegalArgumentException("请先调用init方法初始化UserManager");
        }
        return context;
    }

    /**
     * Returns null both when no session exists and when the session carries no user.
     */
    public UserInfo getUserInfo() {
        SessionInfo si = getSessionInfo();
        return si == null ? null : si.userInfo;
    }

    /**
     * Does nothing without a session; otherwise it changes the cached session in place and
     * rewrites the stored copy.
     */
    public void setUserInfo(UserInfo userInfo) {
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo != null) {
            sessionInfo.userInfo = userInfo;
            updateUserCache();
        }
    }

    /**
     * A null field means either not loaded yet or nothing stored, so each call repeats the
     * preference read until a session is found.
     */
    public SessionInfo getSessionInfo() {
        if (sessionInfo == null) {
            sessionInfo = (SessionInfo) SharePreferenceHelper.getObject(UserManager.getAppContext(), "key_user");
        }
        return sessionInfo;
    }

    public void setSession(SessionInfo sessionInfo) {
        // Same instance means nothing changed, so the preference write is skipped; null is always
        // removed, as a stored session may not have been loaded yet.
        if (this.sessionInfo != sessionInfo || sessionInfo == null) {
            synchronized (this) {
                this.sessionInfo = sessionInfo;
                if (sessionInfo != null) {
                    SharePreferenceHelper.putObject(UserManager.getAppContext(), "key_user", sessionInfo);
                } else {
                    SharePreferenceHelper.removeObject(UserManager.getAppContext(), "key_user");
                }
            }
        }
    }

    /**
     * Removes the whole session, not just the user.
     */
    public void clearUserInfo() {
        setSession(null);
    }

    public boolean isLogin() {
        return getSessionInfo() != null;
    }

    /**
     * Rewrites the stored session from the in-memory one after in-place changes, which setSession
     * would skip because the instance is the same; does nothing if the field was never loaded.
     */
    public void updateUserCache() {
        if (sessionInfo != null) {
            SharePreferenceHelper.removeObject(UserManager.getAppContext(), "key_user");
            SharePreferenceHelper.putObject(UserManager.getAppContext(), "key_user", sessionInfo);
        }
    }
}
