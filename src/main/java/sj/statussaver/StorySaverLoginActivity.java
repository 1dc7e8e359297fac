/*
 * Lets the user fetch Instagram stories, either from a pasted or shared story link or from a list
 * of accounts with stories, using the cookies that Android's WebView cookie store holds for
 * instagram.com. Button handlers and a "link_in" intent extra check the link and the network, then
 * start StoriesLoadTask; the list button starts UsersLoadTask. Each task shows a blocking progress
 * dialog, makes its HTTP requests with Jsoup off the UI thread and parses the JSON with Gson into
 * parallel URL lists. On success it passes those lists to the next screen; on a missing cookie or
 * any failure it offers a dialog that opens BrowserActivity. A banner ad loads in onCreate, and an
 * interstitial ad, if one has loaded, is shown before the activity finishes on back.
 */
package sj.statussaver;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.gson.GsonBuilder;

import app.async.BaseAsyncTask;

import model.StoriesResponse;

import stories.StoryResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class StorySaverLoginActivity extends AppCompatActivity {
    /**
     * Prefix patterns used by isInstagramLink with lookingAt, so only the start of the link must
     * match; the trailing "." needs at least one character after the host's slash.
     */
    String instagramUrlRegex;
    String instagramShortUrlRegex;
    Button downloadButton;
    EditText linkEditText;
    Button pasteLinkButton;
    Button selectFromListButton;
    ImageView goBackButton;
    AdView adView;
    /**
     * Set by the load callback once an interstitial is ready; it stays null until then, after a
     * load failure, and once the ad has been shown, so onBackPressed falls back to a plain finish.
     */
    private InterstitialAd interstitialAd;
    /**
     * Makes the "link_in" extra be handled at most once for this instance; onCreate clears it
     * after the first attempt.
     */
    boolean checkIntentLink;

    public StorySaverLoginActivity() {
        this.instagramUrlRegex = "https://www\\.instagram\\.com/.";
        this.instagramShortUrlRegex = "https://instagram\\.com/.";
        this.checkIntentLink = true;
    }

    /**
     * Returns false when there is no active network, or when its capabilities are null or list
     * none of Wi-Fi, cellular, Ethernet or Bluetooth transport; any of those four returns true.
     */
    private boolean isNetworkAvailable() {
        // A failing check counts as connected
        boolean isHasNetwork = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return isHasNetwork;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    return isHasNetwork;
                }
            }
            // Reached only when the capabilities are null or have none of the listed transports.
            isHasNetwork = false;
        } catch (Exception ignored) {}
        return isHasNetwork;
    }


    private void pasteLink(View view) {
        // Hides the keyboard first; if nothing has focus, getCurrentFocus() returns null and the
        // exception is swallowed, so pasting still goes on.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {}
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Takes the text of the first clip item only. An empty clipboard (null primary clip)
            // throws and a non-text item gives null text; both end in the same "no copied link"
            // toast.
            if (clipboard.getPrimaryClip().getItemAt(0)
                    .getText() != null) {
                linkEditText.setText(clipboard.getPrimaryClip().getItemAt(0)
                        .getText());
            } else {
                Toast.makeText(this,
                        getString(R.string.no_copied_link_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this,
                    getString(R.string.no_copied_link_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in order: empty field, then link prefix, then network, so an empty field never
     * triggers a network check and each failure gets its own toast.
     */
    private void onDownloadClick(View v) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {}
        if (linkEditText.getText()
                .toString()
                .equals("")) {
            Toast.makeText(this,
                    getString(R.string.please_paste_or_enter_the_link), Toast.LENGTH_LONG).show();
        } else if (isInstagramLink(linkEditText.getText()
                .toString())) {
            if (isNetworkAvailable()) {
                if (linkEditText.getText()
                        .toString()
                        .contains("?igshid=")) {
                    int queryIndex = linkEditText.getText()
                            .toString()
                            .indexOf("?igshid=");
                    String cleanLink = linkEditText.getText()
                            .toString()
                            .substring(0, queryIndex);
                    // The suffixed link is the first request in StoriesLoadTask.doInBackground,
                    // which parses its body as JSON and reads user.id, so the link must yield a
                    // response of that shape or the task reports failure.
                    new StoriesLoadTask("download_story").execute(
                            cleanLink + "?__a=1&__d=dis");
                } else {
                    new StoriesLoadTask("download_story").execute(
                            linkEditText.getText()
                                    .toString() + "?__a=1&__d=dis");
                }
            } else {
                Toast.makeText(this,
                        getString(R.string.please_connect_to_internet), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.not_supported_txt), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts loading the account list from the instagram.com home page; only the network is
     * checked here, and the cookie is handled inside UsersLoadTask.
     */
    private void onSelectFromListClick(View v) {
        if (isNetworkAvailable()) {
            new UsersLoadTask("get_users").execute(
                    "https://www.instagram.com/");
        } else {
            Toast.makeText(this,
                    getString(R.string.please_connect_to_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void onGoBackClick(View v) {
        onBackPressed();
    }

    /**
     * Loads asynchronously; the field is filled only when the callback fires, so a back press
     * before that finishes without an ad.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this,
                getString(R.string.interstitial_adUnit), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interAd) {
                        interstitialAd = interAd;
                    }
                });
    }


    boolean isInstagramLink(String url) {
        Pattern patternWWW = Pattern.compile(instagramUrlRegex);
        Pattern pattern = Pattern.compile(instagramShortUrlRegex);
        Matcher matcherWWW = patternWWW.matcher(url);
        Matcher matcher = pattern.matcher(url);
        if (matcherWWW.lookingAt()) {
            return true;
        } else return matcher.lookingAt();
    }

    /**
     * When an ad is ready, finishing waits for the ad callbacks instead of happening here, so the
     * user sees the ad first; without one, the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference once the ad has shown keeps the same ad object from
                    // being shown a second time.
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
                    // The activity closes only after the user dismisses the ad.
                    finish();
                }
            });
            interstitialAd.show(this);
        } else {
            finish();
        }

    }

    /**
     * Views must be bound and listeners set before the intent link is handled, because that path
     * uses the same checks and task as the download button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_saver);
        // The completion result is not used; the ad loads below are issued right away without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadInterstitialAd();
        adView = findViewById(R.id.adView_story_saver_activity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        downloadButton = findViewById(R.id.download_story);
        pasteLinkButton = findViewById(R.id.paste_link_story_dialog);
        linkEditText = findViewById(R.id.paste_story_link);
        selectFromListButton = findViewById(R.id.select_from_story_list);
        goBackButton = findViewById(R.id.go_back_story);
        pasteLinkButton.setOnClickListener(this::pasteLink);
        downloadButton.setOnClickListener(this::onDownloadClick);
        selectFromListButton.setOnClickListener(this::onSelectFromListClick);
        goBackButton.setOnClickListener(this::onGoBackClick);
        // Handles a shared link like onDownloadClick but without the empty-field check, and with
        // the not_supported string instead of not_supported_txt for non-Instagram links.
        if (getIntent().getStringExtra("link_in") != null) {
            if (checkIntentLink) {
                if (isInstagramLink(getIntent().getStringExtra("link_in"))) {
                    if (isNetworkAvailable()) {
                        if (getIntent().getStringExtra("link_in")
                                .contains("?igshid=")) {
                            int queryIndex = getIntent().getStringExtra("link_in")
                                    .indexOf("?igshid=");
                            String cleanLink = getIntent().getStringExtra("link_in")
                                    .substring(0, queryIndex);
                            new StoriesLoadTask("download_story").execute(
                                    cleanLink + "?__a=1&__d=dis");
                        } else {
                            new StoriesLoadTask("download_story").execute(
                                    getIntent().getStringExtra("link_in") + "?__a=1&__d=dis");
                        }
                    } else {
                        Toast.makeText(this,
                                getString(R.string.please_connect_to_internet), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this,
                            getString(R.string.not_supported), Toast.LENGTH_LONG).show();
                }
                // Cleared whatever the outcome (started, no network or unsupported), so the link
                // is tried only once per instance.
                checkIntentLink = false;
            }
        }

    }


    /**
     * Turns a story link into lists of media and thumbnail URLs. It returns "nothing" when no
     * cookie exists, "success" after parsing, and "" on any exception; onPostExecute branches on
     * these three values.
     */
    private class StoriesLoadTask extends BaseAsyncTask<String, String, String> {

        /**
         * Parallel lists: index i of storyUrls and of thumbs describe the same story item, and
         * both are sent as extras to StoriesListActivity.
         */
        ArrayList<String> storyUrls = new ArrayList<>();
        ArrayList<String> thumbs = new ArrayList<>();
        AlertDialog progressDialog;
        View progressView;
        TextView messageText;


        public StoriesLoadTask(String tag) {
            super(tag);
        }

        /**
         * The builder's setCancelable(true) is overridden by setCancelable(false) on the dialog
         * itself, so the dialog cannot be dismissed until onPostExecute does it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(StorySaverLoginActivity.this);
            progressDialogBuilder.setCancelable(true);
            progressView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            messageText = progressView.findViewById(R.id.message_dia);
            messageText.setText(R.string.please_wait_progress);
            progressDialogBuilder.setView(progressView);
            progressDialog = progressDialogBuilder.create();
            try {
                // The transparent background lets the inflated layout set the dialog's look; a
                // null window throws and is ignored, leaving the default background.
                progressDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {}
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Two requests in sequence: the link with the suffix gives the user id, then a GraphQL
         * query for that id gives the reel items. A missing key or index, a network error or a
         * parse error lands in the catch and yields "".
         */
        @Override
        public String doInBackground(String... url) {
            int i, identify;
            String cookie = null, cookie1 = null, result = "";
            try {
                // Asks the legacy cookie sync manager to sync WebView cookies before reading them;
                // if it is unavailable the exception is ignored and the read still happens.
                CookieSyncManager.getInstance().sync();
            } catch (Exception ignored) {}
            try {
                cookie1 = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                cookie1.toString();
            } catch (Exception ignored) {}
            try {
                // With no instagram.com cookie, no request is made at all; "nothing" makes
                // onPostExecute offer the login browser.
                if (cookie1 == null) {
                    return "nothing";
                } else {
                    // A Jsoup timeout of 0 means no time limit, so the progress dialog stays up
                    // until the server answers or the connection fails.
                    String txtresponse = Jsoup.connect(url[0])
                            .ignoreContentType(true)
                            .header("Cookie", cookie1)
                            .timeout(0)
                            .execute()
                            .body();
                    JSONObject jsonObject = new JSONObject(txtresponse);
                    // getJSONObject and getString throw when "user" or "id" is missing, which ends
                    // the task with "".
                    String id = jsonObject.getJSONObject("user")
                            .getString("id");
                    // The user id is the only dynamic part; it is spliced between fixed, already
                    // percent-encoded pieces of the variables parameter.
                    String urlReel = "https://www.instagram.com/graphql/query/?query_hash=de8017ee0a7c9c45ec4260733d81ea31&variables=%7B%22reel_ids%22%3A%5B%22" + id + "%22%5D%2C%22tag_names%22%3A%5B%5D%2C%22location_ids%22%3A%5B%5D%2C%22highlight_reel_ids%22%3A%5B%5D%2C%22precomposed_overlay%22%3Afalse%2C%22show_story_viewer_list%22%3Atrue%2C%22story_viewer_fetch_count%22%3A50%2C%22story_viewer_cursor%22%3A%22%22%7D";

                    try {
                        CookieSyncManager.getInstance().sync();
                    } catch (Exception ignored) {}

                    try {
                        // The cookie is read again after the first request, so the second request
                        // carries whatever the store holds now rather than the earlier copy.
                        cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                        cookie.toString();
                    } catch (Exception ignored) {}
                    String response = Jsoup.connect(urlReel)
                            .header("Cookie", cookie)
                            .ignoreContentType(true)
                            .timeout(0)
                            .execute()
                            .body();
                    // Only the first reel is read; an empty reels list or null fields throw and
                    // fall into the catch.
                    StoriesResponse story = new GsonBuilder().create()
                            .fromJson(response, StoriesResponse.class);
                    int size = story.getData()
                            .getReels()
                            .get(0)
                            .getItems()
                            .size();
                    if (url[0].contains("stories")) {
                        // The story id is the path segment after "stories/<user name>/"
                        identify = url[0].indexOf("stories") + "stories".length() + 1;
                        String link = url[0];
                        int idStart = link.indexOf("/", identify) + 1;
                        int idEnd = link.indexOf("/", idStart);
                        // Without a slash after the id, as in ".../stories/abc/123?__a=1&__d=dis",
                        // the "?" of the added suffix ends the id. Links passed in here always
                        // carry that suffix, so a "?" is present.
                        if (idEnd == -1) {
                            idEnd = link.indexOf("?", idStart);
                        }
                        String storyId = link.substring(idStart, idEnd);
                        // Only items whose getId() equals the extracted segment are kept. If none
                        // match, both lists stay empty and the task still reports "success".
                        for (i = 0; i < size; i++) {

                            if (story.getData()
                                    .getReels()
                                    .get(0)
                                    .getItems()
                                    .get(i)
                                    .getId()
                                    .equals(storyId)) {

                                thumbs.add(story.getData()
                                        .getReels()
                                        .get(0)
                                        .getItems()
                                        .get(i)
                                        .getDisplayResources()
                                        .get(0)
                                        .getUrl());

                                // When isVideo() is set, the story URL is the first entry of getVideoResources().
                                // Otherwise the same value used for the thumbnail is stored as the
                                // story URL. This keeps storyUrls and thumbs the same length with
                                // matching indexes.
                                if (story.getData()
                                        .getReels()
                                        .get(0)
                                        .getItems()
                                        .get(i)
                                        .isVideo()) {

                                    storyUrls.add(story.getData()
                                            .getReels()
                                            .get(0)
                                            .getItems()
                                            .get(i)
                                            .getVideoResources()
                                            .get(0)
                                            .getUrl());
                                } else {
                                    storyUrls.add(story.getData()
                                            .getReels()
                                            .get(0)
                                            .getItems()
                                            .get(i)
                                            .getDisplayResources()
                                            .get(0)
                                            .getUrl());
                                }

                            }

                        }
                    } else {
                        // A link without "stories" (for example a profile link) keeps every item
                        // of the first reel, in server order, building both lists the same way as
                        // the branch above.
                        for (i = 0; i < size; i++) {

                            thumbs.add(story.getData()
                                    .getReels()
                                    .get(0)
                                    .getItems()
                                    .get(i)
                                    .getDisplayResources()
                                    .get(0)
                                    .getUrl());

                            if (story.getData()
                                    .getReels()
                                    .get(0)
                                    .getItems()
                                    .get(i)
                                    .isVideo()) {

                                storyUrls.add(story.getData()
                                        .getReels()
                                        .get(0)
                                        .getItems()
                                        .get(i)
                                        .getVideoResources()
                                        .get(0)
                                        .getUrl());
                            } else {
                                storyUrls.add(story.getData()
                                        .getReels()
                                        .get(0)
                                        .getItems()
                                        .get(i)
                                        .getDisplayResources()
                                        .get(0)
                                        .getUrl());
                            }

                        }
                    }
                    // Set only after the loops finish, so "success" means the lists are complete,
                    // though they may be empty.
                    result = "success";
                }
                return result;
            } catch (Exception e) {
                // Every failure is collapsed to the same empty result, so onPostExecute cannot
                // tell a network error from an unexpected response shape.
                return "";
            }
        }

        /**
         * The progress dialog is dismissed before branching, so it closes whichever result
         * arrived.
         */
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both the non-success branches show the same dialog, whose login button opens
            // BrowserActivity; the user can log in there so that a later attempt finds a cookie.
            if (result.equals("nothing")) {
                Dialog logDialog = new Dialog(StorySaverLoginActivity.this);
                logDialog.setContentView(R.layout.custom_dia_story_log);
                Button loginButton = logDialog.findViewById(R.id.custom_dia_story_li);
                TextView cancelButton = logDialog.findViewById(R.id.custom_dia_story_cancel);
                loginButton.setOnClickListener(v -> {
                    logDialog.dismiss();
                    startActivity(new Intent(StorySaverLoginActivity.this, BrowserActivity.class));
                });
                cancelButton.setOnClickListener(v -> logDialog.dismiss());
                logDialog.show();
            } else if (result.equals("success")) {
                // The ArrayLists go in as Serializable extras under "stories_list" and "thumb";
                // StoriesListActivity must read them under these keys.
                Intent i = new Intent(StorySaverLoginActivity.this, StoriesListActivity.class);
                i.putExtra("stories_list", storyUrls);
                i.putExtra("thumb", thumbs);
                startActivity(i);
            } else {
                Dialog logDialog = new Dialog(StorySaverLoginActivity.this);
                logDialog.setContentView(R.layout.custom_dia_story_log);
                Button loginButton = logDialog.findViewById(R.id.custom_dia_story_li);
                TextView cancelButton = logDialog.findViewById(R.id.custom_dia_story_cancel);
                loginButton.setOnClickListener(v -> {
                    logDialog.dismiss();
                    startActivity(new Intent(StorySaverLoginActivity.this, BrowserActivity.class));
                });
                cancelButton.setOnClickListener(v -> logDialog.dismiss());
                logDialog.show();
            }
        }
    }

    /**
     * Builds the list of accounts in the story tray: a home page request first, then a GraphQL
     * tray query. It returns "success" or ""; nothing in doInBackground returns "nothing".
     */
    private class UsersLoadTask extends BaseAsyncTask<String, Void, String> {

        /**
         * Three parallel lists, one entry per tray edge, so index i holds the name, the profile
         * picture URL and the id of the same account.
         */
        ArrayList<String> usernames = new ArrayList<>();
        ArrayList<String> thumbs = new ArrayList<>();
        ArrayList<String> userIds = new ArrayList<>();
        AlertDialog progressDialog;
        View progressView;
        TextView messageText;

        public UsersLoadTask(String tag) {
            super(tag);
        }

        @Override
        public void onPreExecute() {
            // Same non-cancelable progress dialog as StoriesLoadTask, dismissed in onPostExecute.
            super.onPreExecute();
            AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(StorySaverLoginActivity.this);
            progressDialogBuilder.setCancelable(true);
            progressView = getLayoutInflater().inflate(R.layout.downloading_dialog_layout, null);
            messageText = progressView.findViewById(R.id.message_dia);
            messageText.setText(R.string.please_wait_progress);
            progressDialogBuilder.setView(progressView);
            progressDialog = progressDialogBuilder.create();
            try {
                progressDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ignored) {}
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Unlike StoriesLoadTask, a missing cookie does not stop the task; both requests are then
         * made without a Cookie header.
         */
        @Override
        public String doInBackground(String... url) {
            int i;
            String cookie = null, cookie1 = null;
            try {
                CookieSyncManager.getInstance().sync();
            } catch (Exception ignored) {}
            try {
                cookie1 = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                cookie1.toString();
            } catch (Exception ignored) {}
            try {
                String urlHome = url[0];
                if (cookie1 == null) {
                    // The home page body is discarded; this request matters only because a failure
                    // here throws and ends the task with "".
                    Jsoup.connect(urlHome)
                            .timeout(0)
                            .get()
                            .toString();
                } else {
                    Jsoup.connect(urlHome)
                            .header("Cookie", cookie1)
                            .timeout(0)
                            .get()
                            .toString();
                }
                try {
                    CookieSyncManager.getInstance().sync();
                } catch (Exception ignored) {}
                try {
                    cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
                    cookie.toString();
                } catch (Exception ignored) {}
                String urlReel = "https://www.instagram.com/graphql/query/?query_hash=d747cda979152878fe8c8ee570dfeeb5&variables=%7B%22only_stories%22%3Atrue%2C%22stories_prefetch%22%3Atrue%2C%22stories_video_dash_manifest%22%3Afalse%7D";
                String response;
                // Whether to send a cookie is decided by the first read (cookie1), but the value
                // sent is the second read (cookie).
                if (cookie1 == null) {
                    response = Jsoup.connect(urlReel)
                            .ignoreContentType(true)
                            .timeout(0)
                            .execute()
                            .body();
                } else {
                    response = Jsoup.connect(urlReel)
                            .header("Cookie", cookie)
                            .ignoreContentType(true)
                            .timeout(0)
                            .execute()
                            .body();
                }
                StoryResponse story = new GsonBuilder().create()
                        .fromJson(response, StoryResponse.class);
                // Any null link in this chain of getters, or a response of another shape, throws
                // and turns the result into "".
                int size = story.getData()
                        .getUser()
                        .getFeedReelsTray()
                        .getEdgeReelsTrayToReel()
                        .getEdges()
                        .size();
                // Entries are added in tray order, and all three lists grow together within each
                // pass.
                for (i = 0; i < size; i++) {

                    usernames.add(story.getData()
                            .getUser()
                            .getFeedReelsTray()
                            .getEdgeReelsTrayToReel()
                            .getEdges()
                            .get(i)
                            .getNode()
                            .getUser()
                            .getUsername());
                    thumbs.add(story.getData()
                            .getUser()
                            .getFeedReelsTray()
                            .getEdgeReelsTrayToReel()
                            .getEdges()
                            .get(i)
                            .getNode()
                            .getUser()
                            .getProfilePicUrl());
                    userIds.add(story.getData()
                            .getUser()
                            .getFeedReelsTray()
                            .getEdgeReelsTrayToReel()
                            .getEdges()
                            .get(i)
                            .getNode()
                            .getUser()
                            .getId());

                }
                return "success";
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Guarded against a null dialog, in case onPreExecute did not get as far as creating
            // it.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            if (result.equals("nothing")) {
                Dialog logDialog = new Dialog(StorySaverLoginActivity.this);
                logDialog.setContentView(R.layout.custom_dia_story_log);
                Button loginButton = logDialog.findViewById(R.id.custom_dia_story_li);
                TextView cancelButton = logDialog.findViewById(R.id.custom_dia_story_cancel);
                loginButton.setOnClickListener(v -> {
                    logDialog.dismiss();
                    startActivity(new Intent(StorySaverLoginActivity.this, BrowserActivity.class));
                });
                cancelButton.setOnClickListener(v -> logDialog.dismiss());
                logDialog.show();
            } else if (result.equals("success")) {
                // Opens StorySaverActivity with the three lists under "users_name", "thumb" and
                // "users_id"; that screen must read the same keys.
                Intent i = new Intent(StorySaverLoginActivity.this, StorySaverActivity.class);
                i.putExtra("users_name", usernames);
                i.putExtra("thumb", thumbs);
                i.putExtra("users_id", userIds);
                startActivity(i);
            } else {
                // Any failure offers the login browser, the same dialog as a missing cookie in
                // StoriesLoadTask.
                Dialog logDialog = new Dialog(StorySaverLoginActivity.this);
                logDialog.setContentView(R.layout.custom_dia_story_log);
                Button loginButton = logDialog.findViewById(R.id.custom_dia_story_li);
                TextView cancelButton = logDialog.findViewById(R.id.custom_dia_story_cancel);
                loginButton.setOnClickListener(v -> {
                    logDialog.dismiss();
                    startActivity(new Intent(StorySaverLoginActivity.this, BrowserActivity.class));
                });
                cancelButton.setOnClickListener(v -> logDialog.dismiss());
                logDialog.show();
            }
        }
    }
}
