/*
 * Sets up what every subclass needs: it measures the screen, then builds the Webservice from the
 * endpoints, the API key, the screen size and the device's ANDROID_ID, which subclasses reach
 * through webService. The qualified flag starts as true and can be changed by subclasses.
 */
package com.ralrotix.staseraintv.push.particular;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.ws.Webservice;

public abstract class ParticularManager {

    protected Webservice webService;
    private Context context;

    private boolean isQualified;

    public int widthScreen;
    public int heightScreen;
    public float density;
    public float dpHeight;
    public float dpWidth;

    public ParticularManager(Context context, AskookEndpoints askookEndpoints, String askookApiKey) {
        this.context = context;

        // This must run before setWebService, because the Webservice is built with widthScreen and
        // heightScreen.
        setScreenWidthAndHeight();

        setWebService(askookEndpoints, askookApiKey);

        isQualified = true;
    }

    private void setWebService(AskookEndpoints askookEndpoints, String askookApiKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        webService = new Webservice(askookEndpoints, askookApiKey, widthScreen, heightScreen, androidId);
    }

    private void setScreenWidthAndHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        widthScreen = metrics.widthPixels;
        heightScreen = metrics.heightPixels;

        // Swapped so that width is always the shorter side; a 1920x1080 landscape reading becomes
        // 1080x1920.
        if (heightScreen < widthScreen) {
            int tmp = widthScreen;
            widthScreen = heightScreen;
            heightScreen = tmp;
        }

        density = context.getResources().getDisplayMetrics().density;
        // These use the unswapped metrics, so they follow the current orientation: a width of 1920
        // px at density 3.0 gives a dpWidth of 640.
        dpHeight = metrics.heightPixels / density;
        dpWidth = metrics.widthPixels / density;
    }

    protected boolean isQualified() {
        return isQualified;
    }

    protected void setQualified(boolean qualified) {
        isQualified = qualified;
    }
}
