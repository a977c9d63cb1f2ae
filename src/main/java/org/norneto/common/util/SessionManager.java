/*
 * Keeps the login session in PrefsStore under four keys: saveSession writes them, the getters read
 * them back with empty-string or zero defaults, and clearSession overwrites them. A session counts
 * as logged in while its stored session id is non-empty.
 */
package org.norneto.common.util;

import org.norneto.common.circle.json.SessionInfo;

/**
 * 会话管理，结束登录会话
 */

public class SessionManager {
    private static SessionManager instance = new SessionManager();
    private SessionManager(){}
    public static SessionManager getInstance(){return instance;}


    public void saveSession(SessionInfo session) {
        // Each put commits on its own, so the four fields are written as four separate commits.
        PrefsStore.getInstance().putString("session_id", session.getSessionId());
        PrefsStore.getInstance().putInt("user_type", session.getUserType());
        PrefsStore.getInstance().putString("app_id", session.getBindAppName());
        PrefsStore.getInstance().putString("user_id", session.getBindUserId());
    }

    public boolean matchesUser(String userId, String appId, int userType) {
        // All three must match; the stored values call equals, so null arguments yield false.
        return getUserId().equals(userId) && getAppId().equals(appId) && getUserType() == userType;
    }


    //下面是取得

    public String getSessionId(){
        return PrefsStore.getInstance().getString("session_id", "");
    }

    public int getUserType(){
        return PrefsStore.getInstance().getInt("user_type");
    }

    public String getAppId(){
        return PrefsStore.getInstance().getString("app_id", "");
    }

    public String getUserId(){
        return PrefsStore.getInstance().getString("user_id", "");
    }

    public boolean isLoggedIn() {
        String sessionId = SessionManager.getInstance().getSessionId();
        return sessionId != null && sessionId.length() >0;
    }


    /**
     * 清除session信息
     */
    public void clearSession() {
        PrefsStore.getInstance().putString("session_id", "");
        // After clearing, getUserType reads 1, not the default 0 seen before any session was
        // saved.
        PrefsStore.getInstance().putInt("user_type", 1);
        PrefsStore.getInstance().putString("app_id", "");
        PrefsStore.getInstance().putString("user_id", "");
    }
}
