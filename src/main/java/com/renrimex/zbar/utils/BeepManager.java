/*
 * Plays a short beep and vibrates when startRing is called. The ToneGenerator is created lazily
 * and freed in releaseRing.
 */
package com.renrimex.zbar.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时的提示音和震动
 */
public class BeepManager {

    /**
     * 提示音时长，结果在它结束后再返回
     */
    private static final int BEEP_DURATION = 200;

    private final Vibrator vibrator;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void startRing() {
        try {
            // Created on first use, and again after releaseRing or a failure. A RuntimeException
            // from creation or playback drops the generator, so the next call tries again.
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
        } catch (RuntimeException e) {
            // 无法播放提示音时只震动
            toneGenerator = null;
        }
        if (vibrator != null) {
            // Vibration runs whether or not the tone played.
            vibrator.vibrate(BEEP_DURATION);
        }
    }

    public void releaseRing() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public long getTimeDuration() {
        return BEEP_DURATION;
    }
}
