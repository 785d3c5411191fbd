package app.login2;

public final class CallbackRegistry {
    public static void registerCallback(ResultCallback callback) {}
}
