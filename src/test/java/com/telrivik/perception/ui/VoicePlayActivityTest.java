/*
 * Checks that the voice activity plays the URL from its intent through a MediaPlayer and releases
 * that player when paused. Shadow media info and a create listener let the test reach the player
 * that the activity makes.
 */
package com.telrivik.perception.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayActivityTest {

    @Test
    public void playsTheVoiceUrlAndStopsOnPause() {
        String url = "http://127.0.0.1/wisdom-park/files/voice.wav";
        // Registers a 200 ms duration with no preparation delay for this URL, without which the
        // shadow player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the test can assert exactly one was
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        ActivityController<VoicePlayActivity> controller = Robolectric.buildActivity(VoicePlayActivity.class,
                new Intent().putExtra(VoicePlayActivity.EXTRA_URL, url)).setup();
        // Idles the main looper so the prepared callback runs and playback starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        controller.pause();
        // Pausing ends the player, as a release does, not just a stop.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
