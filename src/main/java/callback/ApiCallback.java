package callback;

/**
 * Result of an account request: a value or the failure; progress and result flags are optional.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);

    default void onProgress(Boolean isLoading) {
    }

    default void onResult(Boolean result) {
        CallbackHelper.notifyResult(this, result);
    }
}
