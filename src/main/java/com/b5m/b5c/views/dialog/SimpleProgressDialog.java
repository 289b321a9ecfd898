/*
 * Keeps at most one progress dialog on screen through a single static fragment reference. show
 * does nothing while a fragment is recorded, and dismiss closes the recorded one and clears the
 * reference so the next show creates a new dialog.
 */
package com.b5m.b5c.views.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 请求时的进度框: 同一时间只显示一个
 */
public final class SimpleProgressDialog {

    private static ProgressFragment current;

    public static class ProgressFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("请稍候…");
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public static void show(FragmentManager fm) {
        if (current != null) {
            return;
        }
        current = new ProgressFragment();
        current.show(fm, "SimpleProgressDialog");
    }

    public static void dismiss() {
        if (current != null) {
            // Allows state loss so dismissal does not fail after the host has saved its instance
            // state.
            current.dismissAllowingStateLoss();
            current = null;
        }
    }
}
