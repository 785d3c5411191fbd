/*
 * Reports how an operation ended: onSuccess carries no value, and onFailure carries the error.
 */
package app.config;

public interface ResultCallback {
    void onSuccess();
    void onFailure(Throwable error);
}
