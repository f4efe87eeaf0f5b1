package app.common.models;

import org.json.JSONObject;

public class User {
    /** The customer signed in on this device; null until a login succeeds. */
    public static User currentUser;

    public final String email;

    private User(JSONObject json) {
        email = json.optString("email");
    }

    public static void initCurrentUserForLogin(JSONObject json) {
        currentUser = new User(json);
    }
}
