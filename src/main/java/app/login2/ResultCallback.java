/*
 * Login outcome callbacks for success, cancel or error, plus a nested class-type supplier.
 */
package app.login2;

public interface ResultCallback   {
    void onSuccess();
    void onCancel();
    void onError(Exception error);

    interface ClassSupplier {
        Class<?> getClassType();
    }
}
