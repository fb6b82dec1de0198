/*
 * Pairs two vertical seek bars with the music stream. The base bar sets the stream volume as a
 * 0–100 share of its maximum. The boost bar pins the stream to maximum and broadcasts a boost
 * fraction. setMusicVolume and setIncreaseVolume each skip repeated values and keep the other bar
 * in step, so moving the base bar resets boost to zero. A receiver built around this view is
 * registered only while the view is attached.
 */
package com.belvino.fl.lry.loud.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.loud.derx.LogUtils;
import android.loud.derx.R;
import android.loud.derx.VolumeChangeReceiver;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class VolumeChangeView extends FrameLayout {
    public AudioManager audioManager;
    public View volumeLayout;
    public VerticalSeekBar baseSeekBar;
    public VerticalSeekBar increaseSeekBar;
    public int currentVolume = 0;
    public float increaseVolume = 0f;
    public BroadcastReceiver volumeReceiver;

    public VolumeChangeView(Context context) {
        super(context);
        initViews(context);
    }

    public VolumeChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VolumeChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The layout is inflated without attaching, so the bars can be found and wired before the
        // layout is added as the single child at the end.
        volumeLayout = LayoutInflater.from(context).inflate(R.layout.layout_volume_seekbar,
                this, false);
        baseSeekBar = volumeLayout.findViewById(R.id.view_base_seek_bar);
        increaseSeekBar = volumeLayout.findViewById(R.id.view_increase_seek_bar);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        baseSeekBar.setOnProgressListener(progress -> {
            // Example: progress 50 with a stream maximum of 15 gives (int) 7.5 = 7.
            setMusicVolume((int) (progress * 1f / 100 * getMaxVolume()),
                    false, "base_seel_bar");
            setIncreaseVolume(0f, true);
        });
        increaseSeekBar.setOnProgressListener(progress -> {
            // Boost progress 30 becomes a fraction of 0.3, and the stream is first set to its
            // maximum.
            setMusicVolume(getMaxVolume(), true, "increase_seek_bar");
            setIncreaseVolume(progress * 1f / 100, false);

        });
        volumeReceiver = new VolumeChangeReceiver(this);
        // currentVolume starts at 0, so if the stream is silent here the call returns early and
        // the base bar keeps its layout progress.
        setMusicVolume(getCurrentMusicVolume(), true, "init");

        addView(volumeLayout);
    }

    // The receiver follows the system volume while the view is attached, and is released when it
    // is detached.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(volumeReceiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(volumeReceiver);
    }

    /**
     * Gives code outside this class static access to the private volume getter.
     */
    public static int currentMusicVolumeOf(VolumeChangeView view) {
        return view.getCurrentMusicVolume();
    }

    private int getCurrentMusicVolume() {
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private int getMaxVolume() {
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public final void setMusicVolume(int value, boolean changeSeekBar, String from) {
        // A repeated value returns at once, before any logging or stream change.
        if (currentVolume == value) {
            return;
        }
        currentVolume = value;
        int maxVolume = getMaxVolume();
        LogUtils.d("------>>>onVolumeChangeView  currentValue = " +
                 currentVolume + ",changeSeekBar = " + changeSeekBar + ",maxVolume = " +
                maxVolume + ",from = " + from);
        if (currentVolume < getMaxVolume()) {
            // Below maximum, the stream is written only when changeSeekBar is false, which here
            // means the base bar drove the change.
            if (!changeSeekBar) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
            if (!"increase_seek_bar".equals(from)) {
                setIncreaseVolume(0f, true);
            }
        } else {
            // At or above maximum, the stream is set to maximum whatever changeSeekBar says.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
        if (changeSeekBar && currentVolume <= maxVolume) {
            // Example: volume 7 of 15 gives (int) 46.67 = 46.
            baseSeekBar.setProgress((int) (currentVolume * 1.0 / maxVolume * 100));

        }

    }

    public final void setIncreaseVolume(float value, boolean changeSeekBar) {
        if (increaseVolume == value) {
            return;
        }
        increaseVolume = value;
        LogUtils.d("------>>>changeIncreaseVolume  currentIncreaseVolume = " +
                increaseVolume);
        if (changeSeekBar) {
            // A fraction of 0.25 sets the boost bar to 25.
            increaseSeekBar.setProgress((int) (value * 100));
        }
        // Sent on every accepted change, including the resets to 0 made when the base bar moves.
        Intent intent = new Intent("change_boost");
        intent.putExtra("boostPercent", value);
        getContext().sendBroadcast(intent);
    }

    public void setScrollEnabled(boolean baseSeekbar, boolean increaseSeekBar) {
        baseSeekBar.setCanScroll(baseSeekbar);
        this.increaseSeekBar.setCanScroll(increaseSeekBar);
    }
}
