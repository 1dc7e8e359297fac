/*
 * Acts as the app's home menu: each tapped row opens a feature screen, a store or share intent, or
 * the browser, after checking storage permissions and, for saved statuses, a persisted folder
 * grant. On API 29 and up, the status flow asks the user to pick the statuses folder with the
 * system document-tree picker. handleFolderPickerResult filters that result, makes the grant
 * persistable and stores the URI as "statuses_uri" in the location preferences before
 * DownloaderActivity starts; below API 29, runtime read and write permissions are enough. onCreate
 * also drives consent gathering, ad setup, notification topic subscriptions and the routing of
 * plain-text links shared into the activity. The picker launcher is registered in onCreate before
 * any launch, StorageUtils.isRunning is set true just before each launch and cleared in onResume,
 * and the fields notFoundDialogShown and permissionDialog carry dialog state between the status
 * flow and the picker result.
 */
package sj.statussaver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import app.storage.StorageUtils;

import java.util.ArrayList;

/**
 * Lint's API-level check is silenced for the whole class; the API 29 storage-volume calls and the
 * API 26 channel code are reached only from branches that test Build.VERSION first.
 */
@SuppressLint("NewApi")

public class OptionsActivity extends AppCompatActivity {

    /**
     * Rows of the home menu; onCreate looks each one up and gives it exactly one click handler.
     */
    LinearLayout statusSaverLayout, inDownLayout, storyDownLayout, playGameLayout, rateAppLayout, shareAppLayout;
    Toolbar toolbar;

    /**
     * Only one native ad is held at a time. It is handed to destroy() when a newer ad replaces it and in
     * onDestroy.
     */
    private NativeAd nativeAd;
    /**
     * Filled in onCreate before the consent update is requested, and read again inside
     * loadConsentForm to test whether consent is still required.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds the most recently loaded consent form; it is overwritten each time loadConsentForm
     * succeeds.
     */
    private ConsentForm consentForm;

    /**
     * Registered only on API 29 and up, so it stays null on older devices; every launch site sits
     * inside a branch that already required API 29.
     */
    ActivityResultLauncher<Intent> folderPickerLauncher;
    /**
     * Fixed at 100 and never reassigned in this class, so the key check in
     * handleFolderPickerResult always passes.
     */
    int requestCode = 100;
    /**
     * Lets the "not found" dialog appear at most once per status-saver attempt; openStatusSaver
     * resets it, and later rejected picks in the same attempt fall through to a toast.
     */
    boolean notFoundDialogShown = false;
    /**
     * The folder dialog shown most recently. It stays null until one of those dialogs is shown, so
     * the picker launchers wrap dismiss() in a try block.
     */
    AlertDialog permissionDialog = null;

    // Shows a native ad every fourth time, a banner otherwise.
    private void setupAds() {
        // Both ad slots live in the activity layout; exactly one is made visible per call.
        AdView mAdView = findViewById(R.id.adView_options_activity);
        FrameLayout fl = findViewById(R.id.fl_adplaceholder);
        SharedPreferences preferences = StorageUtils.getLocationPreferences(this);
        SharedPreferences.Editor editor;
        // The "for_ad_times" counter is read, and while it is below 3 a banner loads and the
        // counter goes up by one. On a fresh install the reads go 0, 1, 2 (banner each time,
        // storing 1, 2, 3), then the read of 3 loads the native ad and stores 0, so the cycle
        // repeats every four calls.
        if (preferences.getInt("for_ad_times", 0) >= 3) {
            // The banner view is collapsed so the native placeholder takes its place; loadNativeAd
            // fills the placeholder later, when the ad arrives.
            mAdView.setVisibility(View.GONE);
            fl.setVisibility(View.VISIBLE);
            loadNativeAd();
            editor = preferences.edit();
            editor.putInt("for_ad_times", 0);
        } else {
            mAdView.setVisibility(View.VISIBLE);
            fl.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            editor = preferences.edit();
            editor.putInt("for_ad_times", preferences.getInt("for_ad_times", 0) + 1);
        }
        // If apply() throws, the same edit is written with the synchronous commit() instead, so
        // the counter change still reaches storage.
        try {
            editor.apply();
        } catch (Exception e) {
            editor.commit();
        }
    }

