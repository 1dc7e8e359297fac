/*
 * The constructor registers for every activity's lifecycle and starts the first ad load at once. A
 * count of started activities detects the move to the foreground, and only that first start tries
 * to show an ad. The load callback sets or clears the single cached ad. The show callbacks clear
 * it and load the next one, so each loaded ad is shown at most once. isShowingAd keeps a second
 * start from showing over an ad that is already on screen.
 */
package sj.statussaver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app open ad each time the app comes to the foreground, that is when the first of its
 * activities starts. Once the ad is dismissed the next one is loaded.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    // Google's sample unit for app open ads, like the other sample units in strings.xml.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";
    private final Application application;
    /**
     * Null until a load succeeds, and again once an ad has been dismissed or has failed to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set only when the ad actually appears, not when show is called.
     */
    private boolean isShowingAd = false;
    // Activities started and not yet stopped. The app is in the foreground while this is above 0.
    private int startedActivities = 0;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Loaded early, so an ad may be ready when the first activity starts.
        fetchAd();
    }

    private void fetchAd() {
        // The load is asynchronous. A foreground start before onAdLoaded arrives finds no ad and
        // shows nothing; only a later return to the app can show it.
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves no ad to show.
                appOpenAd = null;
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd || appOpenAd == null) {
            return;
        }
        // Set before show so the showed, dismissed and failed events of this ad are caught.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Each ad is shown once; the next one is loaded for the next return to the app.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // isShowingAd needs no reset here, because it is set only once the ad appears.
                appOpenAd = null;
                fetchAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count. For example, when activity A opens B, B starts
        // while A is still started (1 to 2), and A stops afterwards (2 to 1), so no ad appears;
        // only a start from 0 shows one.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Paired with every onActivityStarted, so the count returns to 0 when the last activity
        // stops.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
