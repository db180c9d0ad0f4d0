// Stand-in for Facebook login (com.facebook): only the members the SDK calls. A login that the
// system answers with an account (see LoginManager) makes that account the current token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String userId;
    private final String token;
    private final String applicationId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Always false here; Facebook compares the expiry time with the current time.
     */
    public boolean isExpired() {
        return false;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
