/*
 * Keeps one loader dialog for all screens. startLoading builds it on the first call and shows it.
 * stopLoading dismisses it and drops it, so the next start builds a new dialog with the caller's
 * Context. Both methods lock on the class.
 */
package com.dalsarex.ADAMAClima.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.dalsarex.ADAMAClima.R;

/**
 * The loader dialog shared by the screens. stopLoading may be called from any thread.
 */
public class AlertClass {
    private static AlertDialog dialog;

    public static synchronized void startLoading(Context context) {
        // A second start while a dialog exists shows the same dialog again instead of stacking a
        // new one.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(LayoutInflater.from(context).inflate(R.layout.loader, null));
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // The window background is made transparent so only the loader layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public static synchronized void stopLoading() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next startLoading builds a dialog for the Context it is given.
            dialog = null;
        }
    }
}
