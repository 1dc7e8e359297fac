/*
 * On process start, initializes the Mobile Ads SDK with an empty completion callback, then creates
 * an AppOpenManager and keeps it in a static field for the process's lifetime.
 */
package sj.statussaver;

import com.google.android.gms.ads.MobileAds;

import androidx.multidex.MultiDexApplication;

public class StatusSaverApp extends MultiDexApplication
{
    private static AppOpenManager appOpenManager;
    @Override
    public void onCreate()
    {
        super.onCreate();
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus)
            {

            }
        });
        appOpenManager = new AppOpenManager(this);
    }

}
