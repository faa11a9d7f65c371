package com.obvavo.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Plain dialogs built from a layout.
 */
public class DialogTool {

    /** Shows a dialog with that layout; it closes only through its own buttons. */
    public static LyDialog showLyDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        dialog.show();
        return new LyDialog(dialog);
    }

    public interface DialogClickListener {
        void onClick(Dialog dialog, View view);
    }

    /** The shown dialog; each setClickListen returns it, so calls chain. */
    public static class LyDialog {

        private final Dialog mDialog;

        private LyDialog(Dialog dialog) {
            mDialog = dialog;
        }

        public LyDialog setClickListen(int viewId, DialogClickListener listener) {
            mDialog.findViewById(viewId).setOnClickListener(view -> listener.onClick(mDialog, view));
            return this;
        }

        public LyDialog setClickListen(int viewId, View.OnClickListener listener) {
            mDialog.findViewById(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
