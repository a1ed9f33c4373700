/*
 * Plays audio from the URL passed as the EXTRA_URL intent extra when the screen is created, and
 * stops the shared player in onPause. Playback is not restarted on returning, since play is called
 * only from onCreate.
 */
package com.telrivik.perception.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telrivik.perception.R;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.utils.VoicePlayer;

public class VoicePlayActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";
    private String url;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_play);
        // A missing extra gives null, which is passed to the player as is.
        url = getIntent().getStringExtra(EXTRA_URL);
        VoicePlayer.getInstance().play(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoicePlayer.getInstance().stop();
    }

    @Override
    protected void inject(AppComponent appComponent) {

    }
}
