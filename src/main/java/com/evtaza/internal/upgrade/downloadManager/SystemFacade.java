package com.evtaza.internal.upgrade.downloadManager;

import android.app.Notification;

/**
 * The clock and notification calls used by the download notifications.
 */
public interface SystemFacade {

    long currentTimeMillis();

    /**
     * Posts the notification under the download id.
     */
    void postNotification(long id, Notification notification);

    void cancelNotification(long id);

    void cancelAllNotifications();
}
