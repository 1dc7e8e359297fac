/*
 * Lets the user paste or receive an Instagram post link, fetches that post's JSON or page text
 * with the WebView's Instagram cookie, picks out image and video URLs, and saves each file into a
 * Downloader folder under Downloads. The paste and download buttons, and a link_in extra on the
 * starting intent, all lead to the same checks: a supported link prefix and an active network,
 * after which a DownloadTask is started. DownloadTask shows a progress dialog, saves each item
 * through MediaStore from API level Q or as a plain file below it, and records the outcome in its
 * state and itemFailed fields. Its onPostExecute turns that outcome into a success toast or into a
 * dialog offering to open BrowserActivity. Ads run alongside: a banner or a native ad chosen by a
 * counter kept in shared preferences, plus one interstitial loaded at start and shown either on
 * back or after a successful download, with the follow-up action delayed until the ad closes.
 */
package sj.statussaver;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.async.BaseAsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DownloaderForInActivity extends AppCompatActivity {

    /**
     * Holds the newest loaded native ad so it can be destroyed when a newer one arrives or when
     * the activity is destroyed.
     */
    private NativeAd nativeAd;
    Button pasteButton, downloadButton;
    EditText linkInput;
    /**
     * Escaped dots match literal dots, and the trailing unescaped dot requires at least one more
     * character after the slash, so the bare host link alone is rejected.
     */
    String instagramRegex = "https://www\\.instagram\\.com/.";
    String shortInstagramRegex = "https://instagram\\.com/.";
    ImageView backButton;
    /**
     * Guards the link_in handling in onCreate. It is an instance field, so it starts true again
     * for every new activity instance.
     */
    boolean shouldHandleIntentLink = true;

    /**
     * Null until the load callback delivers an ad, and set back to null as soon as an ad is shown
     * or fails to show. loadInterstitialAd runs only from onCreate, so each activity instance
     * shows at most one interstitial.
     */
    private InterstitialAd interstitialAd;

    /**
     * Alternates between the banner and the native ad on each call, using the for_ad_times_two
     * counter in the default shared preferences as the switch, and saves the updated counter at
     * the end.
     */
    private void setupAds() {
        AdView banner = findViewById(R.id.adView_downloader_in_activity);
        FrameLayout nativePlaceholder = findViewById(R.id.fl_adplaceholder_downloader_in_activity);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor;

        // Example: with the counter at 0 the banner loads and the counter becomes 1; on the next
        // call 1 >= 1 picks the native ad and resets the counter to 0, so the two kinds take
        // turns.
        if (sharedPreferences.getInt("for_ad_times_two", 0) >= 1) {
            banner.setVisibility(View.GONE);
            nativePlaceholder.setVisibility(View.VISIBLE);
            loadNativeAd();
            editor = sharedPreferences.edit();
            editor.putInt("for_ad_times_two", 0);
        } else {
            banner.setVisibility(View.VISIBLE);
            nativePlaceholder.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            banner.loadAd(adRequest);

            editor = sharedPreferences.edit();
            editor.putInt("for_ad_times_two", sharedPreferences.getInt("for_ad_times_two", 0) + 1);

        }

        // apply() writes asynchronously; commit() is only reached if apply() throws, and writes
        // synchronously instead.
        try {
            editor.apply();
        } catch (Exception trial) {
            editor.commit();
        }
    }

    /**
     * Reports whether the active network uses Wi-Fi, cellular, Ethernet or Bluetooth transport.
     * Any other transport gives false, while an exception thrown before the false assignment
     * leaves isOnline at its initial true.
     */
    private boolean isNetworkAvailable() {
        boolean isOnline = true;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connMgr.getActiveNetwork();
            // No active network at all counts as offline.
            if (network == null) return false;
            NetworkCapabilities activeNetwork = connMgr.getNetworkCapabilities(network);

            if (activeNetwork != null) {
                // Check for various transport types
                if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true;
                } else if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    return true;
                }
            }
            // Reached when the capabilities are null or none of the listed transports match.
            isOnline = false;
        } catch (Exception trial) {
        }
        return isOnline;
    }

    /**
     * Copies the text of the first clipboard item into the link field. The View argument lets this
     * method serve as a click listener through a method reference.
     */
    private void pasteLinkFromClipboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting
            // NullPointerException is swallowed, and the keyboard is then simply left as it is.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception trial) {
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        try {
            // An empty clipboard makes getPrimaryClip() return null, and the exception this causes
            // lands in the catch below, which shows the same no-link toast as a clip item that has
            // no text.
            if (clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                linkInput.setText(clipboard.getPrimaryClip().getItemAt(0).getText());
            } else {
                Toast.makeText(this, getString(R.string.no_copied_link_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_copied_link_found), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Checks the typed link and starts a DownloadTask on it, or shows a toast that explains why it
     * did not. It applies the same rules as the link_in handling in onCreate.
     */
    private void startDownload(View v) {

        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception trial) {
        }


        String message;
        // Checks run in order: empty, then unsupported prefix, then no network. Each failure sets
        // the message shown by the single toast at the end.
        if (linkInput.getText().toString().equals("")) {
            message = getString(R.string.please_paste_or_enter_the_link);
        } else if (isSupportedUrl(linkInput.getText().toString())) {
            if (isNetworkAvailable()) {
                // Only a link that contains ?igshid= gets rewritten. Example: a link ending in
                // /p/ABC/?igshid=xyz is cut to end in /p/ABC/ and then gets ?__a=1&__d=dis
                // appended. A link without that marker is passed on unchanged, other query
                // parameters included.
                if (linkInput.getText().toString().contains("?igshid=")) {
                    int index = linkInput.getText().toString().indexOf("?igshid=");
                    String input = linkInput.getText().toString().substring(0, index) + "?__a=1&__d=dis";
                    new DownloadTask("download_video_or_image").execute(input);
                } else {
                    new DownloadTask("download_video_or_image").execute(linkInput.getText().toString());

                }
                // Returning here skips the toast, so a started download shows only its own
                // progress dialog.
                return;
            } else {
                message = getString(R.string.please_connect_to_internet);
            }
        } else {
            message = getString(R.string.not_supported);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests one interstitial. The callbacks only set the field, so code that wants to show the
     * ad has to check it for null first.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                DownloaderForInActivity.this.interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                DownloaderForInActivity.this.interstitialAd = interstitialAd;

            }
        });

    }

    /**
     * Binds each asset view of the inflated NativeAdView, fills it from the ad, and hides the
     * assets the ad does not provide. The view is registered with setNativeAd only after all
     * assets are set.
     */
    private void populateAdView(NativeAd nativeAd,
                                NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Assets that may be missing are hidden when absent.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, so a missing body, button, price,
            // store, rating or advertiser does not shift the other views.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // The icon is the one asset that uses GONE, so a missing icon gives up its space.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the native ad with the populated view.
        adView.setNativeAd(nativeAd);
        // A null media content makes requireNonNull throw, and the catch absorbs it. The video
        // callback only passes onVideoEnd to its parent, so it does not change how playback ends.
        try {


            VideoController vc = Objects.requireNonNull(nativeAd.getMediaContent()).getVideoController();

            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a loader for the native ad unit with muted video. When an ad loads, it inflates the
     * ad_unified layout, fills it through populateAdView and makes it the only child of the
     * placeholder.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_adUnit));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // destroy() is called on the previous ad before the field is overwritten, so the field
                // holds only the newest ad.
                if (nativeAd != null) nativeAd.destroy();
                nativeAd = ad;
                try {


                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder_downloader_in_activity);

                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                    populateAdView(ad, adView);
                    // Clearing first keeps at most one ad view in the placeholder if another ad
                    // loads later.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception ignored) {
                }
            }
        });

        // Native video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failed load does nothing, so the placeholder that setupAds made visible stays empty.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Both patterns are compiled on every call. The method returns true when the URL begins with
     * either of them.
     */
    boolean isSupportedUrl(String url) {
        Pattern pattern = Pattern.compile(instagramRegex);
        Pattern pattern2 = Pattern.compile(shortInstagramRegex);
        Matcher matcher = pattern.matcher(url);
        Matcher matcher2 = pattern2.matcher(url);
        // lookingAt() anchors only at the start. Example: the www form followed by p/ABC/ matches,
        // while the same link starting with http instead of https, or with a leading space, fails.
        return matcher.lookingAt() || matcher2.lookingAt();
    }

    /**
     * With a loaded interstitial, finish() runs from onAdDismissedFullScreenContent and not at once.
     * onAdShowedFullScreenContent clears the field.
     */
    @Override
    public void onBackPressed() {
        // Without a loaded interstitial the activity finishes at once. The on-screen back button
        // calls this same method, so both ways out share the ad logic.
        if (interstitialAd != null) {
            // The callback has to be set before show() so that the dismiss and failure events
            // reach it.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that cannot show is dropped, and back still leaves.
                    interstitialAd = null;
                    finish();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }
            });
            interstitialAd.show(DownloaderForInActivity.this);
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader_for_in);

        // The initialization callback is empty, and the ad loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // setupAds and loadInterstitialAd run before the buttons are bound, so the ad requests
        // start at once.
        setupAds();
        loadInterstitialAd();

        downloadButton = findViewById(R.id.download_video_insta);
        pasteButton = findViewById(R.id.paste_link_insta_dialog);
        linkInput = findViewById(R.id.paste_insta_link);
        backButton = findViewById(R.id.go_back);

        // Both button handlers take the clicked View, which is why they match OnClickListener as
        // method references.
        pasteButton.setOnClickListener(this::pasteLinkFromClipboard);
        downloadButton.setOnClickListener(this::startDownload);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // A link passed in the link_in extra starts a download straight away without being placed
        // in the text field. The shouldHandleIntentLink flag limits this to the first pass through
        // onCreate.
        if (getIntent().getStringExtra("link_in") != null && shouldHandleIntentLink) {
            //managing download
            String message;
            // There is no separate check for an empty extra here. An empty string fails
            // isSupportedUrl and shows the not-supported toast.
            if (isSupportedUrl(getIntent().getStringExtra("link_in"))) {
                if (isNetworkAvailable()) {
                    if (getIntent().getStringExtra("link_in").contains("?igshid=")) {
                        int index = getIntent().getStringExtra("link_in").indexOf("?igshid=");
                        String input = getIntent().getStringExtra("link_in").substring(0, index) + "?__a=1&__d=dis";
                        new DownloadTask("download_video_or_image").execute(input);
                    } else {
                        new DownloadTask("download_video_or_image").execute(getIntent().getStringExtra("link_in"));

                    }
                } else {
                    message = getString(R.string.please_connect_to_internet);
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            } else {
                message = getString(R.string.not_supported);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

            // Cleared whatever the outcome, so even an unsupported or offline link is handled only
            // once.
            shouldHandleIntentLink = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The native ad shown in the placeholder is released with the screen.
        if (nativeAd != null) nativeAd.destroy();
    }

    /**
     * Runs the fetch-and-save sequence for one link. onPreExecute opens the progress dialog,
     * doInBackground fetches the post and saves each media item while updating state, itemFailed
     * and the counters, and onPostExecute reads those fields to pick the final message or dialog.
     */
    private class DownloadTask extends BaseAsyncTask<String, String, String> {
        /**
         * The dialog and its text view are created in onPreExecute and updated through
         * runOnUiThread during the downloads.
         */
        AlertDialog progressDialog;
        View dialogView;
        TextView progressText;
        /**
         * totalItems adds up the number of URLs found by each scan. downloadedCount is the 1-based
         * number of the item currently downloading, and both are shown only when totalItems is
         * above 1.
         */
        int totalItems = 0, downloadedCount = 0;
        /**
         * Each item sets 0 or 1 before downloading, so a failure (10) on an earlier item is
         * overwritten by the next item; itemFailed keeps it for the final dialog.
         */
        int state = 2; //0 versions below Q, 1 Q and above, 2 when nothing happened yet, 10 on failure
        /**
         * Stays true once any item fails, whatever value state holds by the end.
         */
        boolean itemFailed = false;

        public DownloadTask(String processName) {
            super(processName);
        }

        /**
         * Saves one remote file into Download/Downloader on external storage through a file Uri,
         * updating the progress text per chunk, and then asks the media scanner to index it. Only
         * an IOException is caught here; any other exception goes up into doInBackground's catch,
         * which stops the remaining items.
         */
        private void downloadFile(String remoteUrl, String fileName) {
            try {


                URL url = new URL(remoteUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                // Read before the body is streamed. It is -1 when the server sends no length.
                final int contentLength = connection.getContentLength();

                InputStream in = connection.getInputStream();
                BufferedInputStream bin = new BufferedInputStream(in);

                // This folder sits at the same place as the RELATIVE_PATH used in
                // downloadViaMediaStore, so both paths save to the same location.
                String dir = Environment.getExternalStorageDirectory().toString() + "/Download/Downloader";

                File newFolder = new File(dir);
                newFolder.mkdirs();

                File mediaFile = new File(newFolder, fileName);
                // When the resolver returns no stream, nothing is written, but the input is still
                // closed and the scan broadcast is still sent.
                OutputStream fout = getContentResolver().openOutputStream(Uri.fromFile(mediaFile));

                if (fout != null) {

                    BufferedOutputStream bout = new BufferedOutputStream(fout);


                    byte[] buffer = new byte[1024];
                    long sum = 0;
                    int len = bin.read(buffer);
                    // Incremented after the first successful read, so the count marks the item in
                    // progress. Example: the second of three items shows (2/3).
                    if (totalItems > 1) {
                        downloadedCount++;
                    }
                    // Each pass writes and flushes the chunk just read, reads the next chunk, and
                    // then posts the byte total to the UI thread, so progress is reported once per
                    // 1024-byte chunk, at most.
                    while (len >= 0) {
                        bout.write(buffer, 0, len);
                        bout.flush();
                        sum += len;

                        len = bin.read(buffer);
                        try {
                            final long downloaded = sum;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    String downloadingMessage = getResources().getString(R.string.downloading_progress);
                                    int percent = 0;

                                    try {
                                        // contentLength is -1 when the server sends no length,
                                        // which gives a negative percentage. When it is 0, the
                                        // division throws ArithmeticException and percent stays 0.
                                        // downloaded is a long, so downloaded * 100 does not
                                        // overflow for large files.
                                        percent = (int) (downloaded * 100 / contentLength);
                                    } catch (Exception ignored) {
                                    }
                                    // sum counts the bytes written so far, so a finished file
                                    // ends at 100; 99 is also shown as 100.
                                    if (percent == 99) {
                                        percent = 100;
                                    }
                                    // Example: 512000 of 1024000 bytes for the second of three
                                    // items shows the progress string, a line break, then (2/3)
                                    // 50%; a single item shows only the string and 50%.
                                    progressText.setText(totalItems > 1 ? (downloadingMessage + "\n(" + downloadedCount + "/" + totalItems + ") " + percent + "%") : (downloadingMessage + "\n" + percent + "%"));


                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }


                    // The output stream is closed only when one was opened; the closing happens
                    // inside the null check.
                    bout.close();
                }

                bin.close();

                String path = mediaFile.getAbsolutePath();

                // The scan broadcast lets gallery apps see the new file, and any exception it
                // raises is ignored.
                try {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + new File(path).getAbsolutePath())));
                } catch (Exception ignored) {
                }


            } catch (IOException e) {

                // state 10 marks this item as failed; itemFailed keeps that mark in case a later
                // item sets state back to 0.
                state = 10;
                itemFailed = true;

            }

        }

        /**
         * Does the same job as downloadFile through a MediaStore Downloads entry from API level Q
         * on; on lower levels the call does nothing. The entry is inserted as pending, filled from
         * the stream, and then marked not pending.
         */
        private void downloadViaMediaStore(String remoteUrl, String fileName, String mimeType) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {


                    URL url = new URL(remoteUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    final int contentLength = connection.getContentLength();

                    InputStream in = connection.getInputStream();
                    BufferedInputStream bin = new BufferedInputStream(in);


                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Downloader/");
                    // A pending entry stays hidden from other apps while it is being written.
                    values.put(MediaStore.MediaColumns.IS_PENDING, true);

                    // insert returns a content Uri for the new row, or null; with null, no bytes
                    // are written.
                    Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream fout = getContentResolver().openOutputStream(uri);
                        if (fout != null) {

                            BufferedOutputStream bout = new BufferedOutputStream(fout);


                            byte[] buffer = new byte[1024];
                            long sum = 0;
                            int len = bin.read(buffer);
                            // Counts the item the same way as downloadFile, so (n/total) means the
                            // same thing on both paths.
                            if (totalItems > 1) {
                                downloadedCount++;
                            }
                            while (len >= 0) {
                                bout.write(buffer, 0, len);
                                bout.flush();
                                sum += len;

                                len = bin.read(buffer);
                                try {
                                    final long downloaded = sum;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String downloadingMessage = getResources().getString(R.string.downloading_progress);
                                            int percent = 0;

                                            try {
                                                percent = (int) (downloaded * 100 / contentLength);
                                            } catch (Exception ignored) {
                                            }
                                            // Same 99-to-100 rule as in downloadFile.
                                            if (percent == 99) {
                                                percent = 100;
                                            }
                                            progressText.setText(totalItems > 1 ? (downloadingMessage + "\n(" + downloadedCount + "/" + totalItems + ") " + percent + "%") : (downloadingMessage + "\n" + percent + "%"));


                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            }


                            bout.close();
                        }
                    }
                    bin.close();

                    // Clearing IS_PENDING through update makes the finished file visible in
                    // Downloads.
                    values.put(MediaStore.MediaColumns.IS_PENDING, false);
                    getContentResolver().update(uri, values, null, null);
                } catch (Exception e) {
                    // The first failure dismisses the dialog and sets the failure fields. A later
                    // failure finds the dialog closed and changes nothing, but by then itemFailed
                    // is already true, so the failure still reaches onPostExecute.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        state = 10;
                        itemFailed = true;

                    }
                }
            }
        }

        /**
         * Picks the outcome from state and itemFailed only; the results string is not read. A
         * failure or an untouched state 2 opens the dialog with a button to BrowserActivity, and a
         * state of 1 or 0 shows the success toast, after the interstitial if one is loaded.
         */
        @Override
        public void onPostExecute(String results) {

            // A failure takes priority even when later items succeeded and set state to 1 or 0.
            if (state == 10 || itemFailed) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Dialog loginDialog = new Dialog(DownloaderForInActivity.this);
                loginDialog.setContentView(R.layout.custom_dia_log);
                Button loginButton = loginDialog.findViewById(R.id.custom_dia_li);
                TextView cancel = loginDialog.findViewById(R.id.custom_dia_cancel);
                loginButton.setOnClickListener(v -> {
                    loginDialog.dismiss();
                    startActivity(new Intent(DownloaderForInActivity.this, BrowserActivity.class));
                });
                cancel.setOnClickListener(v -> loginDialog.dismiss());
                loginDialog.show();
                return;
            }

            // State 2 means no download was ever attempted, for example when no media URL was
            // found or the private-account text was returned, so the user is offered the browser
            // dialog.
            if (state == 2) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Dialog loginDialog = new Dialog(DownloaderForInActivity.this);
                loginDialog.setContentView(R.layout.custom_dia_log);
                Button loginButton = loginDialog.findViewById(R.id.custom_dia_li);
                TextView cancel = loginDialog.findViewById(R.id.custom_dia_cancel);
                loginButton.setOnClickListener(v -> {
                    loginDialog.dismiss();
                    startActivity(new Intent(DownloaderForInActivity.this, BrowserActivity.class));
                });
                cancel.setOnClickListener(v -> loginDialog.dismiss());
                loginDialog.show();
                return;
            } else if (state == 1) {
                // On API level Q and above the progress dialog is dismissed before the ad appears.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The success toast waits for onAdDismissedFullScreenContent when an interstitial is loaded. Otherwise
                // it is shown at once.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            // A failed show still calls the dismiss handler directly, so the
                            // success toast appears either way.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Toast.makeText(DownloaderForInActivity.this, getString(R.string.download_complete_saved_into_download_folder), Toast.LENGTH_LONG).show();
                        }
                    });
                    interstitialAd.show(DownloaderForInActivity.this);
                } else {
                    Toast.makeText(DownloaderForInActivity.this, getString(R.string.download_complete_saved_into_download_folder), Toast.LENGTH_LONG).show();
                }
            } else {
                // State 0 comes from the pre-Q file path. Here the ad is shown first and the
                // progress dialog is dismissed after that.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Toast.makeText(DownloaderForInActivity.this, getString(R.string.download_complete_saved_into_download_folder), Toast.LENGTH_LONG).show();
                        }
                    });
                    interstitialAd.show(DownloaderForInActivity.this);
                } else {
                    Toast.makeText(DownloaderForInActivity.this, getString(R.string.download_complete_saved_into_download_folder), Toast.LENGTH_LONG).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }


        /**
         * Builds the progress dialog from downloading_dialog_layout with a transparent window
         * background, and keeps a reference to its text view for the progress updates.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder builder = new AlertDialog.Builder(DownloaderForInActivity.this);
            builder.setCancelable(true);
            dialogView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            progressText = dialogView.findViewById(R.id.message_dia);
            builder.setView(dialogView);
            progressDialog = builder.create();
            try {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {
            }
            // This call overrides the builder's setCancelable(true), so back and outside taps
            // cannot close the dialog while items download.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        /**
         * Fetches strings[0] with the Instagram cookie when one exists and then takes one of three
         * routes. Text that contains neither key goes to JSON parsing with a raw-text scan as
         * backup; text that contains display_url or video_url goes to a raw-text scan for those
         * keys; and the private-account marker ends the task early. Each item found is saved by
         * calling downloadViaMediaStore or downloadFile directly.
         */
        @Override
        public String doInBackground(String... strings) {

            try {
                // Flushes the WebView cookies so that a login made in the browser screen can be
                // read below; a failure here is ignored.
                CookieSyncManager.getInstance().sync();

            } catch (Exception ignored) {
            }
            String cookie = null;
            try {
                cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                // With no cookie stored, this call throws and the catch keeps cookie null, so the
                // request below is sent without a Cookie header.
                cookie.toString();
            } catch (Exception ignored) {
            }
            try {
                // ignoreContentType lets Jsoup accept a JSON response, and timeout(0) means the
                // request waits with no time limit.
                String json = (cookie == null
                        ? Jsoup.connect(strings[0]).ignoreContentType(true).timeout(0).execute()
                        : Jsoup.connect(strings[0]).ignoreContentType(true).header("Cookie", cookie).timeout(0).execute()).body();

                // A logged-out page that reports is_private true returns early with state still 2,
                // so onPostExecute shows the browser dialog.
                if (json.contains("no-js not-logged-in client-root") && json.contains("\"is_private\":true")) {
                    return getString(R.string.something_went_wrong_or_account_may_be_private);
                } else if (!json.contains("display_url") && !json.contains("video_url")) {
                    // When neither URL key is present, the text is parsed as JSON with an items
                    // array. Only items[0] is used.
                    if (json.contains("{\"items\":")) {
                        String video_url = "", display_url = "";

                        // A carousel lists its media under items[0].carousel_media. media_type 1
                        // is fetched from the first image_versions2 candidate, 2 from the first
                        // video_versions entry, and any other type is skipped.
                        if (json.contains("carousel_media")) {
                            JSONObject jo = new JSONObject(json);
                            JSONArray items = jo.getJSONArray("items");
                            JSONObject cm = items.getJSONObject(0);
                            JSONArray medias = cm.getJSONArray("carousel_media");
                            // Adding instead of assigning keeps the count correct when the backup
                            // scans below add more items.
                            totalItems = totalItems + medias.length();
                            for (int i = 0; i < medias.length(); i++) {
                                JSONObject media = medias.getJSONObject(i);
                                int mediaType = media.getInt("media_type");
                                if (mediaType == 1) {
                                    // replace turns a literal backslash-u-0026 sequence into an
                                    // ampersand, the character it encodes in JSON.
                                    display_url = media.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url").replace("\\u0026", "&");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        state = 1;
                                        // Adding the loop index to the timestamp keeps file names
                                        // distinct when several items start within the same
                                        // millisecond.
                                        downloadViaMediaStore(display_url, "image" + "_" + (System.currentTimeMillis() + i) + ".jpg", "image/*");
                                    } else {
                                        state = 0;
                                        downloadFile(display_url, "image" + "_" + System.currentTimeMillis() + ".jpg");
                                    }
                                }
                                if (mediaType == 2) {
                                    video_url = media.getJSONArray("video_versions").getJSONObject(0).getString("url").replace("\\u0026", "&");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        state = 1;
                                        downloadViaMediaStore(video_url, "video" + "_" + (System.currentTimeMillis() + i) + ".mp4", "video/*");
                                    } else {
                                        state = 0;
                                        downloadFile(video_url, "video" + "_" + System.currentTimeMillis() + ".mp4");

                                    }
                                }
                            }
                        } else {
                            // A single post is items[0] itself. totalItems is not raised here, so
                            // the progress text uses the single-item format.
                            JSONObject jo = new JSONObject(json);
                            JSONArray items = jo.getJSONArray("items");
                            JSONObject media = items.getJSONObject(0);
                            int mediaType = media.getInt("media_type");
                            if (mediaType == 2) {
                                video_url = media.getJSONArray("video_versions").getJSONObject(0).getString("url").replace("\\u0026", "&");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    state = 1;
                                    downloadViaMediaStore(video_url, "video" + "_" + System.currentTimeMillis() + ".mp4", "video/*");
                                } else {
                                    state = 0;
                                    downloadFile(video_url, "video" + "_" + System.currentTimeMillis() + ".mp4");

                                }
                            }
                            if (mediaType == 1) {
                                display_url = media.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url").replace("\\u0026", "&");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    state = 1;
                                    downloadViaMediaStore(display_url, "image" + "_" + System.currentTimeMillis() + ".jpg", "image/*");
                                } else {
                                    state = 0;
                                    downloadFile(display_url, "image" + "_" + System.currentTimeMillis() + ".jpg");

                                }
                            }
                        }
                        // Both URLs still empty means the parsed media types matched neither 1 nor
                        // 2, so the raw text is scanned for the media keys instead.
                        if (display_url.equals("") && video_url.equals("")) {
                            if (json.contains("\"image_versions2\"")) {
                                HashSet<String> found = new HashSet<>();
                                int indexOf = json.indexOf("\"image_versions2\"");
                                while (indexOf > 0) {
                                    // 17 is the length of the quoted key "image_versions2", so the
                                    // substring starts just after it.
                                    String display_urll = json.substring(indexOf + 17);
                                    // 7 covers the five characters of the quoted "url" key plus
                                    // the colon and opening quote. This assumes no whitespace
                                    // around the colon.
                                    int indexOfUrl = display_urll.indexOf("\"url\"") + 7;
                                    display_urll = display_urll.substring(indexOfUrl);
                                    // This cuts at the quote that closes the value.
                                    display_urll = display_urll.substring(0, display_urll.indexOf("\"")).replace("\\u0026", "&");

                                    found.add(display_urll);
                                    // The next search starts past the current key, so each
                                    // occurrence is visited once and the loop ends when indexOf
                                    // returns -1.
                                    indexOf = json.indexOf("\"image_versions2\"", indexOf + 17);
                                }
                                // The HashSet drops repeated URLs, and the list built from it does
                                // not keep the order in which they appeared in the text.
                                ArrayList<String> lv = new ArrayList<>(found);
                                totalItems = totalItems + (lv.size());
                                for (int i = 0; i < lv.size(); i++) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        state = 1;
                                        downloadViaMediaStore(lv.get(i), "image" + "_" + (System.currentTimeMillis() + i) + ".jpg", "image/*");

                                    } else {
                                        state = 0;
                                        downloadFile(lv.get(i), "image" + "_" + System.currentTimeMillis() + ".jpg");
                                    }
                                }
                            }
                            if (json.contains("\"video_versions\"")) {
                                HashSet<String> found = new HashSet<>();
                                // 16 is the length of the quoted key "video_versions", and the
                                // loop follows the same steps as the image scan above.
                                int indexOf = json.indexOf("\"video_versions\"");
                                while (indexOf > 0) {
                                    String display_urll = json.substring(indexOf + 16);
                                    int indexOfUrl = display_urll.indexOf("\"url\"") + 7;
                                    display_urll = display_urll.substring(indexOfUrl);
                                    display_urll = display_urll.substring(0, display_urll.indexOf("\"")).replace("\\u0026", "&");
                                    found.add(display_urll);
                                    indexOf = json.indexOf("\"video_versions\"", indexOf + 16);

                                }
                                ArrayList<String> lv = new ArrayList<>(found);
                                totalItems = totalItems + (lv.size());

                                for (int i = 0; i < lv.size(); i++) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        state = 1;
                                        downloadViaMediaStore(lv.get(i), "video" + "_" + (System.currentTimeMillis() + i) + ".mp4", "video/*");
                                    } else {
                                        state = 0;
                                        downloadFile(lv.get(i), "video" + "_" + System.currentTimeMillis() + ".mp4");

                                    }
                                }
                            }
                        }
                    }

                } else {


                    // Scans the raw text instead of parsing it. Images are gathered from
                    // display_url and videos from video_url, each set without duplicates, and
                    // every image is downloaded before any video.
                    ArrayList<String> image = new ArrayList<>();
                    ArrayList<String> video = new ArrayList<>();
                    String imagePattern = "\"display_url\"";
                    String videoPattern = "\"video_url\"";

                    if (json.contains("display_url")) {
                        HashSet<String> found = new HashSet<>();
                        int indexOf = json.indexOf(imagePattern);
                        while (indexOf > 0) {
                            // imagePattern is 13 characters long, so this index points just past
                            // the quoted display_url key.
                            int stringStartIndex = indexOf + imagePattern.length();
                            // The value starts after the next quote and ends at the quote after it
                            int valueStartIndex = json.indexOf("\"", stringStartIndex) + 1;
                            int stringEndIndex = json.indexOf("\"", valueStartIndex);
                            String stringCheckingVideo;
                            try {
                                // The span runs to the next display_url key. For the last key
                                // indexOf returns -1, substring throws, and the catch takes the
                                // rest of the text instead.
                                stringCheckingVideo = json.substring(stringStartIndex, json.indexOf(imagePattern, stringStartIndex));
                            } catch (Exception noNext) {
                                stringCheckingVideo = json.substring(stringStartIndex);
                            }
                            // An image URL is kept only when no quoted video_url key appears
                            // between it and the next display_url key.
                            if (!stringCheckingVideo.contains("\"video_url\"")) {
                                found.add(json.substring(valueStartIndex, stringEndIndex).replace("\\u0026", "&"));
                            }

                            indexOf = json.indexOf(imagePattern, stringEndIndex);
                        }
                        image.addAll(found);
                        totalItems = totalItems + (image.size());
                    }
                    if (json.contains("video_url")) {
                        HashSet<String> found = new HashSet<>();
                        int indexOf = json.indexOf(videoPattern);
                        while (indexOf > 0) {
                            // 11 is the length of the quoted "video_url" key, and the next quote
                            // after it opens the value.
                            int stringStartIndex = json.indexOf("\"", indexOf + 11) + 1;
                            int stringEndIndex = json.indexOf("\"", stringStartIndex);
                            found.add(json.substring(stringStartIndex, stringEndIndex).replace("\\u0026", "&"));
                            indexOf = json.indexOf(videoPattern, stringEndIndex);
                        }
                        video.addAll(found);
                        totalItems = totalItems + (video.size());

                    }

                    // Items are fetched one after another on this thread, so each file finishes
                    // before the next one starts.
                    if (image.size() != 0) {
                        for (int i = 0; i < image.size(); i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                state = 1;
                                downloadViaMediaStore(image.get(i), "image" + "_" + (System.currentTimeMillis() + i) + ".jpg", "image/*");
                            } else {
                                state = 0;
                                downloadFile(image.get(i), "image" + "_" + System.currentTimeMillis() + ".jpg");

                            }
                        }
                    }
                    if (video.size() != 0) {
                        for (int i = 0; i < video.size(); i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                state = 1;
                                downloadViaMediaStore(video.get(i), "video" + "_" + (System.currentTimeMillis() + i) + ".mp4", "video/*");
                            } else {
                                state = 0;
                                downloadFile(video.get(i), "video" + "_" + System.currentTimeMillis() + ".mp4");

                            }
                        }
                    }

                }
            } catch (Exception e) {
                Log.d("Error11", e.getMessage());
                // Any parse, index or runtime error reaching here marks the whole task as failed,
                // so onPostExecute shows the browser dialog.
                state = 10;
                return getString(R.string.something_went_wrong_please_try_again);

            }
            // On the normal route the return value is null, and the outcome is carried only by
            // state and itemFailed.
            return null;
        }
    }


}