    /**
     * Row handlers are thin wrappers with the View parameter, so onCreate can pass them as method
     * references to setOnClickListener.
     */
    private void onStatusSaverClick(View view) {
        openStatusSaver();
    }

    private void onInDownloaderClick(View view) {
        openInDownloader();
    }

    private void onStorySaverClick(View view) {
        openStorySaver();
    }

    private void onPlayGamesClick(View view) {
        // What opens is decided by StorageUtils.openInBrowser; this handler passes only the
        // activity as context.
        StorageUtils.openInBrowser(this);
    }

    private void onRateAppClick(View view) {
        // Opens this app's store listing through ACTION_VIEW, so whichever app handles the URL
        // receives it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=sj.statussaver"));
        startActivity(intent);
    }

    private void onShareAppClick(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the localized prefix followed by the store listing URL, offered to
        // any app that accepts plain text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_out_status_saver_app_at) + " https://play.google.com/store/apps/details?id=sj.statussaver");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Builds a document-tree picker intent that opens near the statuses folder of the primary
     * volume. The initial URI comes from the volume itself; any "/root/" segment becomes
     * "/document/", then "%3A" and the path are appended, %3A and %2F being the percent-encoded
     * colon and slash. So a URI ending in ".../root/R" becomes ".../document/R%3A" followed by the
     * path.
     */
    private void onGrantFolderClick(View view) {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        // Reading the initial URI back from the platform-built intent keeps the volume's own
        // authority and root, so only the suffix is composed here.
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        String path;
        // On API 30 and up the path points under Android/media; below that it points to a folder
        // at the top of shared storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        } else {
            path = "WhatsApp%2FMedia%2F.Statuses";
        }
        scheme = scheme.replace("/root/","/document/");
        scheme = scheme + "%3A"+path;
        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        // Marks that a picker is in flight; onResume clears the flag once the activity is back in
        // the foreground.
        StorageUtils.isRunning = true;
        // The pick result arrives in onFolderPickerResult through the launcher registered in
        // onCreate.
        folderPickerLauncher.launch(intent);
        // The grant dialog is closed after the launch; the try block absorbs the failure when no
        // dialog has been assigned yet.
        try {
            permissionDialog.dismiss();
        } catch (Exception ignored){}
    }

