/*
 * Gson fills these nested classes by reflection, matching each field to the JSON key in its
 * @SerializedName; the getters only read. A key missing from the response leaves its object, list
 * or string null and is_video false. Callers therefore walk data, reels, items and resources with
 * a null check at each step.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of Instagram's reels query: data.reels_media[].items[], each item with its id,
 * display_resources[].src, is_video and video_resources[].src.
 */
public class StoriesResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("reels_media")
        private List<Reel> reels;

        public List<Reel> getReels() {
            return reels;
        }
    }

    public static class Reel {
        @SerializedName("items")
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        @SerializedName("id")
        private String id;

        @SerializedName("display_resources")
        private List<Resource> displayResources;

        /**
         * The key is is_video, but the field is video and the getter isVideo.
         */
        @SerializedName("is_video")
        private boolean video;

        @SerializedName("video_resources")
        private List<Resource> videoResources;

        public String getId() {
            return id;
        }

        public List<Resource> getDisplayResources() {
            return displayResources;
        }

        public boolean isVideo() {
            return video;
        }

        public List<Resource> getVideoResources() {
            return videoResources;
        }
    }

    public static class Resource {
        /**
         * The JSON src key is held as url.
         */
        @SerializedName("src")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
