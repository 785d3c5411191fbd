/*
 * Passes CryptoUtil token changes to the application: each change calls MyApplication.refresh on
 * the instance given at construction, ignoring the new token value.
 */
package base;

import all.board.result.MyApplication;

import com.config.util.CryptoUtil;

/**
 * Resyncs the application's session whenever the token changes.
 */
public class SessionCallback implements CryptoUtil.Callback {

    private final MyApplication application;

    public SessionCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onTokenChanged(String token) {
        MyApplication.refresh(application);
    }
}