    /**
     * Cancelled or failed picks are dropped here, so the user simply returns to the menu with
     * nothing stored.
     */
    private void onFolderPickerResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleFolderPickerResult(result);
        }
    }

    /**
     * Retry path used by the "not found" dialog. It builds the picker URI the same way as
     * onGrantFolderClick, but the two folder strings are assigned the other way round: on API 30
     * and up the picker starts at the top-level folder, and below that under Android/media.
     */
    private void onTryAnotherFolderClick(View view) {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = "WhatsApp%2FMedia%2F.Statuses";
        } else {
            path = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }
        scheme = scheme.replace("/root/","/document/");
        scheme = scheme + "%3A"+path;
        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        // Same in-flight flag, result route and dialog dismissal as the first picker launch.
        StorageUtils.isRunning = true;
        folderPickerLauncher.launch(intent);
        try {
            permissionDialog.dismiss();
        } catch (Exception ignored){}
    }

    /**
     * Creates the notification channel on API 26 and up, where notifications must be posted to a
     * channel, then subscribes this install to three messaging topics. Any exception thrown along
     * the way is swallowed so the rest of onCreate still runs.
     */
    private void setupNotifications() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists does not add a second channel, so
                // calling this on every onCreate leaves a single channel.
                NotificationChannel notificationChannel = new NotificationChannel("StatusSaverNotifications", "StatusSaverNotifications", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            FirebaseMessaging.getInstance().subscribeToTopic("general").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Each completion result is read and discarded; a failed subscription leads to
                    // no retry, log or message.
                    task.isSuccessful();
                }
            });
            FirebaseMessaging.getInstance().subscribeToTopic("play_games").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    task.isSuccessful();
                }
            });
            FirebaseMessaging.getInstance().subscribeToTopic("story_saver").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    task.isSuccessful();
                }
            });
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * On API 29 and up the downloader opens at once without storage permissions. Below that, read
     * and write permissions are both needed, and a dialog explains why before the library asks for
     * them.
     */
    private void openInDownloader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivity(new Intent(OptionsActivity.this, DownloaderForInActivity.class));
        } else if (ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(OptionsActivity.this, DownloaderForInActivity.class));
        } else {
            // Not cancelable, so neither back nor an outside touch closes it; only its two buttons
            // do.
            AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
            View layout = getLayoutInflater().inflate(R.layout.permission_dia, null);
            TextView textView = layout.findViewById(R.id.permission_description);
            textView.setText(R.string.storage_permission_required_to_download_video_image_into_storage);
            builder.setView(layout);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.grant_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Null rationale and options are passed to the library; onGranted opens the
                    // downloader, while onDenied only shows a toast and leaves the user on the
                    // menu.
                    Permissions.check(OptionsActivity.this, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                            Toast.makeText(context, getString(R.string.please_grant_permission_toast), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onGranted() {
                            startActivity(new Intent(OptionsActivity.this, DownloaderForInActivity.class));
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.cancel_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Leads to DownloaderActivity by one of four routes. On API 29 and up with read permission and
     * a saved folder URI it opens directly; with read permission but no saved URI the folder-grant
     * dialog appears; without permission a request comes first, then the folder dialog. Below API
     * 29, read and write permissions alone are enough.
     */
    private void openStatusSaver() {
        // Each new attempt may show the "not found" dialog once more.
        notFoundDialogShown = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // An empty "statuses_uri" means no folder has been accepted yet; in this class the
                // key is written only by handleFolderPickerResult after a pick passes its filter.
                if (StorageUtils.getLocationPreferences(this).getString("statuses_uri", "").equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
                    View layout = getLayoutInflater().inflate(R.layout.permission_allow_folder_dialog, null);
                    Button button = layout.findViewById(R.id.grant_btn);
                    TextView clickHereForBusinessStatus = layout.findViewById(R.id.for_business_status_click_here);
                    button.setOnClickListener(this::onGrantFolderClick);
                    clickHereForBusinessStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The business-status link skips the folder pick and starts the
                            // downloader with "for_business_status" set to true.
                            Intent intent = new Intent(OptionsActivity.this, DownloaderActivity.class);
                            intent.putExtra("for_business_status", true);
                            startActivity(intent);
                            // permissionDialog was assigned by builder.show() below before any
                            // click can happen, so it refers to this dialog.
                            permissionDialog.dismiss();
                        }
                    });
                    builder.setView(layout);
                    builder.setCancelable(true);
                    // Kept in the field so the picker launchers and the business link can close
                    // it.
                    permissionDialog = builder.show();
                } else {
                    // A saved URI exists, so the location and the "already_shown" flag are reset
                    // before the downloader opens with the non-business source.
                    SharedPreferences.Editor editor = StorageUtils.getLocationPreferences(this).edit();
                    editor.putString("status_location", "/WhatsApp/Media/.Statuses");
                    editor.putString("already_shown", "false");
                    editor.apply();
                    Intent intent = new Intent(OptionsActivity.this, DownloaderActivity.class);
                    intent.putExtra("for_business_status", false);
                    startActivity(intent);
                }
            } else {
                // Without read permission on API 29 and up, a request dialog comes first; a grant
                // leads into the folder dialog rather than straight to the downloader.
                AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
                View layout = getLayoutInflater().inflate(R.layout.permission_dia, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TextView textView = layout.findViewById(R.id.permission_description);
                    textView.setText(R.string.storage_permission_required_to_get_all_status);
                }
                builder.setView(layout);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.grant_dialog_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only read permission is requested in this branch; write permission plays
                        // no part on API 29 and up.
                        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                        Permissions.check(OptionsActivity.this, permission, null, null, new PermissionHandler() {
                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                super.onDenied(context, deniedPermissions);
                                Toast.makeText(context, getString(R.string.please_grant_permission_toast), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onGranted() {
                                // After the grant, the same folder dialog as in the branch above
                                // appears, built from inside the permission handler.
                                AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
                                View layout = getLayoutInflater().inflate(R.layout.permission_allow_folder_dialog, null);
                                Button button = layout.findViewById(R.id.grant_btn);
                                TextView clickHereForBusinessStatus = layout.findViewById(R.id.for_business_status_click_here);
                                // The method reference resolves to launchFolderPicker in this
                                // anonymous handler, which repeats onGrantFolderClick's URI
                                // building, flag and dismissal.
                                button.setOnClickListener(this::launchFolderPicker);
                                clickHereForBusinessStatus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(OptionsActivity.this, DownloaderActivity.class);
                                        intent.putExtra("for_business_status", true);
                                        startActivity(intent);
                                        permissionDialog.dismiss();
                                    }
                                });
                                builder.setView(layout);
                                builder.setCancelable(true);
                                permissionDialog = builder.show();
                            }

                            private void launchFolderPicker(View view) {
                                StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
                                Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                                Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                                String scheme = uri.toString();
                                String path;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    path = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
                                } else {
                                    path = "WhatsApp%2FMedia%2F.Statuses";
                                }
                                scheme = scheme.replace("/root/","/document/");
                                scheme = scheme + "%3A"+path;
                                uri = Uri.parse(scheme);
                                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                                StorageUtils.isRunning = true;
                                folderPickerLauncher.launch(intent);
                                try {
                                    permissionDialog.dismiss();
                                } catch (Exception ignored){}
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel_dialog_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else if (ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Below API 29 the fixed location string is used and DownloaderActivity starts without
            // the business extra.
            SharedPreferences.Editor editor = StorageUtils.getLocationPreferences(this).edit();
            editor.putString("status_location", "/WhatsApp/Media/.Statuses");
            editor.putString("already_shown", "false");
            editor.apply();
            startActivity(new Intent(OptionsActivity.this, DownloaderActivity.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
            View layout = getLayoutInflater().inflate(R.layout.permission_dia, null);
            builder.setView(layout);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.grant_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(OptionsActivity.this, permission, null, null, new PermissionHandler() {
                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                            Toast.makeText(context, getString(R.string.please_grant_permission_toast), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onGranted() {
                            // The same preference writes follow a late grant; OptionsActivity.this
                            // is passed because this code runs inside the handler object.
                            SharedPreferences.Editor editor = StorageUtils.getLocationPreferences(OptionsActivity.this).edit();
                            editor.putString("status_location", "/WhatsApp/Media/.Statuses");
                            editor.putString("already_shown", "false");
                            editor.apply();
                            startActivity(new Intent(OptionsActivity.this, DownloaderActivity.class));
                        }

                    });
                }
            });
            builder.setNegativeButton(R.string.cancel_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Follows the same checks as openInDownloader, with the story-saver login screen as the target
     * and its own permission message.
     */
    private void openStorySaver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivity(new Intent(OptionsActivity.this, StorySaverLoginActivity.class));
        } else if (ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(OptionsActivity.this, StorySaverLoginActivity.class));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
            View layout = getLayoutInflater().inflate(R.layout.permission_dia, null);
            TextView textView = layout.findViewById(R.id.permission_description);
            textView.setText(R.string.storage_permission_required_to_download_stories_into_storage);
            builder.setView(layout);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.grant_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(OptionsActivity.this, permission, null, null, new PermissionHandler() {
                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            super.onDenied(context, deniedPermissions);
                            Toast.makeText(context, getString(R.string.please_grant_permission_toast), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onGranted() {
                            startActivity(new Intent(OptionsActivity.this, StorySaverLoginActivity.class));
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.cancel_dialog_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Binds one loaded ad to the inflated layout: each asset view is first registered with the
     * NativeAdView, then filled, and a view whose asset the ad lacks is hidden. Body, call to
     * action, price, store, rating and advertiser use INVISIBLE, which keeps their space in the
     * layout; a missing icon uses GONE and collapses it.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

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


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is registered and filled, so the SDK attaches
        // the ad to the finished views.
        adView.setNativeAd(nativeAd);

        // Any exception while reaching the video controller is caught, leaving the populated ad on
        // screen; the end-of-video callback only defers to the superclass.
        try {
            VideoController vc = nativeAd.getMediaContent().getVideoController();
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds an AdLoader for the native unit ID taken from resources and issues one request; video
     * assets start muted through the options set below.
     */
    private void loadNativeAd() {
        String nativeAdUnitId = getString(R.string.native_adUnit);
        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The earlier ad, if any, goes through destroy() before the field is overwritten, the
                // same as in onDestroy.
                if (OptionsActivity.this.nativeAd != null)
                    OptionsActivity.this.nativeAd.destroy();
                OptionsActivity.this.nativeAd = nativeAd;
                try {
                    // An exception during inflation or binding is swallowed; if it comes before
                    // removeAllViews, the placeholder keeps its previous children.
                    FrameLayout fl = findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    populateNativeAdView(nativeAd, adView);
                    // Old children are cleared first so the placeholder holds a single ad view.
                    fl.removeAllViews();
                    fl.addView(adView);
                } catch (Exception e) {
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);


        // A failed load is ignored: the placeholder stays visible with whatever it already held,
        // empty on a first failure.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * registerForActivityResult must be called before the activity is started, so this runs from
     * onCreate; onFolderPickerResult receives every result.
     */
    private void registerFolderPicker() {
        folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFolderPickerResult);
    }

    /**
     * WrongConstant lint is silenced because the flags passed to takePersistableUriPermission come
     * from masking the result intent's flags.
     */
    @SuppressLint("WrongConstant")
    private void handleFolderPickerResult(ActivityResult result) {
        // take_flags gets a value only when the picked URI passes the filter below.
        int take_flags, key = requestCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (key == 100) {
                // result.getData() can be null even for an OK result. Without a returned intent nothing
                // is stored.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                    // A pick counts as the statuses folder when its URI text contains ".Statuses"
                    // and does not contain "Business"; one containing both fails. Only an accepted
                    // pick has its grant made persistable, keeping access across restarts.
                    if (result.getData().getData().toString().contains(".Statuses") && !result.getData().getData().toString().contains("Business")) {
                        // The mask keeps just the read and write grant bits the picker returned; a
                        // result flagged with read and some unrelated bit yields
                        // FLAG_GRANT_READ_URI_PERMISSION alone.
                        take_flags = result.getData().getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(result.getData().getData(), take_flags);
                    }

                    // These two keys are written for every OK result that carries data, accepted
                    // or not.
                    SharedPreferences.Editor editor = StorageUtils.getLocationPreferences(this).edit();
                    editor.putString("status_location", "/WhatsApp/Media/.Statuses");
                    editor.putString("already_shown", "false");
                    editor.apply();
                    if (result.getData().getData().toString().contains(".Statuses") && !result.getData().getData().toString().contains("Business")) {
                        SharedPreferences.Editor editor3 = StorageUtils.getLocationPreferences(OptionsActivity.this).edit();
                        // The accepted tree URI is saved as text; openStatusSaver checks this key
                        // and skips the folder dialog once it is set.
                        editor3.putString("statuses_uri", result.getData().getData().toString());
                        editor3.apply();
                        Intent intent = new Intent(OptionsActivity.this, DownloaderActivity.class);
                        intent.putExtra("for_business_status", false);
                        startActivity(intent);
                    } else if (!notFoundDialogShown) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
                        View layout = getLayoutInflater().inflate(R.layout.permission_allow_folder_dialog, null);
                        TextView heading = layout.findViewById(R.id.heading_storage_permission);
                        TextView desc = layout.findViewById(R.id.desc_storage_permission);
                        LinearLayout forBusinessLayout = layout.findViewById(R.id.for_business_status_click_here_layout);
                        forBusinessLayout.setVisibility(View.GONE);
                        heading.setText(R.string.not_found);
                        desc.setText(R.string.try_another_folder);
                        Button button = layout.findViewById(R.id.grant_btn);
                        button.setOnClickListener(this::onTryAnotherFolderClick);
                        builder.setView(layout);
                        builder.setCancelable(true);
                        permissionDialog = builder.show();
                        notFoundDialogShown = true;
                    }
                    else
                    {
                        // Once that dialog has been shown in this attempt, further rejected picks
                        // only get a long toast.
                        Toast.makeText(this,getString(R.string.not_found),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Loads the consent form and shows it while the status is REQUIRED. Dismissal calls this
     * method again, so the form keeps reappearing until the status changes; a load failure ends
     * the cycle silently.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                OptionsActivity.this.consentForm = consentForm;
                // Reads the consentInformation field, so onCreate must have set it before this
                // runs.
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(OptionsActivity.this,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    loadConsentForm();
                                }
                            });
                }

            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
            }
        });
    }

    /**
     * Back press opens a yes/no dialog instead of leaving at once; only the yes button finishes
     * the activity, and the superclass handler is never called.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_layout);
        Button yesExit = dialog.findViewById(R.id.yes_exit);
        Button noDismiss = dialog.findViewById(R.id.no_dismiss);
        yesExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        noDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Consent update and ads SDK setup are only requested here; setupAds loads an ad without
     * waiting for either callback. registerFolderPicker runs here, before the activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);

        toolbar = findViewById(R.id.toolbar_options);
        setSupportActionBar(toolbar);

        // The consent update is requested on every onCreate. loadConsentForm runs only if the
        // update succeeds and isConsentFormAvailable() holds.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // The update runs asynchronously; success chains into loadConsentForm when a form is
        // available, and failure leaves the rest of onCreate unaffected.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            OptionsActivity.this.loadConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        // Consent gathering failed.
                    }
                });

// Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Runs on every creation, so a configuration change such as rotation also advances the ad
        // counter.
        setupAds();

        // Only the API 29+ status flow launches the picker, so older devices skip the
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerFolderPicker();
        }
        rateAppLayout = findViewById(R.id.rate_app_layout);
        shareAppLayout = findViewById(R.id.share_app_layout);
        statusSaverLayout = findViewById(R.id.status_saver_layout);
        inDownLayout = findViewById(R.id.in_down_layout);
        storyDownLayout = findViewById(R.id.story_down_layout);
        playGameLayout = findViewById(R.id.play_game_layout);
        statusSaverLayout.setOnClickListener(this::onStatusSaverClick);
        inDownLayout.setOnClickListener(this::onInDownloaderClick);
        storyDownLayout.setOnClickListener(this::onStorySaverClick);
        playGameLayout.setOnClickListener(this::onPlayGamesClick);
        rateAppLayout.setOnClickListener(this::onRateAppClick);
        shareAppLayout.setOnClickListener(this::onShareAppClick);
        // Channel creation and topic subscriptions are requested on every creation.
        setupNotifications();

        Intent intent; String action; String type;

        // Routes plain-text links shared into the activity. The savedInstanceState check keeps a
        // recreated activity, for example after rotation, from opening the target a second time.
        // Text containing "stories" goes to the story-saver login and anything else to the
        // downloader, with the text passed in "link_in".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = getIntent();
            action = intent.getAction();
            type = intent.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null && savedInstanceState == null) {
                if ("text/plain".equals(type) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
                    if (intent.getStringExtra(Intent.EXTRA_TEXT).contains("stories")) {
                        Intent intent1 = new Intent(OptionsActivity.this, StorySaverLoginActivity.class);
                        intent1.putExtra("link_in", intent.getStringExtra(Intent.EXTRA_TEXT));
                        startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(OptionsActivity.this, DownloaderForInActivity.class);
                        intent2.putExtra("link_in", intent.getStringExtra(Intent.EXTRA_TEXT));
                        startActivity(intent2);
                    }
                }
            }
        } else {
            // Below API 29 the same routing needs both read and write permissions, and asks for
            // them first when either is missing.
            intent = getIntent();
            action = intent.getAction();
            type = intent.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null && savedInstanceState == null) {
                if ("text/plain".equals(type) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
                    if (ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(OptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (intent.getStringExtra(Intent.EXTRA_TEXT).contains("stories")) {
                            Intent intent1 = new Intent(OptionsActivity.this, StorySaverLoginActivity.class);
                            intent1.putExtra("link_in", intent.getStringExtra(Intent.EXTRA_TEXT));
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(OptionsActivity.this, DownloaderForInActivity.class);
                            intent1.putExtra("link_in", intent.getStringExtra(Intent.EXTRA_TEXT));
                            startActivity(intent1);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OptionsActivity.this, R.style.AlertDialogTheme);
                        View layout = getLayoutInflater().inflate(R.layout.permission_dia, null);
                        TextView textView = layout.findViewById(R.id.permission_description);
                        // The permission message matches the screen the link will open, chosen
                        // with the same "stories" test.
                        textView.setText((intent.getStringExtra(Intent.EXTRA_TEXT).contains("stories")) ? R.string.storage_permission_required_to_download_stories_into_storage : R.string.storage_permission_required_video_images_dialog);
                        builder.setView(layout);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.grant_dialog_txt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                Permissions.check(OptionsActivity.this, permissions, null, null, new PermissionHandler() {
                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                        super.onDenied(context, deniedPermissions);
                                        Toast.makeText(context, getString(R.string.please_grant_permission_toast), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onGranted() {
                                        // After the grant, routing is worked out again from
                                        // getIntent() with the same "stories" test, without the
                                        // savedInstanceState check.
                                        Intent intent = getIntent();
                                        String action = intent.getAction();
                                        String type = intent.getType();
                                        if (Intent.ACTION_SEND.equals(action) && type != null) {
                                            if ("text/plain".equals(type)) {
                                                Intent intent1;
                                                if (intent.getStringExtra(Intent.EXTRA_TEXT).contains("stories")) {
                                                    intent1 = new Intent(OptionsActivity.this, StorySaverLoginActivity.class);
                                                }
                                                else
                                                {
                                                    intent1 = new Intent(OptionsActivity.this, DownloaderForInActivity.class);
                                                }
                                                intent1.putExtra("link_in", intent.getStringExtra(Intent.EXTRA_TEXT));
                                                startActivity(intent1);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton(R.string.cancel_dialog_txt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu whose item IDs onOptionsItemSelected compares against.
        getMenuInflater().inflate(R.menu.activity_options_drawer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The held native ad goes through destroy() before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The two ID checks are separate ifs, and both fall through to the superclass call, whose
        // return value is returned.
        if (item.getItemId() == R.id.privacy_policy_options) {
            // Opens the privacy policy page in whichever app handles ACTION_VIEW for the URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/p/blog-page.html")));
        }
        if (item.getItemId() == R.id.license_options) {
            new t9.e_2(OptionsActivity.this, R.style.AlertDialogTheme)
                    .l(R.string.license_txt)
                    .h(Color.WHITE)
                    .i(new t9.a_2(getString(R.string.license_txt), "http://www.apache.org/licenses/LICENSE-2.0", t9.b_2.v.a()))
                    .j(R.string.ok_txt, new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).n();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground, including the return from the document picker, clears the
        // flag set before each picker launch.
        StorageUtils.isRunning = false;
    }

}
