package callback;

/**
 * Body of ApiCallback's default result hook, which takes no action.
 */
public final class CallbackHelper {
    public static void notifyResult(ApiCallback<?> callback, Boolean result) {
    }
}
