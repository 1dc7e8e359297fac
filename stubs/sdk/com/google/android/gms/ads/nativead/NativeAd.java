// Stand-in for the Google Mobile Ads SDK (not served here): a loaded native ad. Its assets are the ones its
// loader was given; a loader here is given none, so every asset is null and the media carries no
// video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final MediaContent mediaContent;

    public NativeAd(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    /**
     * Every text, icon and rating getter returns null here; a real loaded ad fills them, though
     * optional ones may be null.
     */
    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
