/*
 * Offers a static handler that takes a CryptoUtil callback and an exception; as written it does
 * nothing with either.
 */
package app.config;

import com.config.util.CryptoUtil;

public final  class ErrorHandler {
    public static void handleError(CryptoUtil.Callback callback, Exception e) {
    }
}
