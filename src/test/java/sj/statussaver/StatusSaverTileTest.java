/*
 * Drives the home screen's status saver tile under Robolectric. Each test gets a temporary device
 * storage holding both the personal and the business statuses folders, with read external storage
 * granted. The helpers run in order: tapTile opens OptionsActivity and clicks the tile, grant
 * clicks the dialog's grant button and returns the folder-picker intent, and pick feeds a chosen
 * tree URI back as the activity result. The tests then check what the location preferences and
 * persisted URI permissions hold, and whether DownloaderActivity was started for non-business
 * statuses.
 */
package sj.statussaver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import device.stub.DeviceStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.storage.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 1: the home screen's "Status Saver" tile and the statuses folder grant. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTileTest {
    /**
     * Both folders exist on disk, so picking this one is rejected as the wrong folder, not as a
     * missing one.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private static final String BUSINESS = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceStorage storage;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The TemporaryFolder rule gives each test an empty root, so no files carry over between
        // tests.
        storage = DeviceStorage.install(tmp.newFolder("storage"));
        storage.file(STATUSES).mkdirs();
        storage.file(BUSINESS).mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static OptionsActivity tapTile(OptionsActivity a) {
        a.findViewById(R.id.status_saver_layout).performClick();
        // The click can post work to the main looper. Idling runs that work, so the dialogs and
        // started activities it produces are visible to the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static OptionsActivity tapTile() {
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        // Lets anything the activity posts during start-up run before the tile is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return tapTile(a);
    }

    private SharedPreferences location() {
        return StorageUtils.getLocationPreferences(app);
    }

    private static Dialog shownDialog() {
        // Fails unless the latest dialog exists and is still on screen, so a dismissed earlier
        // dialog cannot pass silently.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** Taps the shown dialog's grant button and returns the tree-picker intent it launched. */
    private static Intent grant(OptionsActivity a) {
        Dialog d = shownDialog();
        d.findViewById(R.id.grant_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grant button must dismiss its own dialog before the picker opens.
        assertFalse(d.isShowing());
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Popping the picker from both the for-result queue and the plain queue checks that they
        // hold the same launch. It also leaves the plain queue empty, so later
        // getNextStartedActivity checks see only what happens after the pick.
        assertTrue(picker.filterEquals(shadowOf(a).getNextStartedActivity()));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        return picker;
    }

    private static void pick(OptionsActivity a, Intent picker, Uri tree) {
        // Mirrors the read and write grant flags that a real tree picker returns with the chosen
        // URI.
        Intent data = new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensDownloader(OptionsActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloaderActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail this check, so the extra must be present
        // and false.
        assertFalse(next.getBooleanExtra("for_business_status", true));
    }

    @Test
    public void noFolderYetAsksForItAndKeepsOnlyTheStatusesFolder() {
        OptionsActivity a = tapTile();
        // With no folder stored yet, the tap must start nothing and only show the grant dialog.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent picker = grant(a);
        Uri initial = picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        // The picker opens at the primary storage document ID plus the statuses path, URL-encoded:
        // the colon becomes %3A and each slash becomes %2F.
        assertTrue(initial.toString(), initial.toString()
                .endsWith("/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));

        // A wrong folder (the business one) first shows the "not found" dialog ...
        pick(a, picker, storage.treeUri(BUSINESS));
        // The same dialog is reused: its heading now reads the not_found text instead of the grant
        // prompt.
        String notFound = a.getString(R.string.not_found);
        Dialog d = shownDialog();
        assertEquals(notFound, ((TextView) d.findViewById(R.id.heading_storage_permission)).getText().toString());
        // The empty default shows that the rejected tree was not stored.
        assertEquals("", location().getString("statuses_uri", ""));
        assertNull(shadowOf(a).getNextStartedActivity());

        // ... and, picked again from that dialog, only a toast.
        picker = grant(a);
        // The Download tree is just another wrong folder. A failure on a pick started from the
        // not-found dialog is reported only by a toast, and that same dialog stays dismissed with
        // no new one shown.
        pick(a, picker, storage.treeUri("Download"));
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == d && !d.isShowing());
        assertEquals("", location().getString("statuses_uri", ""));

        // A new tap asks again; the right folder is kept and the saver opens.
        picker = grant(tapTile(a));
        Uri tree = storage.treeUri(STATUSES);
        pick(a, picker, tree);
        assertEquals(tree.toString(), location().getString("statuses_uri", ""));
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // Exactly one persisted permission proves that the rejected business and Download trees
        // were never persisted, only the accepted statuses tree.
        assertEquals(1, app.getContentResolver().getPersistedUriPermissions().size());
        assertOpensDownloader(a);
    }

    @Test
    public void grantedFolderOpensTheSaverAtOnce() {
        // commit writes synchronously, so the stored tree is in place before the activity reads
        // it.
        location().edit().putString("statuses_uri", storage.treeUri(STATUSES).toString()).commit();
        OptionsActivity a = tapTile();
        assertOpensDownloader(a);
        // Robolectric clears the latest dialog between tests, so null here means the granted path
        // never created a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
