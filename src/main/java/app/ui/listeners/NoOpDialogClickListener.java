package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared INSTANCE serves every dialog button that needs no action.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing to do: the dialog just closes
    }
}
