// Stands in for com.facebook.AccessToken of the Facebook Android SDK (4.x API): the token of the
// logged-in user. Nobody can log in on this machine, so there is never a current token.
package com.facebook;

import java.util.Set;

public final class AccessToken {

    private final Set<String> permissions;

    private AccessToken(Set<String> permissions) {
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
