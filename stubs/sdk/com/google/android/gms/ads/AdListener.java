// Stand-in for the Google Mobile Ads SDK (not served here): the listener of an ad loader.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
