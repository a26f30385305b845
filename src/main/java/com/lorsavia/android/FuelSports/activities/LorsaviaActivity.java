/*
 * A base activity that acts as a BaseDelegate. It logs each finished command with its outcome and
 * hides a single progress dialog, which it creates on first use and then reuses.
 */
package com.lorsavia.android.FuelSports.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.command.ServiceCommand;

/**
 * An activity that commands report back to; it shows progress while they run.
 */
public class LorsaviaActivity extends Activity implements BaseDelegate {
    private static final String TAG = "LorsaviaActivity";

    private ProgressDialog progress;

    /**
     * The dialog is created on first show and reused afterwards; hiding before any show does
     * nothing.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (progress == null) {
                progress = new ProgressDialog(this);
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    /** A finished command hides the progress. */
    @Override
    public void onCommandFinished(ServiceCommand command, Exception error) {
        // The error, when present, goes into the log text. Subclasses that override this should
        // call super, or the progress stays on screen.
        Log.d(TAG, command.getName() + (error == null ? " succeeded" : " failed: " + error));
        showProgress(false);
    }
}
