/*
 * Runs a foreground service that applies a LoudnessEnhancer boost to an audio session and shows an
 * ongoing notification with the boost level. On creation it reads active media sessions through
 * the notification listener and takes a session id from the first controller's metadata.
 * startBoost then builds the enhancer once, sets its gain from the stored knob value, enters the
 * foreground and registers a receiver. Later "change_boost" broadcasts retune the gain and refresh
 * notification id 100, which onDestroy cancels after releasing the enhancer.
 */
package com.belvino.voice.control.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.loud.derx.AppContext;
import android.loud.derx.R;
import android.loud.derx.BoostUtils;
import android.loud.derx.CommonUtils;
import android.loud.derx.ToastUtils;
import android.loud.derx.LogUtils;
import android.loud.derx.VolumePrefs;
import android.media.MediaMetadata;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belvino.fl.lry.loud.ui.act.MainActivity;

import java.util.List;

public class ExtraVolumeService extends Service {

    /**
     * Null until startBoost creates it and again after onDestroy releases it; startBoost and
     * BoostReceiver both test it before acting.
     */
    public volatile LoudnessEnhancer loudnessEnhancer;

    public String title;

    /**
     * The controller chosen by bindSessions, or null when no session is active.
     */
    public MediaController activeController;
    public PowerManager.WakeLock wakeLock;

    public MediaSessionManager sessionManager;

    /**
     * Largest target gain in millibels. The knob value and the broadcast fraction both scale
     * against it, so 1.0 maps to 7000 mB. It is static, so a change reaches every instance.
     */
    public static int baseVolumeValue = 7000;

