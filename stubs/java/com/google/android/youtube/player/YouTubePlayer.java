// Stand-in for the YouTube Android Player API (YouTubePlayer), written for this project: plays nothing, keeps the cued video id and the settings.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    private String videoId;
    private int fullscreenControlFlags;
    private boolean showFullscreenButton;
    private OnFullscreenListener onFullscreenListener;

    YouTubePlayer() {
    }

    /**
     * Only stores the id; the real player also loads its thumbnail.
     */
    public void cueVideo(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Does nothing in this stub, unlike the real player, which pauses playback.
     */
    public void pause() {
    }

    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }

    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        onFullscreenListener = listener;
    }

    /** What the player's fullscreen button does: tells the fullscreen listener. */
    public void setFullscreen(boolean fullscreen) {
        if (onFullscreenListener != null) {
            onFullscreenListener.onFullscreen(fullscreen);
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public int getFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    public boolean getShowFullscreenButton() {
        return showFullscreenButton;
    }
}
