/*
 * Callback for a single successful result of type T, with no failure method.
 */
package callback;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
