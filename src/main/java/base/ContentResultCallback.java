/*
 * Adapts ApiClient's listener to a content request: the activity and progress dialog given at
 * construction are kept and passed, with the status and response, to
 * ContentActivity.loadFromDialog.
 */
package base;

import all.board.result.ContentActivity;

import android.app.ProgressDialog;

import remoteconfig.ApiClient;

/**
 * Hands a finished result request to the ContentActivity that made it.
 */
public class ContentResultCallback implements ApiClient.ApiClientListener {

    private final ContentActivity activity;
    private final ProgressDialog dialog;

    public ContentResultCallback(ContentActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(boolean status, String response) {
        ContentActivity.loadFromDialog(activity, dialog, status, response);
    }
}
