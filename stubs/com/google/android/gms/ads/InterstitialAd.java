package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's interstitial: it loads and shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
