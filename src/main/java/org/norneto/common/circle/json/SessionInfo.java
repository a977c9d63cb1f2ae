/*
 * Read-only session data: the id that later requests send, a numeric user type, and the app name
 * and user id the session is bound to.
 */
package org.norneto.common.circle.json;

/**
 * The session the server gives at login.
 */
public class SessionInfo {
    private String sessionId;
    private int userType;
    private String bindAppName;
    private String bindUserId;

    public String getSessionId() {
        return sessionId;
    }

    public int getUserType() {
        return userType;
    }

    public String getBindAppName() {
        return bindAppName;
    }

    public String getBindUserId() {
        return bindUserId;
    }
}
