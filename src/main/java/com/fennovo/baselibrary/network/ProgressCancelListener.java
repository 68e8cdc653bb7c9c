/*
 * Called by ProgressDialogHandler when the user cancels the loading dialog.
 */
package com.fennovo.baselibrary.network;

public interface ProgressCancelListener {
    void onCancelProgress();
}
