/*
 * Interstitial ad whose show displays nothing and at once calls the stored callback's failure
 * method. This lets tests drive the path a screen takes when its loaded ad cannot be shown.
 */
package sj.statussaver;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;

/** A loaded interstitial that cannot be shown: show reports the failure to the screen's callback. */
class FailingInterstitial extends InterstitialAd {
    private FullScreenContentCallback callback;

    /** Puts one in the place of the interstitial the screen has loaded. */
    static void holdIn(Activity activity) throws Exception {
        // Reflection finds only a field named interstitialAd declared on the activity's own class,
        // not one inherited from a superclass.
        Field ad = activity.getClass().getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(activity, new FailingInterstitial());
    }

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show(Activity activity) {
        callback.onAdFailedToShowFullScreenContent(new AdError());
    }
}
