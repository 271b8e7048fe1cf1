/*
 * Dialog button handler that closes the dialog, whichever button was pressed.
 */
package com.peltavex.megaplay.utilities;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
