/*
 * Checks the playback screen: it plays the file named by the static MyVideoPlayer.uri in a
 * VideoView, and finishes when playback completes.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.VideoView;

import com.fenmebex.activity.MyVideoPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class MyVideoPlayerTest extends AppTest {

    @Test
    public void playsTheRecordingAndClosesAtItsEnd() {
        // The screen reads this static field, so it must be set before open.
        MyVideoPlayer.uri = "/sdcard/NH-WIFI/NH-WIFI_V/a.mp4";
        MyVideoPlayer player = open(MyVideoPlayer.class);
        ViewGroup content = player.findViewById(android.R.id.content);
        ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
        assertEquals(MyVideoPlayer.uri, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Robolectric's shadow VideoView never plays the file, so the test calls the completion
        // listener itself; null takes the place of the MediaPlayer.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
