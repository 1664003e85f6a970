package com.fenmebex.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the recording named by uri, which VideoActivity sets before starting this screen, and
 * closes when it ends.
 */
public class MyVideoPlayer extends BaseActivity {
    public static String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoPath(uri);
        videoView.start();
    }
}
