package app.common.helpers;

import app.common.models.User;

public final class SessionManager {

    /** Starts a fresh session: nobody is signed in until a login succeeds. */
    public static void initialize() {
        User.currentUser = null;
    }
}
