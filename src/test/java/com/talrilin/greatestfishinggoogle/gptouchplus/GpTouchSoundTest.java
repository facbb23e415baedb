/*
 * Robolectric tests of GpTouchSound's static API: music and effects by asset path, by index into a
 * sound list, and through a SoundPool, plus volume and vibration. Each test starts the game so
 * that myActivity supplies assets and system services. Each test also records every MediaPlayer
 * created, so the last one's data source and state can be checked, and releaseAll frees
 * GpTouchSound's sounds after the test.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpTouchSoundTest {
    /**
     * Asset paths read through the activity's assets; both must exist for asset() to open them.
     */
    private static final String BGM = "sound/bgm.wav";
    private static final String EFFECT = "sound/effect.wav";

    /** Every MediaPlayer that GpTouchSound creates, in order. */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void startGame() {
        GpTouchActivityTest.startGame();
        // An asset's data source is named by where it starts inside the apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        // Every source reports a 1000 ms duration and no preparation delay, so players can be
        // prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void release() {
        GpTouchSound.releaseAll();
    }

    private static DataSource asset(String path) throws IOException {
        // The DataSource is built from the asset's descriptor, offset and length, which the
        // transform in startGame names by offset, so it compares equal to a player's source for
        // the same asset.
        AssetFileDescriptor fd = GpTouchActivity.myActivity.getAssets().openFd(path);
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    private void assertLastPlayed(String path) throws IOException {
        ShadowMediaPlayer last = shadowOf(players.get(players.size() - 1));
        assertEquals(asset(path), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    @Test
    public void playsMusicAndSoundsByPathUntilStopped() throws IOException {
        GpTouchSound.playPathSound(BGM, true);
        assertTrue(GpTouchSound.isBGMPlaying());
        // The loop flag given with the music reaches the first player created.
        assertTrue(players.get(0).isLooping());

        GpTouchSound.playPathSound(EFFECT, false);
        assertTrue(GpTouchSound.isPlaying());
        assertLastPlayed(EFFECT);

        // A missing asset gives false, and afterwards nothing counts as playing.
        assertFalse(GpTouchSound.loadSound("sound/none.wav", false));
        assertFalse(GpTouchSound.isPlaying());

        GpTouchSound.playPathSound(EFFECT, false);
        GpTouchSound.stopAllSound();
        assertFalse(GpTouchSound.isBGMPlaying());
        assertFalse(GpTouchSound.isPlaying());
    }

    @Test
    public void playsFromTheSoundListAndIgnoresIndexesOutsideIt() throws IOException {
        GpTouchSound.makeSoundList(new String[] {BGM, EFFECT}, 2);

        GpTouchSound.playIdxSound(1, false);
        assertLastPlayed(EFFECT);
        GpTouchSound.playIdxSoundNoLoop(0);
        assertLastPlayed(BGM);

        int created = players.size();
        // Indexes 2, -1 and 5 fall outside the two-entry list [0, 1], and none of them may create
        // a player.
        GpTouchSound.playIdxSound(2, false);
        GpTouchSound.playIdxSound(-1, true);
        GpTouchSound.playIdxSoundNoLoop(5);
        assertFalse(GpTouchSound.loadSoundEx(2, false));
        assertEquals(created, players.size());
    }

    @Test
    public void playsEffectsThroughTheSoundPool() {
        GpTouchSound.makeSoundList(new String[] {BGM, EFFECT}, 2);
        GpTouchSound.initSFXSounds(4);
        GpTouchSound.addSFXSound(0, EFFECT);
        GpTouchSound.addSFXSound(1, 0);
        assertTrue(GpTouchSound.loadSoundEx(1, false));

        GpTouchSound.playSFXSound(0);
        GpTouchSound.playIdxSoundSfx(1);

        // The pool is private and static, so it is read by reflection; its shadow records each
        // play.
        SoundPool pool = ReflectionHelpers.getStaticField(GpTouchSound.class, "mSfxSoundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        // Two plays are recorded: slot 0 by playSFXSound and list index 1 by playIdxSoundSfx.
        assertEquals(2, played.size());
    }

    @Test
    public void volumeZeroTurnsSoundOff() {
        GpTouchSound.setVolume(0);
        GpTouchSound.playPathSound(BGM, true);
        // At volume 0 sound counts as off and playPathSound creates no player.
        assertFalse(GpTouchSound.isSoundON());
        assertTrue(players.isEmpty());

        AudioManager audio = (AudioManager) GpTouchActivity.myActivity.getSystemService(Context.AUDIO_SERVICE);
        int streamMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The maximum is ten steps per stream step; a stream maximum of 15 would give 150.
        assertEquals(10 * streamMax, GpTouchSound.getMaxVolume());

        // The player takes a volume from 0 to 1: a step of the stream's volume is a share of it.
        GpTouchSound.setVolume(50);
        assertTrue(GpTouchSound.isSoundON());
        // 50 is 5 stream steps, so with a stream maximum of 15 the player volume would be 5/15,
        // about 0.333.
        assertEquals(5f / streamMax, GpTouchSound.getVolume(), 1e-6f);
    }

    @Test
    public void vibratesOnlyWhileVibrationIsOn() {
        Vibrator vibrator = (Vibrator) GpTouchActivity.myActivity.getSystemService(Context.VIBRATOR_SERVICE);
        GpTouchSound.Vibrator(120);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        // Vibration is switched off around the call and back on in finally, so later tests still
        // vibrate.
        GpTouchSound.setIsVibtationON(false);
        try {
            GpTouchSound.Vibrator(300);
        } finally {
            GpTouchSound.setIsVibtationON(true);
        }
        // Still 120 ms: the 300 ms request never reached the vibrator.
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }
}
