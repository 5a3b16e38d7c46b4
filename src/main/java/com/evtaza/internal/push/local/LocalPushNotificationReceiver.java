/*
 * Receives the alarm broadcast set up by LocalPushNotification and turns it into a status-bar
 * notification. onReceive copies the extras into fields and removes this alarm's id from the
 * stored list. triggerNotify then builds and posts the notification and, for repeating alarms,
 * schedules the next one through LocalPushNotification. The fields are filled on each onReceive,
 * so triggerNotify relies on onReceive having run first.
 */
package com.evtaza.internal.push.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evtaza.internal.core.memory.PreferenceDecorate;

import java.util.Random;

/**
 * 本地推送通知广播接收者类
 */
public class LocalPushNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "LocalPushNotificationReceiver";

    private Context mContext;
    private int alarmId;
    private String messageId;
    private String title;
    private String message;
    private int smallIcon;
    private int largeIcon;
    //下次定时星期几 -1：每天，1~7：每周
    private int nextTriggerDayOfWeek;
    //下次定时设置小时数
    private int nextTriggerHour;
    //下次定时设置分钟数
    private int nextTriggerMinute;
    //是否设置了循环
    private boolean isLoop;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        //获取传递来的参数
        alarmId = intent.getIntExtra(LocalPushConfiguration.Key.ALARM_ID, 0);
        messageId = intent.getStringExtra(LocalPushConfiguration.Key.MESSAGE_ID);
        title = intent.getStringExtra(LocalPushConfiguration.Key.TITLE);
        message = intent.getStringExtra(LocalPushConfiguration.Key.MESSAGE);
        smallIcon = intent.getIntExtra(LocalPushConfiguration.Key.SMALL_ICON, 0);
        largeIcon = intent.getIntExtra(LocalPushConfiguration.Key.LARGE_ICON, 0);
        isLoop = intent.getBooleanExtra(LocalPushConfiguration.Key.IS_LOOP, false);
        nextTriggerHour = intent.getIntExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_HOUR, 0);
        nextTriggerMinute = intent.getIntExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_MINUTE, 0);
        // A missing day defaults to -1, which means daily when the alarm repeats.
        nextTriggerDayOfWeek = intent.getIntExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_DAY_OF_WEEK, -1);
        //每次收到通知之后就把sharepreference里的那个alarmId 从已发送的通知列表中去掉
        removeAlarmIdInShare(context);
        //开始接收通知发送
        triggerNotify();
    }

    public void triggerNotify() {
        Random random = new Random(System.currentTimeMillis());
        // A fresh random id per firing posts each notification separately instead of replacing an
        // earlier one. The same id is also the PendingIntent request code.
        int mId = random.nextInt();

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent names no component. It resolves by the package name + ".LaunchNotifier"
        // action, and only among this app's own activities.
        Intent intent = new Intent(mContext.getPackageName()
                + ".LaunchNotifier");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("NOTIFICATION_ID", mId);
        intent.putExtra("NOTIFICATION_TITLE", title);
        intent.putExtra("NOTIFICATION_MESSAGE", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the
        // extras always belong to this notification.
        PendingIntent notifyIntent = PendingIntent.getActivity(mContext, mId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification mNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a channel is required. Creating it again on each firing is allowed
            // and keeps the existing channel's settings.
            NotificationChannel mChannel = new NotificationChannel("default", "本地推送通知", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(mContext, "default").
                    setContentTitle(title).
                    setContentText(message).
                    setSmallIcon(smallIcon). //设置小图标
                    setTicker(message). //状态栏提醒,label状态栏提示
                    setWhen(System.currentTimeMillis()).
                    setAutoCancel(true);//可以点击后自动删除
            // A zero large icon, as when the extra was missing, skips the large image.
            if (largeIcon != 0) {
                builder.setLargeIcon(BitmapFactory
                        .decodeResource(mContext.getResources(), largeIcon));//设置大图标
            }
            builder.setContentIntent(notifyIntent);
            mNotification = builder.build();
        } else {
            // Before Android 8.0 the compat builder is used, with default sound, vibration and
            // lights.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).
                    setContentTitle(title).
                    setContentText(message).
                    setSmallIcon(smallIcon). //设置小图标
                    setTicker(message). //状态栏提醒,label状态栏提示
                    setWhen(System.currentTimeMillis()).
                    setDefaults(Notification.DEFAULT_ALL).
                    setAutoCancel(true);//可以点击后自动删除
            if (largeIcon != 0) {
                builder.setLargeIcon(BitmapFactory
                        .decodeResource(mContext.getResources(), largeIcon));//设置大图标
            }
            builder.setContentIntent(notifyIntent);
            mNotification = builder.build();
        }

        // 发送通知
        mNotificationManager.notify(mId, mNotification);

        //如果是需要循环响应这个通知的，则继续敲定下一个时间点的
        if (isLoop) {
            // The next run reuses the text and messageId, and setNotificationInfo reloads the
            // icons by name. The new alarm therefore gets the same id as this one and replaces it.
            // The fire time, with seconds at 00, has already passed, so the next run falls one day
            // or one week later.
            LocalPushNotification mLocalPushNotification = LocalPushNotification.instance();
            mLocalPushNotification.setNotificationInfo(mContext, messageId, title, message);
            //每天
            if (nextTriggerDayOfWeek == -1) {
                mLocalPushNotification.notifyEverydayAt(nextTriggerHour, nextTriggerMinute);
            } else {
                mLocalPushNotification.notifyWeekAt(nextTriggerDayOfWeek, nextTriggerHour, nextTriggerMinute);
            }
        }
    }

    /**
     * 从PreferenceDecorate中删除这个alarmId
     *
     * @param context 上下文
     */
    private void removeAlarmIdInShare(Context context) {
        try {

            String ids = "";
            StringBuilder stringBuilder = new StringBuilder();

            ids = PreferenceDecorate.getAllAlarmId(context);
            // The list is rebuilt without this alarm's id and saved back; any failure clears it
            // entirely.
            String[] allAlarmIds = ids.split(",");

            if (allAlarmIds.length > 0) {
                for (String allAlarmId : allAlarmIds) {
                    if (!allAlarmId.equals(String.valueOf(alarmId))) {
                        stringBuilder.append(allAlarmId).append(",");
                    }
                }
            }

            PreferenceDecorate.saveAllAlarmId(context, stringBuilder.toString());

        } catch (Exception e) {
            try {
                PreferenceDecorate.clearAllAlarmId(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
