// Stand-in for the Google Mobile Ads interstitial, which can't be had here: no ad ever loads,
// so a() ("is loaded") answers false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void show() {
    }
}
