/*
 * Hosts the status browser: a drawer-driven screen whose pager shows image and video tabs, plus a
 * saved-status tab below Android 10, for one status folder at a time. It also hosts banner and
 * interstitial ads and a direct-chat dialog. The chosen folder is kept as status_location in
 * StorageUtils' location preferences, and setupViewPager builds a new adapter so the tabs get new
 * fragments after a switch. From Android 10 the folders are reached through the system folder
 * picker. A grant method aims the picker at the folder and records pendingRequestCode;
 * onFolderPicked and handleFolderResult then check the picked URI, keep a persistable grant, store
 * it as statuses_uri or business_statuses_uri and rebuild the pager. The static navigationView and
 * StorageUtils' currentPage, statusDeleted and isRunning are shared with other classes.
 */
package sj.statussaver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hbb20.CountryCodePicker;

import app.beldazo.SavedStatusFragment;
import app.storage.StorageUtils;

import app.beldazo.BeldaZoFragment;
import app.beldazo.VideoStatusFragment;

import java.util.HashMap;

/**
 * The activity is also the drawer's item listener, so onNavigationItemSelected switches the folder
 * or opens the direct-chat dialog.
 */
public class DownloaderActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    /**
     * Both come from StorageUtils.getLocationPreferences in onCreate. prefsEditor is one editor
     * kept for the activity's life and used by the pre-Android 10 branches, while the later
     * branches open a fresh editor each time.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Null until a load succeeds, and cleared again as soon as the ad is shown, so onBackPressed
     * shows each loaded ad at most once.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    /**
     * Created in loadBannerAd, which runs from a post in onCreate; until then it is null, which
     * onPause and onResume check for.
     */
    private AdView adView;
    /**
     * The most recent permission dialog; the grant methods and the dialogs' leave buttons close it
     * through this field.
     */
    AlertDialog permissionDialog = null;
    /**
     * Which folder the open picker is for: 105 for business statuses, 106 for regular statuses.
     * The picker result carries no request code, so onFolderPicked and handleFolderResult read it
     * from here; it starts at 105.
     */
    int pendingRequestCode = 105;

    ViewPager2 viewPager;
    StatusPagerAdapter pagerAdapter;
    // The page callback and tab mediator of the current adapter, replaced on each setupViewPager.
    ViewPager2.OnPageChangeCallback pageCallback;
    TabLayoutMediator tabMediator;

    TabLayout tabLayout;
    HashMap<Integer, String> tabTitles;

    /**
     * Static so other classes can reach the drawer; onDestroy clears it only while it still holds
     * this instance's view.
     */
    public static NavigationView navigationView;

    /**
     * Registered only on Android 10 and later, so it stays null below that. Every grant method
     * that launches it is reached only from branches that already require Android 10.
     */
    ActivityResultLauncher<Intent> folderPicker ;

    /**
     * Allows one retry after a wrong pick: the first bad folder shows a try-again dialog and sets
     * this, and a second bad pick only shows a toast. Choosing either statuses item in the drawer
     * resets it.
     */
    boolean folderDialogShown = false;

    /**
     * Sets up the pager for WhatsApp Business statuses when access to their
     * folder was already granted; otherwise asks the user to grant it.
     */
    private void showBusinessFolderPrompt() {
        // A stored business grant means no picker is needed, so the location is switched and the
        // pager rebuilt right away.
        if (!prefs.getString("business_statuses_uri", "").equals("")) {
            SharedPreferences.Editor e = StorageUtils.getLocationPreferences(this).edit();
            e.putString("status_location", "/WhatsApp Business/Media/.Statuses");
            // already_shown goes back to "false" with every location switch made from Android 10
            // on in this class.
            e.putString("already_shown", "false");
            e.apply();
            setupViewPager(viewPager);
            return;
        }
        // Posted so it runs after the current event; the regular statuses item stays checked while
        // no business grant exists.
        navigationView.post(new Runnable() {
            @Override
            public void run() {
                navigationView.setCheckedItem(R.id.statuses);
            }
        });
        AlertDialog.Builder biz = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.permission_allow_folder_dialog, null);

        Button granBtn = dialogLayout.findViewById(R.id.grant_btn);
        LinearLayout forBusinessStatusClick = dialogLayout.findViewById(R.id.for_business_status_click_here_layout);
        // The click-here row is hidden in this dialog and in every other use of this layout in
        // this class.
        forBusinessStatusClick.setVisibility(View.GONE);

        Button dismissDialog = dialogLayout.findViewById(R.id.dismiss_dialog);
        // Made visible because the dialog can't be cancelled; leaving through it finishes the
        // whole activity.
        dismissDialog.setVisibility(View.VISIBLE);

        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                finish();
            }
        });

        granBtn.setOnClickListener(view -> grantBusinessFolderAccess(view));
        biz.setView(dialogLayout);
        // Back and outside taps don't close it, so the user must either grant or leave.
        biz.setCancelable(false);

        // Kept so grantBusinessFolderAccess can dismiss it once the picker is launched.
        permissionDialog = biz.show();

        biz.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics;
        // From Android 11, getDisplay gives the window's display and real metrics include the
        // system bars. If that throws, or on older versions, the default display's metrics are
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Display display = getDisplay();
                displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
            } catch (Exception e) {
                // Fall back to the default display.
                Display display = getWindowManager().getDefaultDisplay();
                displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
            }
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }

        float density = displayMetrics.density;

        // The container's width in pixels; it is 0 if layout hasn't happened yet.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }

        // Adaptive banners take their width in dp. For example, 1080 px at density 2.625 gives
        // 411.43, which is truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get the ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Opens the system folder picker at the business statuses folder and marks the request as 105.
     * createOpenDocumentTreeIntent needs Android 10, which every caller ensures.
     */
    private void grantBusinessFolderAccess(View view) {
        StorageManager sm;
        sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String startDir = "";
        // A different relative folder is used from Android 11 on than on Android 10.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

            startDir = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";

        } else {

            startDir = "WhatsApp%20Business%2FMedia%2F.Statuses";

        }
        // The volume's intent carries an initial URI for the volume root. Turning its root segment
        // into a document segment and appending the encoded colon and relative path makes it name
        // the folder itself, so the picker opens there.
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + startDir;

        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        // Raised before each picker launch in this class.
        StorageUtils.isRunning = true;
        // Read back when the result arrives, to tell the two folders apart.
        pendingRequestCode = 105;
        folderPicker.launch(intent);
        // Dismissed after the launch. Any exception is ignored, for instance when no dialog was
        // shown and the field is still null.
        try {
            permissionDialog.dismiss();
        } catch (Exception e){}
    }

    /**
     * Works like grantBusinessFolderAccess but for the regular statuses folder; 106 makes
     * handleFolderResult require .Statuses without Business.
     */
    private void grantStatusesFolderAccess(View view) {
        StorageManager sm;
        sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String startDir = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            startDir = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }else {
            startDir = "WhatsApp%2FMedia%2F.Statuses";
        }
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + startDir;

        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        StorageUtils.isRunning = true;
        pendingRequestCode = 106;
        folderPicker.launch(intent);
        try {
            permissionDialog.dismiss();
        } catch (Exception e){}
    }

    // Opens the folder picker at the WhatsApp Business statuses folder from
    // the dialog shown by the drawer's Business statuses item.
    private void grantBusinessFolderAccessFromMenu(View view) {
        StorageManager sm;
        sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String startDir = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            startDir = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
        } else {
            startDir = "WhatsApp%20Business%2FMedia%2F.Statuses";
        }
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + startDir;

        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        StorageUtils.isRunning = true;
        // Set to 105 so the result is handled as business even if the previous pick was for
        // regular statuses.
        pendingRequestCode = 105;
        folderPicker.launch(intent);
        try {
            permissionDialog.dismiss();
        } catch (Exception e){}
    }

    /**
     * Handles the result of the folder picker: a picked folder is processed,
     * a cancelled pick shows a message when opened for business statuses.
     */
    private void onFolderPicked(ActivityResult result) {
        // Only a successful pick is processed further; any other result code besides a cancel is
        // ignored.
        if (result.getResultCode() == RESULT_OK) {
            handleFolderResult(result);
        } else if (result.getResultCode() == RESULT_CANCELED && getIntent().getBooleanExtra("for_business_status",false)) {
            // A cancelled regular pick keeps the activity open, while a cancelled business pick
            // also finishes it.
            if (pendingRequestCode == 106) {
                // Statuses cancel
                Toast.makeText(this, getString(R.string.nothing_is_selected), Toast.LENGTH_LONG).show();
            } else {
                // Business statuses cancel
                Toast.makeText(this, getString(R.string.nothing_is_selected), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    /**
     * Retries from the business not-found dialog. It leaves pendingRequestCode as it is, because
     * that dialog is shown only while handling a 105 result, so the code is already 105.
     */
    private void grantBusinessFolderAccessFromDialog(View view) {
        StorageManager sm;
        sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String startDir = "";

        // The same version split as in the other grant methods, with the test written the other
        // way round.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            startDir = "WhatsApp%20Business%2FMedia%2F.Statuses";
        }else {
            startDir = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
        }
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + startDir;
        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        StorageUtils.isRunning = true;
        folderPicker.launch(intent);

        try {
            permissionDialog.dismiss();
        } catch (Exception e){}
    }

    /**
     * Retries from the regular not-found dialog and sets 106 again before launching.
     */
    private void grantStatusesFolderAccessFromDialog(View view) {
        StorageManager sm;
        sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String startDir = "";
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            startDir = "WhatsApp%2FMedia%2F.Statuses";
        }else {
            startDir = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        }
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        String scheme = uri.toString();
        scheme = scheme.replace("/root/", "/document/");
        scheme += "%3A" + startDir;

        uri = Uri.parse(scheme);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        StorageUtils.isRunning = true;
        pendingRequestCode = 106;
        folderPicker.launch(intent);
        try {
            permissionDialog.dismiss();
        } catch (Exception e){}
    }

    /**
     * Runs from a post in onCreate, so the container is already laid out and getAdSize can read
     * its width.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adUnit));

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);


        // Size and unit id must both be set on an AdView before loadAd is called.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // Request a new interstitial.

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loads asynchronously, and only one load is made per activity, from onCreate.
        // onBackPressed shows the ad only if this callback has stored it by then.
        InterstitialAd.load(this, getString(R.string.interstitial_adUnit), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }


    /**
     * The tabs reload by detaching and re-attaching themselves, but FragmentStateAdapter puts a
     * tab's view into its page only once. The view made on re-attach takes the old one's place
     * (also for the saved tab's own pages, hence recursive).
     */
    private void keepReloadedTabsInPages() {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The page container each fragment's last view sat in, keyed by fragment instance.
            final HashMap<Fragment, ViewGroup> pages = new HashMap<>();

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Recorded as the view is destroyed, while it is still attached to its page.
                if (f.getView() != null && f.getView().getParent() instanceof ViewGroup) {
                    pages.put(f, (ViewGroup) f.getView().getParent());
                }
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // Each recorded page is used once. Only a view with no parent is placed, so views
                // the adapter attaches itself are left alone, and the page is cleared first so it
                // holds a single view.
                ViewGroup page = pages.remove(f);
                if (page != null && v.getParent() == null) {
                    page.removeAllViews();
                    page.addView(v);
                }
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Drops the entry of a fragment that is gone for good, so no page is kept for it.
                pages.remove(f);
            }
        }, true);
    }

    /**
     * Registers the folder picker whose result is handled by onFolderPicked().
     */
    private void registerFolderPicker() {
        // registerForActivityResult must be called before the activity is started, which is why
        // onCreate calls this.
        folderPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onFolderPicked(result);
        });
    }

    /**
     * The lint check is suppressed because the flags passed to takePersistableUriPermission are
     * computed, not a constant.
     */
    @SuppressLint("WrongConstant")
    private void handleFolderResult(ActivityResult result) {

        // The request of the picker that just returned, fixed for the rest of this call.
        int requestCode = pendingRequestCode;

        // The picker exists only from Android 10, so on older versions nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (requestCode == 105) {

                if (result.getResultCode() == RESULT_OK) {

                    if (result.getData() != null) {

                        // The picked tree URI is checked by substring: it must contain both
                        // .Statuses and Business, and any other folder goes to the not-found
                        // branch.
                        if (result.getData().getData().toString().contains(".Statuses") && result.getData().getData().toString().contains("Business")) {

                            // Only the read and write bits the picker actually granted are kept.
                            // If it returned read, write and the persistable flag, takeFlags is
                            // read|write, and takePersistableUriPermission keeps that grant across
                            // restarts.
                            int takeFlags = (result.getData().getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                            //noinspection WrongConstant
                            getContentResolver().takePersistableUriPermission(result.getData().getData(), takeFlags);
                        }

                        // The same test again, this time to store the URI; a URI that passed above
                        // always passes here.
                        if (result.getData().getData().toString().contains(".Statuses") && result.getData().getData().toString().contains("Business")) {

                            // setBusinessWhatsapp URI
                            SharedPreferences.Editor prefsEditor1 = StorageUtils.getLocationPreferences(this).edit();
                            // Its non-empty value is what showBusinessFolderPrompt and the drawer
                            // check to skip the picker next time.
                            prefsEditor1.putString("business_statuses_uri", result.getData().getData().toString());
                            prefsEditor1.apply();

                            // set status_location .statuses/business
                            SharedPreferences.Editor prefsEditor = StorageUtils.getLocationPreferences(this).edit();
                            prefsEditor.putString("status_location", "/WhatsApp Business/Media/.Statuses");
                            prefsEditor.putString("already_shown", "false");
                            prefsEditor.apply();
                            // Rebuilt after apply; apply updates the in-memory preferences at
                            // once, so the new location is visible immediately.
                            setupViewPager(viewPager);

                            navigationView.post(new Runnable() {
                                @Override
                                public void run() {
                                    navigationView.setCheckedItem(R.id.business_statuses);
                                }
                            });

                        } else {

                            // The first bad pick since the last drawer choice shows a not-found
                            // dialog with a retry.
                            if (!folderDialogShown) {

                                AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.permission_allow_folder_dialog, null);

                                TextView heading = dialogLayout.findViewById(R.id.heading_storage_permission);
                                TextView desc = dialogLayout.findViewById(R.id.desc_storage_permission);
                                LinearLayout forBusinessStatusClick = dialogLayout.findViewById(R.id.for_business_status_click_here_layout);
                                forBusinessStatusClick.setVisibility(View.GONE);
                                heading.setText(R.string.not_found);
                                desc.setText(R.string.try_another_folder);
                                // Cancelable in normal use; when the activity was opened for
                                // business statuses, it becomes non-cancelable and gets a leave
                                // button instead.
                                permissionAlert.setCancelable(true);

                                if (getIntent().getBooleanExtra("for_business_status", false)) {
                                    permissionAlert.setCancelable(false);
                                    forBusinessStatusClick.setVisibility(View.GONE);
                                    Button dismissDialog = dialogLayout.findViewById(R.id.dismiss_dialog);
                                    dismissDialog.setVisibility(View.VISIBLE);

                                    dismissDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            permissionDialog.dismiss();
                                            finish();
                                        }
                                    });
                                }

                                Button granBtn = dialogLayout.findViewById(R.id.grant_btn);
                                // The retry keeps pendingRequestCode at 105.
                                granBtn.setOnClickListener(view -> grantBusinessFolderAccessFromDialog(view));

                                permissionAlert.setView(dialogLayout);

                                permissionDialog = permissionAlert.show();
                                // From now on, a further bad pick only shows a toast.
                                folderDialogShown = true;
                            } else {
                                // On a second bad pick the regular statuses item is checked again,
                                // and an activity opened for business statuses closes.
                                navigationView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationView.setCheckedItem(R.id.statuses);
                                    }
                                });

                                if (getIntent().getBooleanExtra("for_business_status", false)) {
                                    finish();
                                }
                                Toast.makeText(this, getString(R.string.not_found), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            // Statuses

            if (requestCode == 106) {

                if (result.getResultCode() == RESULT_OK) {

                    if (result.getData() != null) {

                        // Regular statuses need .Statuses and must not contain Business, so a
                        // business folder picked here is refused.
                        if (result.getData().getData().toString().contains(".Statuses") && !result.getData().getData().toString().contains("Business")) {

                            int takeFlags = (result.getData().getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                            //noinspection WrongConstant
                            getContentResolver().takePersistableUriPermission(result.getData().getData(), takeFlags);
                        }

                        if (result.getData().getData().toString().contains(".Statuses") && !result.getData().getData().toString().contains("Business")) {

                            SharedPreferences.Editor prefsEditor1 = StorageUtils.getLocationPreferences(this).edit();
                            // A non-empty statuses_uri lets the drawer skip the picker for regular
                            // statuses.
                            prefsEditor1.putString("statuses_uri", result.getData().getData().toString());
                            prefsEditor1.apply();

                            SharedPreferences.Editor prefsEditor = StorageUtils.getLocationPreferences(this).edit();
                            prefsEditor.putString("status_location", "/WhatsApp/Media/.Statuses");
                            prefsEditor.putString("already_shown", "false");
                            prefsEditor.apply();
                            setupViewPager(viewPager);
                            navigationView.post(new Runnable() {
                                @Override
                                public void run() {
                                    navigationView.setCheckedItem(R.id.statuses);
                                }
                            });

                        } else {

                            if (!folderDialogShown) {
                                AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.permission_allow_folder_dialog, null);

                                TextView heading = dialogLayout.findViewById(R.id.heading_storage_permission);
                                TextView desc = dialogLayout.findViewById(R.id.desc_storage_permission);

                                heading.setText(R.string.not_found);
                                desc.setText(R.string.try_another_folder);
                                permissionAlert.setCancelable(true);

                                LinearLayout forBusinessStatusClick = dialogLayout.findViewById(R.id.for_business_status_click_here_layout);
                                forBusinessStatusClick.setVisibility(View.GONE);

                                Button dismissDialog = dialogLayout.findViewById(R.id.dismiss_dialog);
                                // There is no leave button here, since this dialog can be
                                // cancelled.
                                dismissDialog.setVisibility(View.GONE);

                                Button granBtn = dialogLayout.findViewById(R.id.grant_btn);
                                granBtn.setOnClickListener(view -> grantStatusesFolderAccessFromDialog(view));

                                permissionAlert.setView(dialogLayout);

                                permissionDialog = permissionAlert.show();
                                folderDialogShown = true;
                            } else {
                                // After a second bad regular pick, the business item is checked
                                // again.
                                navigationView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationView.setCheckedItem(R.id.business_statuses);
                                    }
                                });
                                Toast.makeText(this, getString(R.string.not_found), Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the chat link from the dialog's number and opens it.
     */
    public void sendDirectMessage(EditText editText, CountryCodePicker ccp){
        // Empty input stops here with a toast; any non-empty text goes on to the picker.
        if (editText.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.please_enter_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            // The number is combined by the picker from its selected country code and the text
            // field registered in showDirectMessageDialog.
            String number = ccp.getFullNumber();
            try {
                // Opens the public click-to-chat link, and the system resolves it to whichever app
                // handles it. Any failure, such as having no handler, ends in a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.something_went_wrong_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showDirectMessageDialog(){
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only the dismiss button closes it. The chat button leaves it open, so
        // a number can be corrected and sent again.
        mbuilder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        mbuilder.setTitle(R.string.send_msg_directly_without_save_number);
        View dialogView = inflater.inflate(R.layout.direct_msg_layout, null);
        CountryCodePicker ccp = dialogView.findViewById(R.id.country_code_picker);
        EditText editText = dialogView.findViewById(R.id.phone_number);

        // Ties the text field to the picker so that getFullNumber can read it.
        ccp.registerCarrierNumberEditText(editText);
        mbuilder.setView(dialogView);
        final AlertDialog dialog = mbuilder.create();

        dialogView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.goto_chat_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDirectMessage(editText, ccp);
            }
        });

        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == R.id.statuses) {
            // A fresh drawer choice allows one retry dialog again.
            folderDialogShown = false;
            // Below Android 10 the folder is used by path, so no grant is needed and the location
            // is switched directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                prefsEditor.putString("status_location", "/WhatsApp/Media/.Statuses");
                prefsEditor.apply();
                setupViewPager(viewPager);
            } else {
                // From Android 10 a stored grant is required; an empty string means none has been
                // saved yet.
                if (!prefs.getString("statuses_uri", "").equals("")) {
                    SharedPreferences.Editor prefsEditor1 = StorageUtils.getLocationPreferences(this).edit();
                    prefsEditor1.putString("status_location", "/WhatsApp/Media/.Statuses");
                    prefsEditor1.putString("already_shown", "false");
                    prefsEditor1.apply();
                    setupViewPager(viewPager);
                    // Posted so it runs after this method has returned true, which checks the
                    // tapped item; the posted call decides the final check.
                    navigationView.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationView.setCheckedItem(R.id.statuses);
                        }
                    });
                } else {
                    // Keep the previous item checked until access is granted.
                    navigationView.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationView.setCheckedItem(R.id.business_statuses);
                        }
                    });
                    AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.permission_allow_folder_dialog, null);

                    Button granBtn = dialogLayout.findViewById(R.id.grant_btn);
                    LinearLayout forBusinessStatusClick = dialogLayout.findViewById(R.id.for_business_status_click_here_layout);
                    forBusinessStatusClick.setVisibility(View.GONE);

                    // This path sets request 106 through grantStatusesFolderAccess.
                    granBtn.setOnClickListener(view -> grantStatusesFolderAccess(view));

                    permissionAlert.setView(dialogLayout);
                    permissionAlert.setCancelable(true);

                    permissionDialog = permissionAlert.show();
                }
            }
        } else if (id == R.id.business_statuses) {
            folderDialogShown = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // As with regular statuses below Android 10, only the path is switched, and
                // already_shown is left as it is.
                prefsEditor.putString("status_location", "/WhatsApp Business/Media/.Statuses");
                prefsEditor.apply();
                setupViewPager(viewPager);
                navigationView.post(new Runnable() {
                    @Override
                    public void run() {
                        navigationView.setCheckedItem(R.id.business_statuses);
                    }
                });

            } else {
                // An empty business_statuses_uri means no business grant is stored yet.
                if (!prefs.getString("business_statuses_uri", "").equals("")) {
                    SharedPreferences.Editor prefsEditor1 = StorageUtils.getLocationPreferences(this).edit();
                    prefsEditor1.putString("status_location", "/WhatsApp Business/Media/.Statuses");
                    prefsEditor1.putString("already_shown", "false");
                    prefsEditor1.apply();
                    setupViewPager(viewPager);
                    navigationView.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationView.setCheckedItem(R.id.business_statuses);
                        }
                    });
                } else {
                    // Keep the previous item checked until access is granted.
                    navigationView.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationView.setCheckedItem(R.id.statuses);
                        }
                    });

                    AlertDialog.Builder permissionAlert = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.permission_allow_folder_dialog, null);

                    Button granBtn = dialogLayout.findViewById(R.id.grant_btn);
                    LinearLayout forBusinessStatusClick = dialogLayout.findViewById(R.id.for_business_status_click_here_layout);
                    forBusinessStatusClick.setVisibility(View.GONE);

                    // This path sets request 105 through grantBusinessFolderAccessFromMenu.
                    granBtn.setOnClickListener(view -> grantBusinessFolderAccessFromMenu(view));

                    permissionAlert.setView(dialogLayout);
                    permissionAlert.setCancelable(true);

                    permissionDialog = permissionAlert.show();
                }

            }
        } else if (id == R.id.direct_chat) {
            showDirectMessageDialog();
        }

        // Every selection closes the drawer, including the direct-chat one.
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true lets NavigationView mark the item as selected; the posted calls above run
        // later and can replace that check.
        return true;
    }

    public void setupViewPager(ViewPager2 viewPager) {

        // A new adapter is made on each call so that every tab gets a new fragment; onResume
        // re-sets this same instance.
        pagerAdapter = new StatusPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The old callback and mediator are removed before new ones are added. Otherwise page
        // changes would be reported twice and two mediators would drive the same tabs.
        if (pageCallback != null) viewPager.unregisterOnPageChangeCallback(pageCallback);
        if (tabMediator != null) tabMediator.detach();
        viewPager.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The page index is kept in StorageUtils.currentPage so onResume can restore the
                // same page after the adapter is reset.
                StorageUtils.currentPage = position;
            }
        });

        final TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                        // Titles exist for up to three positions. The mediator asks only for as
                        // many as getItemCount gives, which is two tabs from Android 10 and three
                        // below.
                        if (position == 0) {
                            tab.setText(getString(R.string.images_tab));
                        }
                        if (position == 1) {
                            tab.setText(getString(R.string.videos_tab));
                        }
                        if (position == 2) {
                            tab.setText(getString(R.string.saved_status_tab));
                        }
                    }
                });
        // attach builds the tabs from the adapter that was just set on the pager.
        tabLayoutMediator.attach();
        tabMediator = tabLayoutMediator;
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown first, and the activity finishes once it is closed or
        // fails to show; without one, it finishes at once. Back never goes to super, so it always
        // ends in finish.
        if (interstitialAd != null) {

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared when shown, so a later back press won't reuse a spent ad.
                    interstitialAd = null;
                }
            });
            interstitialAd.show(DownloaderActivity.this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);

        // The initialization result isn't awaited, and the ad loads below go ahead right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Registered before setupViewPager creates any tab, so every tab's views are tracked from
        // the start.
        keepReloadedTabsInPages();

        // The folder picker is only used on Android 10 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This must happen here in onCreate, since registering later than the start of the
            // activity is not allowed.
            registerFolderPicker();
        }


        loadInterstitialAd();

        adContainer = findViewById(R.id.ad_view_container1);

        // Posted so the banner is built after the first layout, when the container has its width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });


        prefs = StorageUtils.getLocationPreferences(this);
        prefsEditor = prefs.edit();

        toolbar = findViewById(R.id.toolbar);

        try {
            toolbar.setTitle("Status Saver");
        } catch (Exception e){}

        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Stored in the static field before any setupViewPager call, so it is set when the tabs
        // are created.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ImageView imageView = findViewById(R.id.ivtest);

        Glide.with(this).load(R.drawable.non_contest).into((ImageView) findViewById(R.id.ivtest));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the image opens a page through StorageUtils.openInBrowser.
                StorageUtils.openInBrowser(DownloaderActivity.this);

            }
        });

        tabTitles = new HashMap<>();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        try {
            // Opened with for_business_status: from Android 10 a business grant is needed first,
            // so the prompt decides whether the pager is set up now or only after a pick.
            if (getIntent().getBooleanExtra("for_business_status", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showBusinessFolderPrompt();
                } else {
                    // Below Android 10 no grant is needed, as in the drawer's business item.
                    prefsEditor.putString("status_location", "/WhatsApp Business/Media/.Statuses");
                    prefsEditor.apply();
                    setupViewPager(viewPager);
                }
            } else {
                // A normal start shows whatever status_location is already stored.
                setupViewPager(viewPager);
            }
        } catch (Exception e) { }

    }

    @Override
    public void onPause() {
        // A pause before the posted loadBannerAd has run finds no adView and skips it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // statusDeleted is set by the viewers after a deletion; when set, the adapter is re-attached so the
        // fragments are rebuilt, the stored page is restored, and the flag is cleared so this
        // happens once per deletion.
        if (StorageUtils.statusDeleted) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(StorageUtils.currentPage, false);
            StorageUtils.statusDeleted = false;
        }
        if (adView != null) {
            // The banner resumes after any pager reset above.
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragments reach the drawer through the static field; a finished activity's drawer
        // is not kept there.
        if (navigationView == findViewById(R.id.nav_view)) {
            navigationView = null;
        }
    }

    /**
     * The fixed tab set: images, videos and saved statuses, in that order.
     */
    static class StatusPagerAdapter extends FragmentStateAdapter {

        public StatusPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            if (position == 0) {
                return new BeldaZoFragment();
            }
            if (position == 1) {
                return new VideoStatusFragment();
            }
            if (position == 2) {
                return new SavedStatusFragment();
            }
            // Reached only for positions past 2, which getItemCount never produces.
            return null;
        }

        @Override
        public int getItemCount() {
            // From Android 10 only the first two tabs exist, so the saved tab is never created
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return 2;
            } else {
                return 3;
            }
        }
    }

}
