/*
 * Plays game audio from the app's asset folder through three MediaPlayer channels and one
 * SoundPool, all held in static fields shared by every caller. A looping channel (mBgmPlayer) and
 * two one-shot channels (mPlayer, mPlayer2) are torn down and rebuilt each time they play, while
 * short effects are decoded once into the SoundPool and replayed by key. Index-based methods
 * require makeSoundList to have run first; the SoundPool methods also need initSFXSounds or a
 * non-looping loadSoundEx to create the pool and its key map. A single volume factor nVolume, set
 * by setVolume against the divisor from getMaxVolume, feeds every player, and isSoundON gates
 * playback.
 */
package com.talrilin.greatestfishinggoogle.gptouchplus;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

public class GpTouchSound {
    private static boolean isVibrationON = true;
    private static boolean isSoundON = true;
    /**
     * Default divisor for setVolume; getMaxVolume replaces nMaxVolume with the device's
     * music-stream maximum, so this value holds only until that call.
     */
    public static final int MAX_VOLUME = 80;

    private static MediaPlayer mBgmPlayer = null;
    private static MediaPlayer mPlayer = null;
    private static MediaPlayer mPlayer2 = null;
    private static float nMaxVolume = MAX_VOLUME;
    /**
     * Starts at 0, so players started before setVolume or initSFXSounds run are silent.
     */
    private static float nVolume = 0;
    private static SoundPool mSfxSoundPool;
    private static HashMap<Integer, Integer> mSoundPoolMap;
    /**
     * Only the most recent SoundPool stream ID is kept, so stopSfxSound halts just the last effect
     * started.
     */
    private static int nSfxStreamID = 0;
    private static AudioAttributes audioAttributes;
    /**
     * Set by makeSoundList; every index-based method checks it together with 0 <= sndId <
     * nSoundMax before reading szSoundList.
     */
    private static boolean bInitSoundList = false;
    private static int nSoundMax = 0;
    private static String [] szSoundList = null;

    /**
     * Releases the SoundPool, drops its key map and releases all three MediaPlayers, nulling each
     * so later calls take their null branches and the next load creates fresh objects.
     */
    public static void releaseAll() {
        if (mSfxSoundPool != null) {
            mSfxSoundPool.release();
            mSfxSoundPool = null;
        }
        if (mSoundPoolMap != null) {
            mSoundPoolMap.clear();
            mSoundPoolMap = null;
        }

        if (mBgmPlayer != null) {
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayer2 != null) {
            mPlayer2.release();
            mPlayer2 = null;
        }
    }
    /**
     * Copies the first nSoundMax paths, so szList must hold at least that many entries or the loop
     * throws ArrayIndexOutOfBoundsException. Calling it again replaces the table, but SoundPool
     * keys already loaded keep their old samples.
     */
    public static void makeSoundList(String [] szList, int nSoundMax) {
        szSoundList = new String[nSoundMax];
        GpTouchSound.nSoundMax = nSoundMax;
        for( int i = 0; i < nSoundMax; i++ ) {
            Log.i("#JAVA", "#### loadSound path=" + szList[i]);
            szSoundList[i] = szList[i];
        }
        bInitSoundList = true;

    }
    /**
     * Stops and releases the previous player on the chosen channel before building a new one, then
     * prepares synchronously so the caller can start it at once. Returns false on any exception,
     * such as a missing asset.
     */
    public static boolean loadSound(String _path, boolean isLoop) {
        Log.i("#JAVA", "#### loadSound path=" + _path);

        if (isLoop) {
            stopBGMSound();

            try {
                mBgmPlayer = new MediaPlayer();
                AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                AssetFileDescriptor assetFd = assetMng.openFd( _path );
                mBgmPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                // MediaPlayer holds its own reference once setDataSource returns, so closing the
                // descriptor here does not cut off playback.
                assetFd.close();
                mBgmPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            stopSound();
            try {
                mPlayer = new MediaPlayer();
                AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                AssetFileDescriptor assetFd = assetMng.openFd( _path );
                mPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                assetFd.close();
                mPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    /**
     * Looping ids go to the BGM player but are not started; non-looping ids are loaded into the
     * SoundPool under a key equal to the index, creating the pool (15 streams) and map on first
     * use. Returns true for any valid index even if the sample load failed, since addSFXSound
     * swallows its errors.
     */
    public static boolean loadSoundEx(int sndId, boolean isLoop) {
        if( bInitSoundList == true && (sndId >= 0 && sndId < nSoundMax) ) {
            if (isLoop) {
                String _path = szSoundList[sndId];
                stopBGMSound();

                try {
                    mBgmPlayer = new MediaPlayer();
                    AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                    AssetFileDescriptor assetFd = assetMng.openFd( _path );
                    mBgmPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                    assetFd.close();
                    mBgmPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                if (mSfxSoundPool == null ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_GAME)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        mSfxSoundPool = new SoundPool.Builder()
                                .setAudioAttributes(audioAttributes)
                                .setMaxStreams(15)
                                .build();
                        mSfxSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            }
                        });
                    } else {
                        mSfxSoundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
                    }
                }

                if (mSoundPoolMap == null ) {
                    mSoundPoolMap = new HashMap<Integer, Integer>();
                    System.out.println("loadSoundEx ============= sndID:" + sndId  + "mSoundPoolMap is null new HashMap!!!");
                }
                // Key and index are the same, so playIdxSoundSfx(sndId) later finds this sample.
                addSFXSound(sndId, sndId);
            }
            return true;
        }
        return false;
    }
    /**
     * Plays nothing when sound is off or loading fails; isLoop picks the channel, so a one-shot
     * never interrupts background music.
     */
    public static void playPathSound(String _path, boolean isLoop) {
        if (isSoundON) {
            if (loadSound(_path, isLoop)) {
                if (isLoop) {
                    mBgmPlayer.setLooping(isLoop);
                    mBgmPlayer.setVolume(nVolume, nVolume);
                    mBgmPlayer.start();
                } else {
                    mPlayer.setLooping(isLoop);
                    mPlayer.setVolume(nVolume, nVolume);
                    mPlayer.start();
                }
            }
        }
    }

