/*
 * Runs the Instagram downloader, story saver, stories list and video player screens end to end.
 * They talk over TLS to a local InstagramServer and save into a DeviceStorage whose MediaStore
 * entries the tests read back. The server starts once per class with users, posts and stories
 * whose media are fixed byte arrays; each test gets fresh storage and no cookies, and signIn adds
 * the session cookie when a test needs it. Background work posts results to the main looper, so
 * waitFor pumps it until a toast, dialog, started activity or saved file appears, and saved files
 * are compared by name pattern and content hash.
 */
package sj.statussaver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import device.stub.DeviceStorage;
import device.stub.MediaStoreProvider;
import instagram.stub.InstagramServer;
import instagram.stub.InstagramServer.Media;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6, jobs 1-7: the Instagram downloader and story saver screens against the stand-in
 * Instagram server (stubs/instagram) and the MediaStore stand-in (stubs/device).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the stand-in server needs
public class InstagramTest {
    /**
     * The session id the server accepts; signIn stores it in the sessionid cookie for the
     * Instagram site.
     */
    private static final String SESSION = "s3ss10n";
    private static InstagramServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceStorage storage;

    /**
     * Gives each name its own content: byte i is the name's character at i modulo its length, plus
     * i / 7. For "img", byte 0 is 'i' and byte 9 is 'i' + 1. Distinct contents let contents() tell
     * saved files apart by hash.
     */
    private static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (name.charAt(i % name.length()) + i / 7);
        return b;
    }

    private static final byte[] IMG = bytes("img", 3000), VID = bytes("vid", 5000), VID_COVER = bytes("cover", 900),
            CAR_IMG = bytes("carimg", 2100), CAR_VID = bytes("carvid", 4100), CAR_COVER = bytes("carcov", 800),
            STORY_IMG = bytes("storyimg", 2500), STORY_VID = bytes("storyvid", 6000), STORY_COVER = bytes("storycov", 700),
            PIC = bytes("pic", 400);

    @BeforeClass
    public static void startServer() throws Exception {
        // The server's key store is read from a file next to the JVM's configured trust store, so
        // that system property must be set when the tests run.
        server = new InstagramServer(Paths.get(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("instagram-stub.p12"));
        server.start();
        server.addSession(SESSION);
        // bob is added with true where alice and carol have false; his post PRIVPOST is one the
        // downloader fails to save, and he has no profile picture or stories.
        server.addUser("1001", "alice", "media/alice.jpg", false);
        server.addUser("1002", "bob", "media/bob.jpg", true);
        server.addUser("1003", "carol", "media/carol.jpg", false);
        server.putMedia("media/alice.jpg", PIC);
        server.putMedia("media/carol.jpg", PIC);
        server.putMedia("media/img.jpg", IMG);
        server.putMedia("media/vid.mp4", VID);
        server.putMedia("media/vid_cover.jpg", VID_COVER);
        server.putMedia("media/car1.jpg", CAR_IMG);
        server.putMedia("media/car2.mp4", CAR_VID);
        server.putMedia("media/car2_cover.jpg", CAR_COVER);
        server.putMedia("media/story1.jpg", STORY_IMG);
        server.putMedia("media/story2.mp4", STORY_VID);
        server.putMedia("media/story2_cover.jpg", STORY_COVER);
        // alice gets an image post, a video post with its cover, and a two-item carousel. Stories
        // go to alice (two) and carol (one), which is why only those two users appear in the story
        // user list.
        server.addPost("alice", "IMGPOST", Media.image("media/img.jpg"));
        server.addPost("alice", "VIDPOST", Media.video("media/vid.mp4", "media/vid_cover.jpg"));
        server.addPost("alice", "CARPOST", Media.image("media/car1.jpg"), Media.video("media/car2.mp4", "media/car2_cover.jpg"));
        server.addPost("bob", "PRIVPOST", Media.image("media/img.jpg"));
        server.addStory("alice", "5001", Media.image("media/story1.jpg"));
        server.addStory("alice", "5002", Media.video("media/story2.mp4", "media/story2_cover.jpg"));
        server.addStory("carol", "6001", Media.image("media/story1.jpg"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        storage = DeviceStorage.install(tmp.newFolder("storage"));
        // Clearing cookies removes any session left by an earlier test, so tests that need one
        // call signIn themselves.
        CookieManager.getInstance().removeAllCookies(null);
    }

    private static void signIn() {
        CookieManager.getInstance().setCookie("https://www.instagram.com/", "sessionid=" + SESSION);
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows background work up to 20 seconds; each round idles the main looper so posted
        // results are delivered, then sleeps 20 ms before checking again.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static Dialog dialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is showing and contains the given view,
        // otherwise null, so waitFor can poll for it.
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    /** The dialog or toast that says the download finished. */
    private static boolean says(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A finished download may be reported by a toast or by a showing dialog's standard message
        // view; either one counts.
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return toastIs(text) || (msg != null && text.equals(msg.getText().toString()));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private List<MediaStoreProvider.Entry> saved(String relativePath) {
        List<MediaStoreProvider.Entry> out = new ArrayList<>();
        for (MediaStoreProvider.Entry e : storage.mediaStore().entries()) {
            if (e.relativePath().equals(relativePath)) out.add(e);
        }
        return out;
    }

    private static Set<String> contents(List<MediaStoreProvider.Entry> entries) {
        Set<String> set = new HashSet<>();
        for (MediaStoreProvider.Entry e : entries) {
            assertTrue(!e.isPending());
            // Digits before a dot become N, so image_1234.jpg reads image_N.jpg and names stamped
            // with the time compare equal. Every entry must also be no longer pending, meaning its
            // write has completed.
            set.add(e.displayName().replaceAll("[0-9]+\\.", "N.") + ":" + Arrays.hashCode(e.bytes()));
        }
        return set;
    }

    /** A saved file as contents() lists it; N stands for the time in the name. */
    private static String file(String name, byte[] bytes) {
        return name + ":" + Arrays.hashCode(bytes);
    }

    // Job 1
    @Test
    public void downloaderPastesTheClipboardOrSaysThereIsNoLink() {
        // The paste button copies the clipboard link into the input; with the clipboard empty it
        // shows a toast instead.
        DownloaderForInActivity a = start(DownloaderForInActivity.class, new Intent());
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/IMGPOST/"));
        a.findViewById(R.id.paste_link_insta_dialog).performClick();
        assertEquals("https://www.instagram.com/p/IMGPOST/",
                ((EditText) a.findViewById(R.id.paste_insta_link)).getText().toString());
        clipboard.clearPrimaryClip();
        a.findViewById(R.id.paste_link_insta_dialog).performClick();
        assertTrue(toastIs(a.getString(R.string.no_copied_link_found)));
    }

    private DownloaderForInActivity download(String link) {
        DownloaderForInActivity a = start(DownloaderForInActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.paste_insta_link)).setText(link);
        a.findViewById(R.id.download_video_insta).performClick();
        return a;
    }

    /** Downloads link on a fresh storage and checks what lands in Download/Downloader. */
    private void assertDownloads(String link, String... expected) throws Exception {
        // Fresh storage leaves only this link's files in the saved set, and resetting toasts keeps
        // an earlier completion toast from ending the wait early.
        storage = DeviceStorage.install(tmp.newFolder());
        ShadowToast.reset();
        DownloaderForInActivity a = download(link);
        waitFor(() -> toastIs(a.getString(R.string.download_complete_saved_into_download_folder)));
        // The link serves as the assertion message, so a failure names the case that broke.
        assertEquals(link, Set.of(expected), contents(saved("Download/Downloader/")));
    }

    // Job 2 (plain links get the post page, ?igshid= links the ?__a=1&__d=dis answer)
    @Test
    public void downloaderSavesPostsOrSaysWhyNot() throws Exception {
        // Empty input, a non-Instagram host and no network each stop with a toast before any
        // download, and nothing is written.
        DownloaderForInActivity a = download("");
        assertTrue(toastIs(a.getString(R.string.please_paste_or_enter_the_link)));
        a = download("https://example.com/p/IMGPOST/");
        assertTrue(toastIs(a.getString(R.string.not_supported)));
        ShadowConnectivityManager network = shadowOf(a.getSystemService(ConnectivityManager.class));
        network.setDefaultNetworkActive(false);
        a = download("https://www.instagram.com/p/IMGPOST/");
        assertTrue(toastIs(a.getString(R.string.please_connect_to_internet)));
        network.setDefaultNetworkActive(true);
        assertTrue(storage.mediaStore().entries().isEmpty());

        assertDownloads("https://www.instagram.com/p/IMGPOST/", file("image_N.jpg", IMG));
        // The carousel is tried in both link forms and must save both of its items each time.
        assertDownloads("https://www.instagram.com/p/VIDPOST/?igshid=abc", file("video_N.mp4", VID));
        for (String link : new String[]{"https://www.instagram.com/p/CARPOST/", "https://www.instagram.com/p/CARPOST/?igshid=x"}) {
            assertDownloads(link, file("image_N.jpg", CAR_IMG), file("video_N.mp4", CAR_VID));
        }

        // A private post and an unknown code both end in a dialog whose custom_dia_li view opens
        // BrowserActivity.
        for (String code : new String[]{"PRIVPOST", "NOSUCHPOST"}) {
            a = download("https://www.instagram.com/p/" + code + "/");
            waitFor(() -> dialogWith(R.id.custom_dia_li) != null);
            dialogWith(R.id.custom_dia_li).findViewById(R.id.custom_dia_li).performClick();
            assertEquals(BrowserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        storage = DeviceStorage.install(tmp.newFolder());
        ShadowToast.reset();
        // A link passed in link_in starts the download without a click.
        a = start(DownloaderForInActivity.class, new Intent().putExtra("link_in", "https://www.instagram.com/p/IMGPOST/"));
        String done = a.getString(R.string.download_complete_saved_into_download_folder);
        waitFor(() -> toastIs(done));
        // The extra wait and idle give any second download of the same link time to land, and the
        // count of one then shows the link was saved only once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(file("image_N.jpg", IMG)), contents(storage.mediaStore().entries()));
        assertEquals(1, storage.mediaStore().entries().size());
    }

    private StorySaverLoginActivity storySaver(String link) {
        StorySaverLoginActivity a = start(StorySaverLoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.paste_story_link)).setText(link);
        a.findViewById(R.id.download_story).performClick();
        return a;
    }

    // Job 3
    @Test
    public void storySaverWithoutSessionAsksToSignInInTheBrowser() throws Exception {
        // Without a session cookie, the story saver shows a dialog whose tap opens BrowserActivity
        // on the login page, with JavaScript and cookies enabled so that signing in there stores
        // the session.
        StorySaverLoginActivity a = storySaver("https://www.instagram.com/stories/alice/5001/");
        waitFor(() -> dialogWith(R.id.custom_dia_story_li) != null);
        dialogWith(R.id.custom_dia_story_li).findViewById(R.id.custom_dia_story_li).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());

        BrowserActivity browser = start(BrowserActivity.class, next);
        WebView web = browser.findViewById(R.id.browser_web_view);
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    private Intent openedFrom(Activity a) throws InterruptedException {
        // Waits until some activity has been started, peeking so the intent stays queued, then
        // takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static List<String> urls(String... paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(InstagramServer.url(p));
        return out;
    }

    // Job 4
    @Test
    public void storySaverOpensTheLinkedStoryOrAllOfAUsersStories() throws Exception {
        signIn();
        // A story link yields just that story's media URL, with its cover as the thumb, and the
        // query is ignored. A profile link yields all of the user's stories in order, and an image
        // story serves as its own thumb.
        Intent list = openedFrom(storySaver("https://www.instagram.com/stories/alice/5002/?igshid=q"));
        assertEquals(StoriesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(urls("media/story2.mp4"), list.getSerializableExtra("stories_list"));
        assertEquals(urls("media/story2_cover.jpg"), list.getSerializableExtra("thumb"));

        list = openedFrom(storySaver("https://www.instagram.com/alice/"));
        assertEquals(urls("media/story1.jpg", "media/story2.mp4"), list.getSerializableExtra("stories_list"));
        assertEquals(urls("media/story1.jpg", "media/story2_cover.jpg"), list.getSerializableExtra("thumb"));
    }

    // Job 5
    @Test
    public void selectFromListShowsUsersWithStoriesAndOpensTheirStories() throws Exception {
        signIn();
        StorySaverLoginActivity login = start(StorySaverLoginActivity.class, new Intent());
        // The list button opens StorySaverActivity, which fills a grid with the users who have
        // stories and fetches each profile picture. The server's request log confirms that both
        // pictures were requested.
        login.findViewById(R.id.select_from_story_list).performClick();
        Intent users = openedFrom(login);
        assertEquals(StorySaverActivity.class.getName(), users.getComponent().getClassName());

        StorySaverActivity a = start(StorySaverActivity.class, users);
        RecyclerView grid = a.findViewById(R.id.users);
        waitFor(() -> grid.getChildCount() == 2
                && server.requests().containsAll(List.of("GET /media/alice.jpg", "GET /media/carol.jpg")));
        assertEquals("alice", ((TextView) grid.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("carol", ((TextView) grid.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.profile_pic));

        // Tapping a user opens the stories list with the same extras that a profile link produces.
        grid.getChildAt(0).performClick();
        Intent list = openedFrom(a);
        assertEquals(StoriesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(urls("media/story1.jpg", "media/story2.mp4"), list.getSerializableExtra("stories_list"));
        assertEquals(urls("media/story1.jpg", "media/story2_cover.jpg"), list.getSerializableExtra("thumb"));
    }

    private StoriesListActivity storiesList(String... storyAndThumbPaths) {
        // Arguments alternate a story path and its thumb path, so their count must be even.
        ArrayList<String> stories = new ArrayList<>(), thumbs = new ArrayList<>();
        for (int i = 0; i < storyAndThumbPaths.length; i += 2) {
            stories.add(InstagramServer.url(storyAndThumbPaths[i]));
            thumbs.add(InstagramServer.url(storyAndThumbPaths[i + 1]));
        }
        Intent i = new Intent().putExtra("stories_list", stories).putExtra("thumb", thumbs);
        return start(StoriesListActivity.class, i);
    }

    // Job 6 (a tall screen shows all three rows)
    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void storiesListPlaysVideosAndSavesEachStory() throws Exception {
        // Three rows: an image, a video with its cover, and a story whose media the server does
        // not hold, so saving it fails.
        StoriesListActivity a = storiesList("media/story1.jpg", "media/story1.jpg",
                "media/story2.mp4", "media/story2_cover.jpg", "media/missing.jpg", "media/story1.jpg");
        RecyclerView list = a.findViewById(R.id.stories_list_recyclerview);
        waitFor(() -> list.getChildCount() == 3);
        // Only the video row shows a play icon, and tapping its thumbnail opens the player with
        // the story URL in video_url.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.play_icon_stories).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.play_icon_stories).getVisibility());
        list.getChildAt(1).findViewById(R.id.stories_thumbnail).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(InstagramServer.url("media/story2.mp4"), player.getStringExtra("video_url"));

        String done = a.getString(R.string.download_complete_saved_into_story_saver_folder);
        list.getChildAt(0).findViewById(R.id.download_story_btn).performClick();
        waitFor(() -> says(done));
        // The first save's dialog is dismissed before the second save, and the second wait also
        // requires two saved files, so the first result alone cannot end it.
        ShadowDialog.getLatestDialog().dismiss();
        list.getChildAt(1).findViewById(R.id.download_story_btn).performClick();
        waitFor(() -> says(done) && saved("Download/Story Saver/").size() == 2);
        assertEquals(Set.of(file("N.jpg", STORY_IMG), file("N.mp4", STORY_VID)),
                contents(saved("Download/Story Saver/")));

        list.getChildAt(2).findViewById(R.id.download_story_btn).performClick();
        // The missing media makes the third save report failure by toast.
        waitFor(() -> toastIs(a.getString(R.string.download_failed_please_try_again)));
    }

    // Job 7
    @Test
    public void videoPlayerPlaysAndSavesTheVideo() throws Exception {
        String url = InstagramServer.url("media/story2.mp4");
        StoryVideoPlayerActivity a = start(StoryVideoPlayerActivity.class, new Intent().putExtra("video_url", url));
        // The player gives the URL straight to its VideoView, and save stores that same video
        // under Download/Story Saver/.
        assertEquals(url, shadowOf((android.widget.VideoView) a.findViewById(R.id.story_video_view)).getVideoPath());
        a.findViewById(R.id.save_story).performClick();
        waitFor(() -> says(a.getString(R.string.download_complete_saved_into_story_saver_folder)));
        assertEquals(Set.of(file("N.mp4", STORY_VID)), contents(saved("Download/Story Saver/")));
    }

    // Jobs 1, 3 and 7: leaving a screen whose loaded ad then fails to show
    @Test
    public void backAndCloseLeaveWhenTheAdFailsToShow() throws Exception {
        // Each screen gets a FailingInterstitial in place of its loaded ad, so back runs through
        // the ad's failure callback. The screen must still finish rather than wait for an ad that
        // never shows.
        Activity[] screens = {start(DownloaderForInActivity.class, new Intent()),
                start(StorySaverLoginActivity.class, new Intent()),
                start(StoryVideoPlayerActivity.class, new Intent().putExtra("video_url", InstagramServer.url("media/story2.mp4")))};
        for (Activity a : screens) {
            FailingInterstitial.holdIn(a);
            a.onBackPressed();
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
        StoryVideoPlayerActivity player = start(StoryVideoPlayerActivity.class,
                new Intent().putExtra("video_url", InstagramServer.url("media/story2.mp4")));
        FailingInterstitial.holdIn(player);
        // The player's close button takes the same path through the failing ad as back does.
        player.findViewById(R.id.close_story_video).performClick();
        assertTrue(player.isFinishing());
    }
}
