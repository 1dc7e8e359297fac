package stories;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of Instagram's stories-tray query:
 * data.user.feed_reels_tray.edge_reels_tray_to_reel.edges[].node.user with id, profile_pic_url
 * and username. The accessors carry the names StorySaverLoginActivity calls.
 */
public class StoryResponse {

    @SerializedName("data")
    private Data data;

    public Data a() {
        return data;
    }

    public static class Data {
        @SerializedName("user")
        private Viewer user;

        public Viewer a() {
            return user;
        }
    }

    public static class Viewer {
        @SerializedName("feed_reels_tray")
        private FeedReelsTray feedReelsTray;

        public FeedReelsTray a() {
            return feedReelsTray;
        }
    }

    public static class FeedReelsTray {
        @SerializedName("edge_reels_tray_to_reel")
        private ReelsTray edgeReelsTrayToReel;

        public ReelsTray a() {
            return edgeReelsTrayToReel;
        }
    }

    public static class ReelsTray {
        @SerializedName("edges")
        private List<Edge> edges;

        public List<Edge> a() {
            return edges;
        }
    }

    public static class Edge {
        @SerializedName("node")
        private Node node;

        public Node a() {
            return node;
        }
    }

    public static class Node {
        @SerializedName("user")
        private User user;

        public User a() {
            return user;
        }
    }

    public static class User {
        @SerializedName("id")
        private String id;

        @SerializedName("profile_pic_url")
        private String profilePicUrl;

        @SerializedName("username")
        private String username;

        /** The user's id. */
        public String a() {
            return id;
        }

        /** The profile picture URL. */
        public String b() {
            return profilePicUrl;
        }

        /** The user name. */
        public String c() {
            return username;
        }
    }
}
