package com.belvino.voice.control.ui.service;

import android.service.notification.NotificationListenerService;

/**
 * Once the user enables it, the app may read the active media sessions, which
 * ExtraVolumeService then boosts.
 */
public class NotificationListener extends NotificationListenerService {
}
