/*
 * Shows a non-cancelable "Loading..." progress dialog and keeps it in a public field, so the code
 * that later gets the settings answer can close it.
 */
package loading;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Loading" dialog shown while the settings page is fetched; whoever gets the answer closes
 * {@link #dialog}.
 */
public class ProgressHelper {
    public Dialog dialog;

    public void show(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // The dialog cannot be dismissed with Back, so it closes only when code holding dialog
        // closes it.
        progressDialog.setCancelable(false);
        dialog = progressDialog;
        dialog.show();
    }
}
