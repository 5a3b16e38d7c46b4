package com.evtaza.internal.upgrade.downloadManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evtaza.internal.InterSdk;

/**
 * {@link SystemFacade} over the system clock and the NotificationManager of InterSdk's context.
 * The notification id is the download id cast to int.
 */
public class RealSystemFacade implements SystemFacade {

    private static RealSystemFacade sInstance;

    public static synchronized RealSystemFacade getInstance() {
        if (sInstance == null) {
            sInstance = new RealSystemFacade();
        }
        return sInstance;
    }

    /**
     * Looked up on each call, so the facade can be created before InterSdk.init.
     */
    private NotificationManager getNotificationManager() {
        return (NotificationManager) InterSdk.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void postNotification(long id, Notification notification) {
        getNotificationManager().notify((int) id, notification);
    }

    @Override
    public void cancelNotification(long id) {
        getNotificationManager().cancel((int) id);
    }

    @Override
    public void cancelAllNotifications() {
        getNotificationManager().cancelAll();
    }
}
