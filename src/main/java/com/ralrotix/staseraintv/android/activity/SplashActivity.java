/*
 * Starts the app by restoring the shared model, launching the data import and opening MainActivity
 * once that import reports back through handleCallBackEvent. State travels through static fields
 * on StaseraInTvApplication: coloreBackground must already be non-null when onCreate runs, and
 * modelContainer is made non-null before the import starts. The import receives a callback tagged
 * "EVENT_CALLBACK_SPLASH". Only an event with that tag sets today's date as the selected date and
 * starts MainActivity with both arrow flags on.
 */
package com.ralrotix.staseraintv.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.backend.loaddatalogic.ImportDataLogic;
import com.ralrotix.staseraintv.interfaces.EventCallbackClass;
import com.ralrotix.staseraintv.model.modelbean.ModelContainer;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends Activity implements EventCallbackClass {


    @BindView(R.id.imageViewSplashLogoWdw)
    ImageView mImageViewSplashLogoWdw;
    @BindView(R.id.splashRoot)
    RelativeLayout mSplashRoot;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested only below API 26 (Android O); from O onward this activity
        // requests no orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout, image cache and import steps, so it is
        // active for all of them.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        Picasso.Builder builder = new Picasso.Builder(this);
        // The memory cache size is 10 * 1024 * 1024 = 10,485,760 bytes.
        builder.memoryCache(new LruCache(10 * 1024 * 1024));
        builder.build();

        // Binding must follow setContentView, because the generated binder looks the views up in
        // the window's decor view; mSplashRoot is read on the next step.
        unbinder = ButterKnife.bind(this);

        // Throws if coloreBackground is null; the value "nero" picks the dark background and
        // anything else the light one.
        setBackgroundColor(mSplashRoot, StaseraInTvApplication.coloreBackground);

        // The model is read from the "MODEL_CONTAINER" preference key; when the lookup returns
        // null an empty container is put in its place, so later code never sees a null model.
        StaseraInTvApplication.modelContainer = (ModelContainer) SharedPreferencesUtil.getObjFromShared(this,
                "MODEL_CONTAINER", ModelContainer.class);
        if (StaseraInTvApplication.modelContainer == null) {
            StaseraInTvApplication.modelContainer = new ModelContainer();
        }
        //chiamo la logica importa i dati
        EventCallback eventCallback = new EventCallback(this, "EVENT_CALLBACK_SPLASH");
        // The callback carries this activity and the splash tag, which is how handleCallBackEvent
        // recognises the event that ends the import.
        ImportDataLogic logicImportData = new ImportDataLogic(this, eventCallback, true, true);
        logicImportData.startLogic();
    }

    /**
     * Same color rule as the list adapters: "nero" gives backgroundColorDark, any other value
     * backgroundColorLight.
     */
    private void setBackgroundColor(RelativeLayout mSplashRoot, String coloreBackground) {
        if (coloreBackground.equals("nero")) {
            mSplashRoot.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
        } else {
            mSplashRoot.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));

        }
    }

    //funzione di callback
    @Override
    public void handleCallBackEvent(EventCallback eventCallBack) {
        // Events with any other tag are ignored, so navigation happens only for the import started
        // in onCreate.
        if ("EVENT_CALLBACK_SPLASH".equals(eventCallBack.getContextCallback())) {

            // The import result is handled before the date is set and MainActivity is opened.
            CentralizeMethods.handleReturnDownloadedDateFromDateUpdate(this, eventCallBack);

            Calendar cal = Calendar.getInstance();
            // Pattern gives a two-digit day, a two-digit month and a four-digit year separated by
            // slashes, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            StaseraInTvApplication.dataSelezionata = sdf.format(cal.getTime());

            Intent i = new Intent(this, MainActivity.class);
            Bundle extras = new Bundle();
            // Both FRECCIA_SX and FRECCIA_DX extras are sent as true for MainActivity to read.
            extras.putBoolean("FRECCIA_SX", true);
            extras.putBoolean("FRECCIA_DX", true);
            i.putExtras(extras);
            startActivity(i);
        }
    }
}