    /**
     * Same as playPathSound but resolves the path from the sound list; out-of-range ids are
     * ignored.
     */
    public static void playIdxSound(int sndId, boolean isLoop) {
        if( bInitSoundList == true && (sndId >= 0 && sndId < nSoundMax) ) {
            String _path = szSoundList[sndId];

            if (isSoundON) {
                if (loadSound(_path, isLoop)) {
                    if (isLoop) {
                        mBgmPlayer.setLooping(isLoop);
                        mBgmPlayer.setVolume(nVolume, nVolume);
                        mBgmPlayer.start();
                    } else {
                        mPlayer.setLooping(isLoop);
                        mPlayer.setVolume(nVolume, nVolume);
                        mPlayer.start();
                    }
                }
            }
        }
    }

    /**
     * Uses its own player, mPlayer2, so this one-shot can overlap mPlayer and the background
     * music; starting it again cuts off its previous sound. Failures are logged and dropped.
     */
    public static void playIdxSoundNoLoop(int sndId) {
        if( bInitSoundList == true && (sndId >= 0 && sndId < nSoundMax) ) {
            String _path = szSoundList[sndId];

            System.out.println("===== playIdxSoundNoLoop(0) sndID:" + sndId + " path:" + _path);
            if (isSoundON) {
                if (mPlayer2 != null) {
                    mPlayer2.stop();
                    mPlayer2.release();
                    mPlayer2 = null;
                }


                try {
                    mPlayer2 = new MediaPlayer();
                    AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                    AssetFileDescriptor assetFd = assetMng.openFd( _path );
                    mPlayer2.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                    assetFd.close();
                    mPlayer2.prepare();
                    mPlayer2.setLooping(false);
                    mPlayer2.setVolume(nVolume, nVolume);
                    mPlayer2.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Plays the SoundPool sample stored under key sndId, which works only if it was loaded with
     * that key, as loadSoundEx does.
     */
    public static void playIdxSoundSfx(int sndId) {
        if( bInitSoundList == true && (sndId >= 0 && sndId < nSoundMax) ) {
            if (isSoundON) {
                playSFXSound(sndId);
            }
        }
    }

    /**
     * Calls releaseAll first, so re-initialising also stops and frees background music and both
     * one-shot players, then builds a pool allowing maxMultiStream simultaneous effects.
     */
    public static void initSFXSounds(int maxMultiStream) {
        releaseAll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            //Using new SoundPool.Builder
            mSfxSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(maxMultiStream)
                    .build();
            mSfxSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });
        } else {
            //Using old Soundpool Constructor
            mSfxSoundPool = new SoundPool(maxMultiStream, AudioManager.STREAM_MUSIC, 0);
        }

        mSoundPoolMap = new HashMap<Integer, Integer>();
        // Resets the volume factor to full, overriding any earlier setVolume until it is called
        // again.
        nVolume = 1.0f;
    }
	
	/**
	 * Does nothing until a key map exists; the sample loads asynchronously with priority 1 and the
	 * returned sample ID is stored under keyIdx, replacing any earlier entry for that key.
	 */
	public static void addSFXSound(int keyIdx, int sndId) {
        if(mSoundPoolMap != null)
        {
            if (bInitSoundList == true && (sndId >= 0 && sndId < nSoundMax)) {
                try {
                    String szPath = szSoundList[sndId];
                    AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                    AssetFileDescriptor assetFd = assetMng.openFd( szPath);
                    mSoundPoolMap.put(keyIdx, mSfxSoundPool.load(assetFd, 1));
                    assetFd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Same as the index version but takes an asset path directly, with no check against the sound
     * list.
     */
    public static void addSFXSound(int keyIdx, String path) {
        if(mSoundPoolMap != null) {
            try {
                AssetManager assetMng = GpTouchActivity.myActivity.getAssets();
                AssetFileDescriptor assetFd = assetMng.openFd(path);
                mSoundPoolMap.put(keyIdx, mSfxSoundPool.load(assetFd, 1));
                assetFd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	public static void playSFXSound(int keyIdx) {
        if (isSoundON) {
            if (mSfxSoundPool != null) {
                // Plays at nVolume on both sides, priority 1, no repeat (loop 0) and normal rate
                // 1.0.
                nSfxStreamID = mSfxSoundPool.play(mSoundPoolMap.get(keyIdx),nVolume, nVolume, 1, 0, 1.0f);
            }
        }
	}
	
	public static void releaseSFXSound() {
        if (mSfxSoundPool != null) {
            mSfxSoundPool.release();
            mSfxSoundPool = null;
        }

        if (mSoundPoolMap != null) {
            mSoundPoolMap.clear();
            mSoundPoolMap = null;
        }
	}

    public static boolean isPlaying() {
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    public static boolean isBGMPlaying() {
        return mBgmPlayer == null ? false : mBgmPlayer.isPlaying();
    }

    /**
     * Stops only the stream started by the last playSFXSound call.
     */
    public static void stopSfxSound() {
        if (mSfxSoundPool != null) {
            mSfxSoundPool.stop(nSfxStreamID);
        }
    }

    public static synchronized void stopBGMSound() {
        if (mBgmPlayer != null) {
            mBgmPlayer.stop();
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
    }

    public static synchronized void stopSound() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * mPlayer2 has no stop method of its own, so it is stopped and released here inline.
     */
    public static void stopAllSound() {
        stopSfxSound();
        stopBGMSound();
        stopSound();

        if (mPlayer2 != null) {
            mPlayer2.stop();
            mPlayer2.release();
            mPlayer2 = null;
        }
    }

    /**
     * Input is on a scale ten times the divisor, matching getMaxVolume's return; with the default
     * divisor 80, setVolume(500) gives vol 50 and nVolume 50/80 = 0.625, and any input from 800 up
     * clamps to 1.0.
     */
    public static void setVolume(int _vol) {
        Log.i("#JAVA", "#### setVolume vol=" + _vol);
        int vol = _vol / 10;
        // Decided before clamping: integer division makes inputs from -9 to 9 give 0 and turn
        // sound off, as do all negatives; any input of 10 or more turns it back on, overriding an
        // earlier setSoundON(false).
        isSoundON  = vol > 0;
        if (vol < 0) vol = 0;
        if (vol > nMaxVolume) vol = (int)nMaxVolume;

        // Float division because nMaxVolume is a float, giving a factor from 0 to 1.
        nVolume = vol / nMaxVolume;
    }

    public static float getVolume() {
        return nVolume;
    }

    public static void setSoundON(boolean _isON) {
        isSoundON = _isON;
    }

    public static boolean isSoundON() {
        return isSoundON;
    }

    public static void setIsVibtationON(boolean _isON) {
        isVibrationON = _isON;
    }
    public static boolean isVibrationON() {
        return isVibrationON;
    }

    /**
     * Replaces the divisor with the music stream's maximum index and returns ten times it, so
     * passing that value straight to setVolume yields full volume; for a stream maximum of 15 it
     * returns 150, and setVolume(150) gives 15/15 = 1.0. The current-level ratio in vol is only
     * logged.
     */
    public static int getMaxVolume() {
        float vol, maxVol;
        nMaxVolume = MAX_VOLUME;
        AudioManager mgr = (AudioManager) GpTouchActivity.myActivity.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        vol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        vol = vol / maxVol;
        Log.i("#JAVA", "#### getMaxVolume vol=" + vol + ", maxVol=" + maxVol);
        nMaxVolume = maxVol;

        return (int)(nMaxVolume * 10.0f);
    }

    /**
     * Vibrates for _time milliseconds only while vibration is on; the vibration flag has no effect
     * on sound playback.
     */
    public static void Vibrator(int _time) {
        if (isVibrationON) {
            ((Vibrator) GpTouchActivity.myActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(_time);
        }
    }
}
