/*
 * Mirrors the tray JSON with one class per nesting level. A user is reached through data, user,
 * feed_reels_tray, edge_reels_tray_to_reel, edges, then each edge's node and its user. Gson fills
 * fields by their @SerializedName keys. Any absent key leaves that getter returning null, so each
 * step needs a null check. Only id, profile_pic_url and username are kept, and other keys in the
 * response are ignored.
 */
package stories;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of Instagram's stories-tray query:
 * data.user.feed_reels_tray.edge_reels_tray_to_reel.edges[].node.user with id, profile_pic_url
 * and username.
 */
public class StoryResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("user")
        private Viewer user;

        public Viewer getUser() {
            return user;
        }
    }

    /**
     * Maps the top-level "user" key. It is named Viewer to keep it apart from the User class,
     * which maps the "user" key inside each node.
     */
    public static class Viewer {
        @SerializedName("feed_reels_tray")
        private FeedReelsTray feedReelsTray;

        public FeedReelsTray getFeedReelsTray() {
            return feedReelsTray;
        }
    }

    public static class FeedReelsTray {
        @SerializedName("edge_reels_tray_to_reel")
        private ReelsTray edgeReelsTrayToReel;

        public ReelsTray getEdgeReelsTrayToReel() {
            return edgeReelsTrayToReel;
        }
    }

    public static class ReelsTray {
        @SerializedName("edges")
        private List<Edge> edges;

        public List<Edge> getEdges() {
            return edges;
        }
    }

    /**
     * Each element of edges wraps one node; the list order is the order in the JSON.
     */
    public static class Edge {
        @SerializedName("node")
        private Node node;

        public Node getNode() {
            return node;
        }
    }

    public static class Node {
        @SerializedName("user")
        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User {
        /**
         * Kept as a String, as the JSON gives it.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("profile_pic_url")
        private String profilePicUrl;

        @SerializedName("username")
        private String username;

        public String getId() {
            return id;
        }

        public String getProfilePicUrl() {
            return profilePicUrl;
        }

        public String getUsername() {
            return username;
        }
    }
}
