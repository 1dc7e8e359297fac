// Stand-in for the Google Mobile Ads SDK (not served here): initialising reports completion to the listener
// on the main thread; the status it reports is kept for getInitializationStatus().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus initializationStatus;

    /**
     * Always completes, on a later main-thread turn, with an empty status; the real SDK reports
     * per-adapter states.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initializationStatus = new InitializationStatus();
                listener.onInitializationComplete(initializationStatus);
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }
}
