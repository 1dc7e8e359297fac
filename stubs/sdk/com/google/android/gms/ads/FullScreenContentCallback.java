// Stand-in for the Google Mobile Ads SDK (not served here): the callbacks of a full-screen ad (interstitial,
// app open): showed, then dismissed, or failed to show.
package com.google.android.gms.ads;

/**
 * Only these three callbacks exist here; the real class also has onAdImpression and onAdClicked.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