    public BroadcastReceiver boostReceiver = new BoostReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Sessions are only read when the listener check passes; otherwise the boost starts on
        // sessionId 0.
        if (CommonUtils.checkEnabled(getApplicationContext())) {
            ComponentName componentName = new ComponentName(getApplicationContext(), NotificationListener.class);
            if (sessionManager != null) {
                List<MediaController> mediaControllers = sessionManager.getActiveSessions(componentName);
                bindSessions(mediaControllers);
                // Rebinds whenever the set of sessions changes; a null or empty list clears
                // activeController.
                sessionManager.addOnActiveSessionsChangedListener(controllers -> {
                    if (controllers != null && controllers.size() > 0) {
                        bindSessions(controllers);
                    } else {
                        activeController = null;
                    }
                }, componentName);
            }
        }
        // bindSessions starts the boost only for a session with metadata. On every other path it
        // starts here on the current sessionId, so the service still enters the foreground in
        // time; after a boost has started, this returns at once.
        startBoost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the native effect, and nulling it makes BoostReceiver skip gain changes
        // afterwards.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        // The receiver is registered in startBoost(), which onCreate runs on each path.
        unregisterReceiver(boostReceiver);
        NotificationManager nm = (NotificationManager) AppContext.Holder.INSTANCE.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification that startForeground and BoostReceiver post under id 100.
        nm.cancel(100);
    }

    public void bindSessions(List<MediaController> controllers) {
        // Only the first non-null controller is used, because the loop breaks after it whether or
        // not it has a playback state. A controller with a playback state gets a callback, and its
        // metadata, if present, supplies the session id.
        if (controllers.size() > 0) {
            for (int i = 0; i < controllers.size(); i++) {
                activeController = controllers.get(i);
                if (activeController != null) {
                    if (activeController.getPlaybackState() != null) {
                        MediaMetadata metadata = activeController.getMetadata();
                        if (metadata != null) {
                            // The long value is narrowed to int for the LoudnessEnhancer
                            // constructor.
                            sessionId = (int) metadata.getLong(MediaMetadata.METADATA_KEY_MEDIA_ID);
                            startBoost();
                        }

                        activeController.registerCallback(new MediaController.Callback() {
                            @Override
                            public void onMetadataChanged(MediaMetadata metadata) {
                                // Each metadata change clears title and calls startBoost with the
                                // new id; once an enhancer exists, that call returns without
                                // moving it to the new session.
                                title = "";
                                if (metadata != null) {
                                    sessionId = (int) metadata.getLong(MediaMetadata.METADATA_KEY_MEDIA_ID);
                                    startBoost();
                                }

                                super.onMetadataChanged(metadata);
                            }

                            @Override
                            public void onPlaybackStateChanged(PlaybackState state) {
                                super.onPlaybackStateChanged(state);
                            }

                            @Override
                            public void onSessionDestroyed() {
                                title = "";
                                super.onSessionDestroyed();
                            }
                        });
                    }
                    break;
                }
            }
        } else {
            activeController = null;
        }
    }

    /**
     * Stays 0 until a session's metadata sets it; startBoost attaches to whatever value it holds
     * at that moment.
     */
    public int sessionId = 0;

    public final void startBoost() {
        // Stops a second enhancer, channel and receiver registration once the first enhancer is
        // built.
        if (loudnessEnhancer != null) { return; }
        // Creates the shared preferences holder lazily; a null preferences object reads as knob
        // value 0, meaning no boost.
        if (VolumePrefs.instance == null) {
            VolumePrefs.instance = new VolumePrefs(this);
        }
        SharedPreferences preferences = VolumePrefs.instance.preferences;
        // The knob value is scaled down by 2.69. For example, 269 gives boostProgress = 100,
        // boostBy = 7000 and a notification text of 400%.
        float boostProgress = (preferences != null ? preferences.getInt("knob_value", 0) : 0) / 2.69F;
        LogUtils.d("--->>> 音量服务启动 b = " + boostProgress + ",BaseVoiceValue = 7000,最大增量 = 0,sessionId = " + sessionId);
        // A boostProgress of 50 gives 50 / 100 * 7000 = 3500 mB.
        int boostBy = (int) (boostProgress / 100.0f * baseVolumeValue);
        // A RuntimeException here is only logged. The notification below is still posted, so the
        // service still enters the foreground.
        try {
            loudnessEnhancer = new LoudnessEnhancer(sessionId);
            loudnessEnhancer.setEnabled(true);
            loudnessEnhancer.setControlStatusListener(new ControlStatusListener());
            loudnessEnhancer.setTargetGain(boostBy);
            LogUtils.d("onCreate: enabled=" + loudnessEnhancer.getEnabled() + ",defaultValueGb = " + boostBy);
        } catch (RuntimeException e) {
            LogUtils.d("--->>> 启动失败 ： " + e.getMessage());
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's settings cannot be changed once it exists, so it is deleted and
            // recreated, which applies these settings every time.
            nm.deleteNotificationChannel("voice_control.noti.channel");
            NotificationChannel channel = new NotificationChannel("voice_control.noti.channel", "voicesup",
                    NotificationManager.IMPORTANCE_NONE); // IMPORTANCE_NONE 表示该通知不重要，不会发出提示音并且不显示在任何地方
            channel.enableLights(false);  // 关闭指示灯
            channel.setVibrationPattern(new long[]{0});  // 震动设置为0
            channel.enableVibration(false); // 不启用震动
            channel.setShowBadge(false);  // 桌面图标不显示角标
            channel.setSound(null, null); // 不播放音效
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //设置锁屏是否可见通知
            nm.createNotificationChannel(channel);
        }

        NotificationManager nm2 = (NotificationManager) AppContext.Holder.INSTANCE.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any earlier notification under id 100 before startForeground posts it again with
        // the current percent.
        nm2.cancel(100);
        startForeground(100, buildNotification((int) boostProgress));
        // Registered as not exported, so only this app or the system can deliver "change_boost".
        ContextCompat.registerReceiver(this, boostReceiver, new IntentFilter("change_boost"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    // 定义一个方法，专门用于构建通知
    public Notification buildNotification(int voiceBoostProgress) {
        // 创建一个跳转 Intent
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        return new NotificationCompat.Builder(AppContext.Holder.INSTANCE.getContext(), "voice_control.noti.channel")
                .setOngoing(true) // true 表示使用的时候，该禁用通知的滑动删除。false 表示使用的时候可滑动删除
                .setContentText("当前音量增强比例 ： " + ((voiceBoostProgress * 3) + 100) + "%") // 通知的内容
                .setContentTitle("开启一键音量增强") // 通知的标题
                .setVibrate(null) // 不设置震动
                .setSmallIcon(R.drawable.app_icon) // 设置小图标
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * On Android O and later this is a foreground start, which needs startForeground soon after;
     * onCreate reaches it through startBoost. Start failures are printed and ignored.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ExtraVolumeService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; the 10-minute timeout
        // makes it lapse even without onUnbind.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voicesup:ExtraVolumeService");
        if (wakeLock.isHeld()) {
            return null;
        }
        wakeLock.acquire(10 * 60 * 1000);
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases only a lock that is still held, since releasing a timed-out lock throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        return super.onUnbind(intent);
    }

    /**
     * Shows a toast when the effect's control is lost; control being granted is only logged.
     */
    public static class ControlStatusListener implements AudioEffect.OnControlStatusChangeListener {
        @Override
        public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
            LogUtils.d("--->>> onControlStatusChange=" + effect.getEnabled() + ",z = " + controlGranted);
            if (!controlGranted) {
                ToastUtils.show("声音增强引擎已被占用!");
            }
        }
    }

    public class BoostReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no extras or no key, the fraction reads as 0.0.
            float voicePercent = 0.0f;
            if (intent.getExtras() != null) {
                voicePercent = intent.getExtras().getFloat("boostPercent");
            }
            // Skips a value equal to the last one applied. voicePercent starts at 0, so a first
            // broadcast of 0 is dropped.
            if (ExtraVolumeService.this.voicePercent == voicePercent) {
                return;
            }
            // The new percent is stored after the null check, so a value that arrives before the
            // enhancer exists is not taken as applied, and sending it again applies it.
            if (loudnessEnhancer == null) {
                LogUtils.debug("----->>>> 设置音量失败 loudnessEnhancer == null");
                return;
            }
            ExtraVolumeService.this.voicePercent = voicePercent;
            try {
                // The gain is baseVolumeValue times the fraction: 0.5 gives 3500 mB.
                loudnessEnhancer.setTargetGain((int) (baseVolumeValue * ExtraVolumeService.this.voicePercent));
                LogUtils.debug("----->>>> 设置音量成功 voicePercent = " + ExtraVolumeService.this.voicePercent);
                BoostUtils.notifyBoostChanged(ExtraVolumeService.this.voicePercent);
            } catch (UnsupportedOperationException e) {
                LogUtils.debug("----->>>> 设置音量失败 = " + e.getMessage());
            }
            NotificationManager nm2 = (NotificationManager) AppContext.Holder.INSTANCE.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Refreshed even if setTargetGain threw, using the stored fraction: 0.5 becomes
            // progress 50, which reads 250%.
            nm2.notify(100, buildNotification((int) (ExtraVolumeService.this.voicePercent * 100)));
        }
    }

    /**
     * The last broadcast fraction applied, starting at 0; each incoming value is compared with it
     * to drop repeats.
     */
    public float voicePercent;
}
