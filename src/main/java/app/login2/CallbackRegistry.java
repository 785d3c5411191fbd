/*
 * Forwards a ResultCallback to the LoginManager singleton as a custom callback.
 */
package app.login2;

import app.login.LoginManager;

public final class CallbackRegistry {
    public static void registerCallback(ResultCallback callback) {
        LoginManager.getInstance().addCustomCallback(callback);
    }
}
