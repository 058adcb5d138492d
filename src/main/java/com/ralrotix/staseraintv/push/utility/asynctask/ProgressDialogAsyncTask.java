/*
 * Shows a progress dialog while an AsyncTask that yields ResponseData runs. The constructor builds
 * the dialog, onPreExecute shows it on the UI thread before the background work starts, and
 * onPostExecute cancels it once a result is delivered.
 */
package com.ralrotix.staseraintv.push.utility.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.push.model.ResponseData;

public class ProgressDialogAsyncTask extends AsyncTask<Void, Void, ResponseData> {

    private ProgressDialog progressDialog;

    /**
     * Constructor
     *
     * @param context
     */
    public ProgressDialogAsyncTask(Context context) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.caricamento));
        // Because the dialog cannot be cancelled, back presses and outside taps do not dismiss it,
        // so it stays on screen until onPostExecute cancels it.
        progressDialog.setCancelable(false);
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {

        // Call super method
        super.onPreExecute();

        // Show progress dialog
        progressDialog.show();
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected ResponseData doInBackground(Void... params) {

        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(ResponseData responseData) {

        // Call super method
        super.onPostExecute(responseData);

        // Hide progress dialog
        progressDialog.cancel();
    }
}
