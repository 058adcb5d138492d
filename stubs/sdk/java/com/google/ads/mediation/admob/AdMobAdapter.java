// Stand-in for the AdMob mediation adapter: only a class key for AdRequest extras; serves no ad.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
