/*
 * Builds a full-screen frame in code, puts a YouTube player fragment into it and, once the player
 * has started, cues the video whose id came with the launching intent. If the player cannot start,
 * the activity closes itself.
 */
package net.priterex.milisource.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import net.priterex.milisource.android.R;

/**
 * Plays the video named by the "VIDEO_ID" extra over the whole screen.
 */
public class FullScreenYoutubeLauncher extends FragmentActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getActionBar().hide();
        FrameLayout container = new FrameLayout( this );
        // The id is set before setContentView so that the replace transaction below can find this
        // container by R.id.post_video_container.
        container.setId( R.id.post_video_container );
        setContentView( container );

        final String videoId = getIntent().getStringExtra( "VIDEO_ID" );
        YouTubePlayerSupportFragment youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace( R.id.post_video_container, youtubeFragment, "youtube" ).commit();
        youtubeFragment.initialize( getString( R.string.google_api_key ), new YouTubePlayer.OnInitializedListener()
        {
            @Override
            public void onInitializationSuccess( YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored )
            {
                // A restored player keeps its own video and position, and cueing again would reset
                // them.
                if ( !wasRestored )
                {
                    // cueVideo loads the video without playing it, so playback waits for the user.
                    player.cueVideo( videoId );
                }
            }

            @Override
            public void onInitializationFailure( YouTubePlayer.Provider provider, YouTubeInitializationResult result )
            {
                // With no player there is nothing to show, so the activity closes and returns to
                // the screen that launched it.
                finish();
            }
        } );
    }
}
