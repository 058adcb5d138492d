package com.ralrotix.staseraintv.android.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;

/**
 * Notices the app coming back from the background: a stop that is not a configuration change,
 * followed by a start, clears isPopupEseguito so the subclass's onResume checks for new dates.
 */
public class BackgroundCheckerActivity extends AppCompatActivity {

    private boolean wentToBackground = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before the subclass's onResume, which reads the flag.
        if (wentToBackground) {
            wentToBackground = false;
            StaseraInTvApplication.isPopupEseguito = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //una rotazione non conta come passaggio in background
        if (!isChangingConfigurations()) {
            wentToBackground = true;
        }
    }
}
