/*
 * Drives DownloaderActivity under Robolectric against status folders built in a temporary
 * directory, which DeviceStorage serves as document trees together with a MediaStore. Each test
 * writes files with put, records folder grants in the Location preferences with grant, and opens
 * the activity. It then finds the tab fragment with tab and waits for its grid or message. Finally
 * it checks listed names, saved MediaStore entries, started intents, dialogs or toasts. Helpers
 * poll through waitFor, because results show only after the main looper is idled and after any
 * work on other threads.
 */
package app.beldazo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.hbb20.CountryCodePicker;

import device.stub.DeviceStorage;
import device.stub.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.storage.StorageUtils;
import sj.statussaver.DownloaderActivity;
import sj.statussaver.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, jobs 2-5, 8 and 9: DownloaderActivity's images and videos tabs over a granted status
 * folder served by the device-storage stand-in (stubs/device), saving through its MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class StatusTabsTest {
    /**
     * Paths relative to the storage root. STATUSES exists in every test; BUSINESS exists only
     * where a test creates it.
     */
    private static final String STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private static final String BUSINESS = "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
    /**
     * Relative path of saved entries. The trailing slash matters, because saved() compares it with
     * equals.
     */
    private static final String SAVED = "DCIM/Saved Status/";

    /**
     * A new folder per test, so no files or saved entries carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceStorage storage;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Every path passed to storage.file or storage.treeUri below resolves inside this folder.
        storage = DeviceStorage.install(tmp.newFolder("storage"));
        storage.file(STATUSES).mkdirs();
        // A static field outlives each test within the same process, so it is reset before every
        // test.
        StorageUtils.documentFiles = null;
    }

    /**
     * Writes "bytes of " plus the name, which assertSaved later compares. It also backdates the
     * file's modification time by minutesAgo minutes; for example, 30 gives now minus 1,800,000
     * ms. Listing order follows these times, newest first.
     */
    private File put(String dir, String name, long minutesAgo) throws IOException {
        File file = storage.file(dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        }
        // Asserted so that a file system that refuses the time fails here instead of producing a
        // wrong order later.
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000));
        return file;
    }

    private SharedPreferences location() {
        return context.getSharedPreferences("Location", Context.MODE_PRIVATE);
    }

    private void grant(String key, String dir) {
        // commit writes synchronously, so the grant is stored before the next open() reads it.
        location().edit().putString(key, storage.treeUri(dir).toString()).commit();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up 20 seconds of real time after the first call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the main looper's tasks due within the next 50 ms of the looper clock, then
            // tests the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            // Checked only after the condition, so a success on the last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A real sleep, giving work on other threads time to progress between rounds.
            Thread.sleep(10);
        }
    }

    private static DownloaderActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then runs anything
        // it posted.
        DownloaderActivity a = Robolectric.buildActivity(DownloaderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static DownloaderActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), DownloaderActivity.class));
    }

    /** The fragment of the current pager that shows the given tab (other than old), once its view is shown. */
    private static <F extends Fragment> F tab(DownloaderActivity a, Class<F> type, Fragment... old)
            throws InterruptedException {
        // Reused by every polling round and cleared at the start of each one.
        List<F> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Fragments passed as old are skipped, since after a switch they can still be in
                // the fragment manager with views attached.
                if (type.isInstance(f) && !List.of(old).contains(f) && f.getView() != null
                        && f.getView().isAttachedToWindow()) found.add(type.cast(f));
            }
            // Waiting for exactly one match means the result is never picked while an old and a
            // new fragment are both shown.
            return found.size() == 1;
        });
        return found.get(0);
    }

    private static void showTab(DownloaderActivity a, int position) {
        ((ViewPager2) a.findViewById(R.id.viewpager)).setCurrentItem(position, false);
    }

    /** The grid of the fragment once its items are laid out. */
    private static RecyclerView grid(Fragment f, int id, int count) throws InterruptedException {
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            // Looked up again each round, because the fragment's view may be replaced while
            // waiting.
            rv[0] = f.getView() == null ? null : f.getView().findViewById(id);
            // Waits until the adapter holds count items and the last one, at count - 1, has a
            // laid-out row. count must be at least 1; empty lists are checked with showsText
            // instead.
            return rv[0] != null && rv[0].isAttachedToWindow() && rv[0].getAdapter() != null
                    && rv[0].getAdapter().getItemCount() == count
                    && rv[0].findViewHolderForAdapterPosition(count - 1) != null;
        });
        return rv[0];
    }

    /** The text the fragment shows instead of a grid, once it reads expected. */
    private static void showsText(Fragment f, int id, String expected) throws InterruptedException {
        waitFor(() -> f.getView() != null
                && expected.equals(((TextView) f.getView().findViewById(id)).getText().toString()));
        // Once the text matches, the view showing it must also be visible.
        assertEquals(View.VISIBLE, f.requireView().findViewById(id).getVisibility());
    }

    private MediaStoreProvider.Entry saved(String name) {
        for (MediaStoreProvider.Entry e : storage.mediaStore().entries()) {
            // Both the relative path and the display name must match; returns null when no entry
            // does.
            if (SAVED.equals(e.relativePath()) && name.equals(e.displayName())) return e;
        }
        return null;
    }

    private void assertSaved(String name, String type) throws IOException {
        MediaStoreProvider.Entry e = saved(name);
        assertNotNull(name + " saved", e);
        assertEquals(type, e.mimeType());
        // A pending entry has not yet been published, so a finished save leaves it false.
        assertFalse(e.isPending());
        // Equal to what put wrote, so the saved bytes are the status file's bytes.
        assertArrayEquals(("bytes of " + name).getBytes(StandardCharsets.UTF_8), e.bytes());
    }

    private static View button(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    private static Intent started(DownloaderActivity a) {
        // Idles first so starts posted to the main looper are recorded. getNextStartedActivity
        // consumes the intent, so it returns null when nothing new was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog may be one shown earlier, so it must also still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static void clickDrawer(DownloaderActivity a, int itemId) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Runs the menu item's action as if it had been chosen in the drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView rv, int position) throws InterruptedException {
        // Waits, since the row for that position may not be laid out yet.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Context c, List<Uri> uris) {
        List<String> out = new ArrayList<>();
        // Display names of the listed documents, in list order.
        for (Uri u : uris) out.add(DocumentFile.fromSingleUri(c, u).getName());
        return out;
    }

    private static boolean toastIs(String text) {
        // Only the latest toast counts, so tests reset toasts between checks.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesTabListsJpgAndGifNewestFirst() throws Exception {
        // Times of 10, 20 and 30 minutes ago set the order new.gif, mid.jpg, old.jpg. The three
        // newest files, .nomedia, note.txt and clip.mp4, must be left out.
        put(STATUSES, "old.jpg", 30);
        put(STATUSES, "new.gif", 10);
        put(STATUSES, "mid.jpg", 20);
        put(STATUSES, ".nomedia", 5);
        put(STATUSES, "note.txt", 5);
        put(STATUSES, "clip.mp4", 5);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        BeldaZoFragment images = tab(a, BeldaZoFragment.class);
        grid(images, R.id.recycle1, 3);
        assertEquals(List.of("new.gif", "mid.jpg", "old.jpg"), names(a, images.uris));
    }

    @Test
    public void imagesTabShowsNoImageForAnEmptyFolderAndTheErrorForAnUnreadableOne() throws Exception {
        grant("statuses_uri", STATUSES);
        // The statuses folder exists but holds nothing.
        DownloaderActivity a = open();
        BeldaZoFragment images = tab(a, BeldaZoFragment.class);
        showsText(images, R.id.not_seen_image_status, a.getString(R.string.no_image));
        // The refresh button is shown alongside the empty message.
        assertEquals(View.VISIBLE, button(images, R.id.fragment_one_refresh_button).getVisibility());

        // A stored URI that names no document tree cannot be listed.
        location().edit().putString("statuses_uri", DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents", "primary:" + STATUSES).toString()).commit();
        // A fresh activity, so the changed stored URI is read again.
        DownloaderActivity b = open();
        BeldaZoFragment broken = tab(b, BeldaZoFragment.class);
        showsText(broken, R.id.not_seen_image_status, b.getString(R.string.something_went_wrong_illigalex_error));
    }

    @Test
    public void videosTabListsMp4NewestFirstOrNoVideo() throws Exception {
        // b.mp4 (10 minutes ago) comes before a.mp4 (30); c.jpg and .nomedia are not listed.
        put(STATUSES, "a.mp4", 30);
        put(STATUSES, "b.mp4", 10);
        put(STATUSES, "c.jpg", 5);
        put(STATUSES, ".nomedia", 5);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        // Position 1 is the videos page; no smooth scroll, so the page comes up at once.
        showTab(a, 1);
        VideoStatusFragment videos = tab(a, VideoStatusFragment.class);
        grid(videos, R.id.recycle2, 2);
        assertEquals(List.of("b.mp4", "a.mp4"), names(a, videos.videoUris));

        storage.file(BUSINESS).mkdirs();
        grant("business_statuses_uri", BUSINESS);
        // Points the tabs at the business folder, which was granted but left empty.
        location().edit().putString("status_location", "/WhatsApp Business/Media/.Statuses").commit();
        DownloaderActivity b = open();
        showTab(b, 1);
        VideoStatusFragment none = tab(b, VideoStatusFragment.class);
        showsText(none, R.id.not_seen_video_status, b.getString(R.string.no_video));
        assertEquals(View.VISIBLE, button(none, R.id.fragment_two_refresh_button).getVisibility());
    }

    @Test
    public void itemSaveButtonWritesTheStatusToDcimSavedStatus() throws Exception {
        put(STATUSES, "pic.jpg", 10);
        put(STATUSES, "clip.mp4", 10);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        // The same confirmation toast follows both saves.
        String done = a.getString(R.string.saved_successfully_in_dcim_saved_status_folder);
        RecyclerView images = grid(tab(a, BeldaZoFragment.class), R.id.recycle1, 1);
        item(images, 0).findViewById(R.id.saveimg).performClick();
        // The MIME type follows the extension: jpg gives image/jpeg and mp4 gives video/mp4.
        assertSaved("pic.jpg", "image/jpeg");
        assertTrue(toastIs(done));

        // Reset so the second toast check cannot pass on the first save's toast.
        ShadowToast.reset();
        showTab(a, 1);
        RecyclerView videos = grid(tab(a, VideoStatusFragment.class), R.id.recycle2, 1);
        item(videos, 0).findViewById(R.id.savevid).performClick();
        assertSaved("clip.mp4", "video/mp4");
        assertTrue(toastIs(done));
    }

    @Test
    public void imagesMultiSelectSharesSavesAndDeletes() throws Exception {
        // The order is three.gif, two.jpg, one.jpg, so position 1 is two.jpg.
        put(STATUSES, "one.jpg", 30);
        put(STATUSES, "two.jpg", 20);
        File three = put(STATUSES, "three.gif", 10);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        BeldaZoFragment images = tab(a, BeldaZoFragment.class);
        RecyclerView rv = grid(images, R.id.recycle1, 3);
        FloatingActionButton selectAll = images.requireView().findViewById(R.id.selectall_image);

        // With nothing selected a tap opens the viewer at that item over the whole list.
        item(rv, 1).performClick();
        Intent viewer = started(a);
        assertEquals("sj.statussaver.ImageviewActivity", viewer.getComponent().getClassName());
        // The viewer receives the tapped position, 1.
        assertEquals(1, viewer.getIntExtra("position", -1));

        // Selects three.gif and starts selection mode, which shows the action buttons.
        assertTrue(item(rv, 0).performLongClick());
        assertEquals(View.VISIBLE, button(images, R.id.fab_action_image).getVisibility());
        // With something selected, two taps select and then deselect two.jpg, so no viewer starts.
        item(rv, 1).performClick();
        item(rv, 1).performClick();
        assertEquals(null, started(a));
        selectAll.performClick();
        // After selecting all, the button's title offers to deselect all.
        assertEquals(a.getString(R.string.deselect_all), selectAll.getTitle());
        button(images, R.id.share_image).performClick();
        // The send intent arrives wrapped in EXTRA_INTENT of the started intent.
        Intent send = started(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // All selected URIs are shared, in list order.
        assertEquals(images.uris, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));

        item(rv, 0).performLongClick();
        selectAll.performClick();
        button(images, R.id.save_image).performClick();
        assertSaved("one.jpg", "image/jpeg");
        assertSaved("two.jpg", "image/jpeg");
        // gif maps to image/gif.
        assertSaved("three.gif", "image/gif");

        // Position 0 is three.gif, the newest file.
        item(rv, 0).performLongClick();
        button(images, R.id.delete_image).performClick();
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted, so the deletion and the reload take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(three.exists());
        grid(images, R.id.recycle1, 2);
        // The remaining files keep the newest-first order.
        assertEquals(List.of("two.jpg", "one.jpg"), names(a, images.uris));
    }

    @Test
    public void videosMultiSelectSharesSavesAndDeletes() throws Exception {
        // The order is second.mp4, first.mp4, so position 1 is first.mp4.
        File first = put(STATUSES, "first.mp4", 30);
        put(STATUSES, "second.mp4", 20);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        showTab(a, 1);
        VideoStatusFragment videos = tab(a, VideoStatusFragment.class);
        RecyclerView rv = grid(videos, R.id.recycle2, 2);
        FloatingActionButton selectAll = videos.requireView().findViewById(R.id.selectall_video);

        item(rv, 1).performClick();
        Intent player = started(a);
        assertEquals("sj.statussaver.VideoActivity", player.getComponent().getClassName());
        // The player receives the tapped position, 1.
        assertEquals(1, player.getIntExtra("position", -1));

        item(rv, 1).performLongClick();
        assertEquals(View.VISIBLE, button(videos, R.id.fab_action_video).getVisibility());
        selectAll.performClick();
        assertEquals(a.getString(R.string.deselect_all), selectAll.getTitle());
        button(videos, R.id.share_video).performClick();
        Intent send = started(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(videos.videoUris, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));

        item(rv, 0).performLongClick();
        selectAll.performClick();
        button(videos, R.id.save_video).performClick();
        assertSaved("first.mp4", "video/mp4");
        assertSaved("second.mp4", "video/mp4");

        // Waits again for both rows to be laid out before the next long press.
        rv = grid(videos, R.id.recycle2, 2);
        // Selects first.mp4, which the delete then removes.
        item(rv, 1).performLongClick();
        button(videos, R.id.delete_video).performClick();
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        grid(videos, R.id.recycle2, 1);
        assertEquals(List.of("second.mp4"), names(a, videos.videoUris));
    }

    @Test
    public void drawerSwitchesBetweenGrantedStatusFolders() throws Exception {
        put(STATUSES, "mine.jpg", 10);
        put(BUSINESS, "shop.jpg", 10);
        grant("statuses_uri", STATUSES);
        grant("business_statuses_uri", BUSINESS);
        DownloaderActivity a = open();
        BeldaZoFragment images = tab(a, BeldaZoFragment.class);
        grid(images, R.id.recycle1, 1);
        // Both folders are granted; the personal one is listed first.
        assertEquals(List.of("mine.jpg"), names(a, images.uris));

        clickDrawer(a, R.id.business_statuses);
        // The drawer item stores the business location.
        assertEquals("/WhatsApp Business/Media/.Statuses", location().getString("status_location", ""));
        // The images fragment is passed as old, so the business one found is new.
        BeldaZoFragment business = tab(a, BeldaZoFragment.class, images);
        grid(business, R.id.recycle1, 1);
        assertEquals(List.of("shop.jpg"), names(a, business.uris));

        clickDrawer(a, R.id.statuses);
        assertEquals("/WhatsApp/Media/.Statuses", location().getString("status_location", ""));
        // The business fragment is passed as old, so the fragment found is the personal one.
        BeldaZoFragment personal = tab(a, BeldaZoFragment.class, business);
        grid(personal, R.id.recycle1, 1);
        assertEquals(List.of("mine.jpg"), names(a, personal.uris));
    }

    /** The folder picker the grant button of the latest dialog opens, starting at the folder ending in path. */
    private static Intent picker(DownloaderActivity a, String path) {
        // Expects the folder picker to start with an initial URI whose document id is primary:
        // followed by path, percent-encoded (':' as %3A).
        dialog().findViewById(R.id.grant_btn).performClick();
        Intent picker = started(a);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertTrue(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.class).toString()
                .endsWith("/document/primary%3A" + path));
        return picker;
    }

    private void pick(DownloaderActivity a, Intent picker, String dir) {
        storage.file(dir).mkdirs();
        // Answers the picker as it would on success: the chosen tree URI plus read and write grant
        // flags.
        shadowOf(a).receiveResult(picker, DownloaderActivity.RESULT_OK, new Intent().setData(storage.treeUri(dir))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerAsksForEachFolderAndKeepsOnlyTheRightGrant() throws Exception {
        // The business path percent-encoded: '/' as %2F and the space as %20.
        String business = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses";
        // No folder is granted yet, so each drawer item asks for one.
        DownloaderActivity a = open();
        clickDrawer(a, R.id.statuses);
        pick(a, picker(a, "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"), STATUSES);
        assertEquals(storage.treeUri(STATUSES).toString(), location().getString("statuses_uri", ""));

        clickDrawer(a, R.id.business_statuses);
        // Picks the personal folder when the business one was asked for.
        pick(a, picker(a, business), STATUSES);
        assertEquals(a.getString(R.string.not_found), ((TextView) dialog()
                .findViewById(R.id.heading_storage_permission)).getText().toString());
        // The wrong pick is not stored; the empty default comes back.
        assertEquals("", location().getString("business_statuses_uri", ""));

        pick(a, picker(a, business), BUSINESS);
        assertEquals(storage.treeUri(BUSINESS).toString(), location().getString("business_statuses_uri", ""));
        // A correct business grant also switches the location shown.
        assertEquals("/WhatsApp Business/Media/.Statuses", location().getString("status_location", ""));
    }

    @Test
    public void openedForBusinessStatusesShowsTheBusinessPrompt() throws Exception {
        grant("statuses_uri", STATUSES);
        // Although the personal folder is granted, the business extra makes the activity show only
        // the prompt.
        DownloaderActivity a = open(new Intent(context, DownloaderActivity.class).putExtra("for_business_status", true));
        Dialog prompt = dialog();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.dismiss_dialog).getVisibility());
        // No tab fragments are added while the prompt is up.
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        prompt.findViewById(R.id.dismiss_dialog).performClick();
        // Dismissing the prompt closes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void directChatNeedsANumberAndOpensTheChat() throws Exception {
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        clickDrawer(a, R.id.direct_chat);
        Dialog chat = dialog();
        chat.findViewById(R.id.goto_chat_box).performClick();
        assertTrue(toastIs(a.getString(R.string.please_enter_phone_number)));
        // Without a number no chat is opened.
        assertEquals(null, started(a));

        CountryCodePicker ccp = chat.findViewById(R.id.country_code_picker);
        ccp.setCountryForNameCode("US");
        ((EditText) chat.findViewById(R.id.phone_number)).setText("2025550123");
        chat.findViewById(R.id.goto_chat_box).performClick();
        Intent view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The country code 1 comes before the entered digits in the phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=12025550123", view.getDataString());
    }

    @Test
    public void swipeToRefreshReloadsTheTab() throws Exception {
        put(STATUSES, "first.jpg", 20);
        grant("statuses_uri", STATUSES);
        DownloaderActivity a = open();
        BeldaZoFragment images = tab(a, BeldaZoFragment.class);
        grid(images, R.id.recycle1, 1);
        // Added after the first listing, so only a reload can list it.
        put(STATUSES, "second.jpg", 10);

        SwipeRefreshLayout swipe = images.requireView().findViewById(R.id.swipe_container_fragment_one);
        // Reads the private listener by reflection and calls it, which is what a completed swipe
        // triggers.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        grid(images, R.id.recycle1, 2);
        // second.jpg (10 minutes ago) now comes before first.jpg (20).
        assertEquals(List.of("second.jpg", "first.jpg"), names(a, images.uris));
    }
}
