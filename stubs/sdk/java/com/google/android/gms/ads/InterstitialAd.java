// Stand-in for the Google Mobile Ads interstitial: never loads, so never shows; serves no ad.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
