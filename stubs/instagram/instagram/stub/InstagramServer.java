// Stand-in for Instagram's web server (www.instagram.com / instagram.com, not reachable here), used
// by the tests. It holds users, posts, stories and media bytes given by the test and builds every
// answer from them per request, in the shapes the app reads. It listens with HTTPS on
// 127.0.0.1:443; the test JVM maps both names to 127.0.0.1 (-Djdk.net.hosts.file) and trusts the
// certificate made by scripts/instagram-cert.sh (-Djavax.net.ssl.trustStore).
package instagram.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InstagramServer {
    static final String REELS_QUERY = "de8017ee0a7c9c45ec4260733d81ea31";
    static final String TRAY_QUERY = "d747cda979152878fe8c8ee570dfeeb5";
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** One picture, or one video with its cover picture; paths are served from the media map. */
    public static final class Media {
        final String image;
        final String video;

        private Media(String image, String video) {
            this.image = image;
            this.video = video;
        }

        public static Media image(String path) {
            return new Media(path, null);
        }

        public static Media video(String videoPath, String coverPath) {
            return new Media(coverPath, videoPath);
        }
    }

    private static final class User {
        final String id, username, profilePic;
        final boolean isPrivate;
        final Map<String, List<Media>> posts = new LinkedHashMap<>();
        final Map<String, Media> stories = new LinkedHashMap<>();

        User(String id, String username, String profilePic, boolean isPrivate) {
            this.id = id;
            this.username = username;
            this.profilePic = profilePic;
            this.isPrivate = isPrivate;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path keystore;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpsServer server;
    private ExecutorService executor;

    /** Uses the key store made by scripts/instagram-cert.sh in target/. */
    public InstagramServer() {
        this(Path.of("target", "instagram-stub.p12"));
    }

    public InstagramServer(Path keystore) {
        this.keystore = keystore;
    }

    public void start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized void addUser(String id, String username, String profilePicPath, boolean isPrivate) {
        users.put(username, new User(id, username, profilePicPath, isPrivate));
    }

    /** One media gives a picture or video post (media_type 1 / 2), two or more a carousel (8). */
    public synchronized void addPost(String username, String shortcode, Media... items) {
        users.get(username).posts.put(shortcode, List.of(items));
    }

    public synchronized void addStory(String username, String storyId, Media item) {
        users.get(username).stories.put(storyId, item);
    }

    public synchronized void putMedia(String path, byte[] bytes) {
        media.put(strip(path), bytes);
    }

    /** A request whose Cookie header holds sessionid=<this value> is from a signed-in user. */
    public synchronized void addSession(String sessionId) {
        sessions.add(sessionId);
    }

    /** The URL the server hands out for a media path. */
    public static String url(String path) {
        return "https://www.instagram.com/" + strip(path);
    }

    /** Every request received so far, as "GET /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<>();
            if (query != null) {
                for (String p : query.split("&")) {
                    int eq = p.indexOf('=');
                    if (eq > 0) {
                        params.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            byte[] body;
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
                body = media.get(strip(path));
            }
            if (body != null) {
                send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", body);
                return;
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            synchronized (this) {
                answer(ex, path, params, signedIn(cookie));
            }
        }
    }

    private boolean signedIn(String cookie) {
        if (cookie == null) return false;
        for (String c : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("sessionid") && sessions.contains(kv[1])) return true;
        }
        return false;
    }

    private void answer(HttpExchange ex, String path, Map<String, String> params, boolean signedIn) throws IOException {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
        boolean api = "1".equals(params.get("__a"));
        if (path.equals("/")) {
            html(ex, 200, page(signedIn ? "logged-in client-root" : "no-js not-logged-in client-root", "Instagram", ""));
        } else if (seg[0].equals("accounts")) {
            html(ex, 200, loginPage(""));
        } else if (seg[0].equals("graphql")) {
            if (!signedIn) {
                redirectToLogin(ex, path);
            } else if (REELS_QUERY.equals(params.get("query_hash")) && params.containsKey("variables")) {
                json(ex, reels(JsonParser.parseString(params.get("variables")).getAsJsonObject()
                        .getAsJsonArray("reel_ids")));
            } else if (TRAY_QUERY.equals(params.get("query_hash"))) {
                json(ex, tray());
            } else {
                send(ex, 400, "application/json", gson.toJson(obj("message", "invalid query_hash", "status", "fail"))
                        .getBytes(StandardCharsets.UTF_8));
            }
        } else if ((seg[0].equals("p") || seg[0].equals("reel") || seg[0].equals("tv")) && seg.length > 1) {
            post(ex, seg[1], api, signedIn);
        } else {
            User user = users.get(seg[0].equals("stories") && seg.length > 1 ? seg[1] : seg[0]);
            if (user == null) {
                html(ex, 404, page("no-js not-logged-in client-root", "Page Not Found", "Sorry, this page isn't available."));
            } else if (!signedIn) {
                redirectToLogin(ex, path);
            } else if (api) {
                json(ex, obj("user", owner(user)));
            } else {
                html(ex, 200, page("logged-in client-root", "@" + user.username, ""));
            }
        }
    }

    private void post(HttpExchange ex, String shortcode, boolean api, boolean signedIn) throws IOException {
        User owner = null;
        for (User u : users.values()) {
            if (u.posts.containsKey(shortcode)) owner = u;
        }
        if (owner == null) {
            html(ex, 200, loginPage(""));
            return;
        }
        if (owner.isPrivate) {
            String data = gson.toJson(obj("entry_data", obj("ProfilePage",
                    List.of(obj("graphql", obj("user", owner(owner)))))));
            html(ex, 200, loginPage("<script type=\"text/javascript\">window._sharedData = " + data + ";</script>"));
            return;
        }
        List<Media> items = owner.posts.get(shortcode);
        if (api) {
            Map<String, Object> item = items.size() == 1 ? apiMedia(items.get(0)) : obj("media_type", 8);
            if (items.size() > 1) {
                List<Object> carousel = new ArrayList<>();
                for (Media m : items) carousel.add(apiMedia(m));
                item.put("carousel_media_count", items.size());
                item.put("carousel_media", carousel);
            }
            item.put("code", shortcode);
            item.put("user", owner(owner));
            json(ex, obj("items", List.of(item), "num_results", 1, "status", "ok"));
            return;
        }
        Map<String, Object> node;
        if (items.size() == 1) {
            node = pageMedia(items.get(0));
        } else {
            List<Object> edges = new ArrayList<>();
            for (Media m : items) edges.add(obj("node", pageMedia(m)));
            node = obj("__typename", "GraphSidecar", "is_video", false, "edge_sidecar_to_children", obj("edges", edges));
        }
        node.put("shortcode", shortcode);
        node.put("owner", owner(owner));
        String data = gson.toJson(obj("entry_data", obj("PostPage", List.of(obj("graphql", obj("shortcode_media", node))))));
        html(ex, 200, page(signedIn ? "logged-in client-root" : "no-js not-logged-in client-root", "@" + owner.username
                + " on Instagram", "<script type=\"text/javascript\">window._sharedData = " + data + ";</script>"));
    }

    /** A post entry as the ?__a=1&__d=dis answer gives it. */
    private static Map<String, Object> apiMedia(Media m) {
        Map<String, Object> o = obj("media_type", m.video == null ? 1 : 2, "image_versions2",
                obj("candidates", List.of(obj("width", 1080, "height", 1080, "url", url(m.image)))));
        if (m.video != null) {
            o.put("video_versions", List.of(obj("type", 101, "width", 720, "height", 1280, "url", url(m.video))));
        }
        return o;
    }

    /** A post entry as the post page embeds it. */
    private static Map<String, Object> pageMedia(Media m) {
        Map<String, Object> o = obj("__typename", m.video == null ? "GraphImage" : "GraphVideo",
                "display_url", url(m.image), "is_video", m.video != null);
        if (m.video != null) o.put("video_url", url(m.video));
        return o;
    }

    private static Map<String, Object> owner(User u) {
        return obj("id", u.id, "username", u.username, "profile_pic_url", url(u.profilePic), "is_private", u.isPrivate);
    }

    private Map<String, Object> reels(Iterable<JsonElement> reelIds) {
        List<Object> reels = new ArrayList<>();
        for (JsonElement id : reelIds) {
            for (User u : users.values()) {
                if (!u.id.equals(id.getAsString()) || u.stories.isEmpty()) continue;
                List<Object> items = new ArrayList<>();
                for (Map.Entry<String, Media> s : u.stories.entrySet()) {
                    Media m = s.getValue();
                    Map<String, Object> item = obj("id", s.getKey(), "__typename", m.video == null ? "GraphStoryImage" : "GraphStoryVideo",
                            "is_video", m.video != null, "display_resources",
                            List.of(obj("src", url(m.image), "config_width", 1080, "config_height", 1920)));
                    if (m.video != null) {
                        item.put("video_resources", List.of(obj("src", url(m.video), "config_width", 720, "config_height", 1280)));
                    }
                    items.add(item);
                }
                reels.add(obj("id", u.id, "user", owner(u), "items", items));
            }
        }
        return obj("data", obj("reels_media", reels), "status", "ok");
    }

    private Map<String, Object> tray() {
        List<Object> edges = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.stories.isEmpty()) edges.add(obj("node", obj("id", u.id, "user", owner(u))));
        }
        return obj("data", obj("user", obj("feed_reels_tray", obj("edge_reels_tray_to_reel", obj("edges", edges)))),
                "status", "ok");
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String page(String htmlClass, String title, String body) {
        return "<!DOCTYPE html><html lang=\"en\" class=\"" + htmlClass + "\"><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    /** What a visitor who is not signed in gets. */
    private static String loginPage(String body) {
        return page("no-js not-logged-in client-root", "Login \u2022 Instagram",
                "<form id=\"loginForm\"><input name=\"username\"><input name=\"password\" type=\"password\"></form>" + body);
    }

    private static void redirectToLogin(HttpExchange ex, String path) throws IOException {
        ex.getResponseHeaders().set("Location", "https://www.instagram.com/accounts/login/?next=" + path);
        ex.sendResponseHeaders(302, -1);
    }

    private void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int code, String page) throws IOException {
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
