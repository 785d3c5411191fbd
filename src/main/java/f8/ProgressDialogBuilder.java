/*
 * Wraps AlertDialog.Builder: create sets the message and a ProgressBar as the dialog's view,
 * setCancelable may follow, and setCanceledOnTouchOutside ends the chain by building and showing
 * the dialog.
 */
package f8;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A shown progress dialog with a spinner and a message.
 */
public class ProgressDialogBuilder {

    private final AlertDialog.Builder builder;

    private ProgressDialogBuilder(Context context, String message) {
        builder = new AlertDialog.Builder(context).setMessage(message).setView(new ProgressBar(context));
    }

    public static ProgressDialogBuilder create(Context context, String message) {
        return new ProgressDialogBuilder(context, message);
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Builds the dialog and shows it.
     */
    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        // Each call builds a new dialog from the same builder; the returned dialog is the one to
        // dismiss later.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.show();
        return dialog;
    }
}
