/*
 * Drives the home screen OptionsActivity and its neighbouring screens through Robolectric. Each
 * test builds an activity, idles the main looper so posted work runs, then checks the intents it
 * starts, the dialogs it shows and the preferences it writes. start and next wrap those steps, and
 * showsText searches a view tree for a text. Ad placement is checked across repeated launches
 * because the screens count launches in shared preferences and switch between a banner and a
 * native ad on that count.
 */
package sj.statussaver;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.storage.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and application jobs, each through the real activity (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The store page for this package: the rate tile opens it, and the share tile appends it to
     * the shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=sj.statussaver";

    private OptionsActivity start(Intent intent) {
        // setup runs create, start and resume; idling afterwards runs whatever those callbacks
        // posted to the main looper.
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent next(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each launch is seen once; it
        // returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search over the view tree; a TextView matches when its text contains the string,
     * not only when the text is equal to it.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void launchOpensOptionsAndFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OptionsActivity.class.getName(), next(main).getComponent().getClassName());
        // On launch, MainActivity starts OptionsActivity and finishes itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        OptionsActivity activity = start(null);
        // Each click is followed by next, which consumes that intent, so each assertion sees only
        // the intent started by the click just before it.
        activity.findViewById(R.id.in_down_layout).performClick();
        assertEquals(DownloaderForInActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.story_down_layout).performClick();
        assertEquals(StorySaverLoginActivity.class.getName(), next(activity).getComponent().getClassName());

        activity.findViewById(R.id.play_game_layout).performClick();
        Intent games = next(activity);
        assertEquals(Intent.ACTION_VIEW, games.getAction());
        assertTrue(games.getDataString().startsWith("https://www.gamezop.com/"));

        activity.findViewById(R.id.rate_app_layout).performClick();
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        activity.findViewById(R.id.share_app_layout).performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.check_out_status_saver_app_at) + " " + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensPrivacyPolicyAndLicence() {
        OptionsActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.privacy_policy_options);
        Intent policy = next(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://privacy-policy.example/"));

        shadowOf(activity).clickMenuItem(R.id.license_options);
        // ShadowDialog tracks the last dialog shown, which here is the licence dialog opened from
        // the menu.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The licence texts are matched by substring across every TextView in the window, so the
        // test does not fix the dialog's layout.
        assertTrue(showsText(content, activity.getString(R.string.license_txt)));
        assertTrue(showsText(content, "Licensed under the Apache License, Version 2.0"));
        assertTrue(showsText(content, "http://www.apache.org/licenses/LICENSE-2.0"));
        assertEquals(activity.getString(R.string.ok_txt),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's dismissal is posted to the main looper, so the looper must idle
        // before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharedTextIsRoutedByContent() {
        String story = "https://www.instagram.com/stories/someone/123/";
        // A story link is routed to the story saver and a post link to the downloader, each with
        // the shared link in the link_in extra.
        Intent toStory = next(start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, story)));
        assertEquals(StorySaverLoginActivity.class.getName(), toStory.getComponent().getClassName());
        assertEquals(story, toStory.getStringExtra("link_in"));

        String post = "https://www.instagram.com/p/abc/";
        Intent toPost = next(start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, post)));
        assertEquals(DownloaderForInActivity.class.getName(), toPost.getComponent().getClassName());
        assertEquals(post, toPost.getStringExtra("link_in"));

        // A share that carries no text (a stream only) opens the home screen and routes nothing.
        assertEquals(null, next(start(new Intent(Intent.ACTION_SEND).setType("text/plain"))));
    }

    @Test
    public void backAsksBeforeExit() {
        OptionsActivity activity = start(null);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back only opens the exit dialog: no_dismiss closes the dialog and leaves the activity
        // running, while yes_exit finishes the activity.
        dialog.findViewById(R.id.no_dismiss).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsRotateBetweenBannerAndNativeAd() {
        SharedPreferences location = null;
        // The first three launches each show the banner and raise for_ad_times to 1, 2, then 3.
        // The fourth launch resets the count to 0 and puts a NativeAdView in the placeholder
        // instead. The cycle is therefore three banners and then one native ad.
        for (int i = 1; i <= 3; i++) {
            OptionsActivity activity = start(null);
            // Keeps the preferences from the last loop pass so that the fourth launch's reset can
            // be read afterwards.
            location = StorageUtils.getLocationPreferences(activity);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.adView_options_activity).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
            assertEquals(i, location.getInt("for_ad_times", 0));
        }
        OptionsActivity fourth = start(null);
        FrameLayout placeholder = fourth.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, fourth.findViewById(R.id.adView_options_activity).getVisibility());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertTrue(placeholder.getChildAt(0) instanceof NativeAdView);
        assertEquals(0, location.getInt("for_ad_times", -1));
    }

    @Test
    public void instagramDownloaderAlternatesBannerAndNativeAd() {
        // Expected placeholder visibility per launch: banner, native, banner. for_ad_times_two in
        // the default preferences toggles between 1 and 0, and the native ad appears when the
        // previous launch left it at 1.
        int[] placeholder = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            DownloaderForInActivity activity = Robolectric.buildActivity(DownloaderForInActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(placeholder[i], activity.findViewById(R.id.fl_adplaceholder_downloader_in_activity).getVisibility());
            assertEquals(placeholder[i] == View.GONE ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.adView_downloader_in_activity).getVisibility());
            assertEquals(i % 2 == 0 ? 1 : 0,
                    PreferenceManager.getDefaultSharedPreferences(activity).getInt("for_ad_times_two", -1));
        }
    }

    @Test
    public void notificationChannelAndTopics() {
        OptionsActivity activity = start(null);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Creating the home screen registers this notification channel and subscribes to the three
        // messaging topics.
        assertNotNull(manager.getNotificationChannel("StatusSaverNotifications"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics()
                .containsAll(java.util.Arrays.asList("general", "play_games", "story_saver")));
    }

    @Test
    public void appInitialisesAdsAndShowsAppOpenAdInForeground() {
        // Idling first lets work the application posted at startup, such as ads initialisation,
        // finish before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MobileAds.getInitializationStatus());
        // The shown count is taken as a baseline and only increments are asserted, so ads shown
        // before this point do not matter.
        int shown = AppOpenAd.getShownCount();
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class).setup();
        assertEquals(shown + 1, AppOpenAd.getShownCount());

        // Going to the background and returning counts as a new foreground entry, which shows the
        // app-open ad a second time.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        assertEquals(shown + 2, AppOpenAd.getShownCount());
    }
}
