/*
 * Schedules local notifications through AlarmManager. Callers first set default text and icons
 * with setNotificationInfo, then pick a time with notifyAt, notifyEverydayAt, notifyWeekAt or
 * notifyAfterMinutes. Each of these turns the time into a delay from now, wraps the defaults in a
 * LocalPushConfiguration and hands it to setupAlarm. setupAlarm sends an exact wake-up broadcast
 * to LocalPushNotificationReceiver and records the alarm id in preferences, and
 * cancelAllNotifications reads those ids back to cancel every recorded alarm. isTimePast and
 * calculateTriggerTime share mTimeDiff, so they must run in that order on one thread.
 */
package com.evtaza.internal.push.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evtaza.internal.InterSdk;
import com.evtaza.internal.core.memory.PreferenceDecorate;
import com.evtaza.internal.core.utils.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 本地推送通知类
 */
public class LocalPushNotification {

    private static final String TAG = LocalPushNotification.class.getSimpleName();

    private static LocalPushNotification mLocalPushNotification;
    //调用者的上下文
    private static Context mContext;

    /**
     * 推送默认标题
     */
    private String mTitle;
    /**
     * 推送默认小图标
     */
    private int mSmallIcon;
    /**
     * 推送默认大图标
     */
    private int mLargeIcon;
    /**
     * 推送默认消息
     */
    private String mMessage;
    /**
     * 推送默认消息id，同一个id发送的消息会把原先的消息替换掉
     */
    private String mMessageId;
    /**
     * 当前时间和触发时间的时间差
     */
    private long mTimeDiff = 0;

    private LocalPushNotification() {
    }

    public static LocalPushNotification instance() {
        // When mContext is null, a fresh instance replaces the old one, so any defaults set on the
        // old one are lost.
        if (mContext == null || mLocalPushNotification == null) {
            mContext = InterSdk.getContext();
            mLocalPushNotification = new LocalPushNotification();
        }
        return mLocalPushNotification;
    }

    /**
     * 设置推送默认信息
     *
     * @param messageId 消息id
     * @param title     标题
     * @param message   消息
     */
    public void setNotificationInfo(String messageId, String title, String message) {
        mMessageId = messageId;
        mTitle = title;
        mMessage = message;
        // The icons are looked up by resource name from the SDK context. The text fields must not
        // be null, since setupAlarm hashes them.
        mSmallIcon = ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_small");
        mLargeIcon = ResUtils.getDrawableId(InterSdk.getContext(), "internal_notification_large");
    }

    /**
     * 设置推送默认信息
     *
     * @param context   上下文
     * @param messageId 消息id
     * @param title     标题
     * @param message   消息
     */
    public void setNotificationInfo(Context context, String messageId, String title, String message) {

        mMessageId = messageId;
        mTitle = title;
        mMessage = message;

        // This overload also replaces the shared context that setupAlarm uses for the alarm and
        // the Intent.
        mContext = context;

        mSmallIcon = ResUtils.getDrawableId(context, "internal_notification_small");
        mLargeIcon = ResUtils.getDrawableId(context, "internal_notification_large");
    }

    /**
     * 在下一个xx点xx分执行一次通知
     *
     * @param hour   xx:00~24:00
     * @param minute xx:00~59:00
     */
    public void notifyAt(int hour, int minute) {
        // A dayOfWeek of 0 is outside 1..7, so the time is taken as today, or tomorrow if it has
        // already passed. A zero result schedules nothing.
        long triggerTime = calculateTriggerTime(0, hour, minute);
        /**
         * 创建每周定时通知配置文件，如果是循环推送即每天推送需要有这些参数，如果不是循环推送就不需要
         	周几 （-1：每天 1：周一 2：周二 ...）
         	小时
         	分钟
         */
        if (triggerTime > 0) {
            LocalPushConfiguration mPushConfig = new LocalPushConfiguration(mSmallIcon, mLargeIcon, mMessageId, mTitle, mMessage, false);
            mPushConfig.setTriggerTime(hour, minute);
            setupAlarm(mPushConfig, triggerTime);
        }
    }

    /**
     * 每天xx小时xx分执行某个通知
     *
     * @param hour   xx:00~24:00
     * @param minute xx:00~59:00
     */
    public void notifyEverydayAt(int hour, int minute) {
        long triggerTime = calculateTriggerTime(0, hour, minute);
        /**
         * 创建每周定时通知配置文件，如果是循环推送即每天推送需要有这些参数，如果不是循环推送就不需要
         	周几 （-1：每天 1：周一 2：周二 ...）
         	小时
         	分钟
         */
        if (triggerTime > 0) {
            LocalPushConfiguration mPushConfig = new LocalPushConfiguration(mSmallIcon, mLargeIcon, mMessageId, mTitle, mMessage, true);
            mPushConfig.setTriggerTime(hour, minute);
            // -1 is stored for the receiver's next run, while 0 is passed to calculateTriggerTime;
            // both fall outside 1..7 and mean daily.
            mPushConfig.setTriggerTimeForNextTime(-1, hour, minute);
            setupAlarm(mPushConfig, triggerTime);
        }
    }

    /**
     * 每周几xx小时xx分执行某个通知
     *
     * @param dayOfWeek 一周的周几 -1代表每天，1~7对应Calendar.SUNDAY（周日）~Calendar.SATURDAY（周六）
     *                  要注意西方周日才是新的一周的开始
     * @param hour      xx:00~24:00
     * @param minute    xx:00~59:00
     */
    public void notifyWeekAt(int dayOfWeek, int hour, int minute) {
        // Example: on Thursday the 12th at 10:00, notifyWeekAt(3, 9, 0) gives day 17, the next
        // Tuesday, and a delay of 4 days 23 hours.
        long triggerTime = calculateTriggerTime(dayOfWeek, hour, minute);
        /**
         * 创建每周定时通知配置文件，如果是循环推送即每天推送需要有这些参数，如果不是循环推送就不需要
         	周几 （-1：每天 1：周一 2：周二 ...）
         	小时
         	分钟
         */
        if (triggerTime > 0) {
            LocalPushConfiguration mPushConfig = new LocalPushConfiguration(mSmallIcon, mLargeIcon, mMessageId, mTitle, mMessage, true);
            mPushConfig.setTriggerTime(hour, minute);
            mPushConfig.setTriggerTimeForNextTime(dayOfWeek, hour, minute);
            setupAlarm(mPushConfig, triggerTime);
        }
    }

    /**
     * 在当前时间的基础上指定时间执行某个通知
     *
     * @param minute 当前时间基础上的分数
     */
    public void notifyAfterMinutes(int minute) {
        // minute <= 0 schedules nothing. The delay is computed in long, so long delays stay exact.
        if (minute > 0) {
            //当前时间
            long currentTime = System.currentTimeMillis();
            //需要往后顺延的时间
            long afterTime = 60 * 1000L * minute;
            //有设置变化的预留
            Calendar calendar = Calendar.getInstance();
            // Hour and minute are read only for the alarm id; the alarm itself is set from
            // afterTime. Example: 90 minutes asked at 23:00 records 0:30 and delays 5,400,000 ms.
            calendar.setTimeInMillis(currentTime + afterTime);

            int mHour = calendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = calendar.get(Calendar.MINUTE);

            /**
             * 创建每周定时通知配置文件，如果是循环推送即每天推送需要有这些参数，如果不是循环推送就不需要
             	周几 （-1：每天 1：周一 2：周二 ...）
             	小时
             	分钟
             */
            LocalPushConfiguration mPushConfig = new LocalPushConfiguration(mSmallIcon, mLargeIcon, mMessageId, mTitle, mMessage, false);
            mPushConfig.setTriggerTime(mHour, mMinute);

            calendar.setTimeInMillis(System.currentTimeMillis());

            setupAlarm(mPushConfig, afterTime);
        }
    }

//////////////////////////clear operation////////////////////////////////////////////

    /**
     * 删除所有定时通知
     */
    public void cancelAllNotifications(Context context) {
        try {
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //取出所有的alarm标识
            String ids = PreferenceDecorate.getAllAlarmId(context);

            // An empty or missing list skips all cancels and leaves the stored string as it is.
            if (!TextUtils.isEmpty(ids)) {
                String[] allAlarmIds = ids.split(",");

                if (allAlarmIds.length > 0) {
                    for (String id : allAlarmIds) {
                        // Each PendingIntent is rebuilt with the same receiver class, action and
                        // request code as in setupAlarm, so it matches the scheduled one for
                        // cancel; extras play no part in that match.
                        Intent mIntent = new Intent(context, LocalPushNotificationReceiver.class);
                        mIntent.setAction("com.internal.sdk.local.push.NOTIFICATION");
                        PendingIntent mPendingIntent = PendingIntent
                                .getBroadcast(context, Integer.parseInt(id), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mAlarmManager.cancel(mPendingIntent);
                    }
                    //再进行清空
                    PreferenceDecorate.clearAllAlarmId(context);
                }
            }
        } catch (Exception e) {
            // Any exception, for instance a non-numeric id rejected by Integer.parseInt, still
            // clears the stored list.
            PreferenceDecorate.clearAllAlarmId(context);
        }
    }

//////////////////////////setupAlarm////////////////////////////////////////////

    /**
     * 系统通知消息的实际发送
     *
     * @param configuration 定时发送通知的相关配置
     * @param triggerTime   当前时间和触发时间的时间差
     */
    private void setupAlarm(LocalPushConfiguration configuration, long triggerTime) {
        //保证id的唯一，否则会给替换
        int alarmId = configuration.getMessageId().hashCode()
                + configuration.getTitle().hashCode()
                + configuration.getMessage().hashCode()
                + String.valueOf(configuration.getTriggerHour()).hashCode()
                + String.valueOf(configuration.getTriggerMinute()).hashCode()
                + String.valueOf(configuration.getNextTriggerDayOfWeek()).hashCode();

        // alarmId sums the hashCodes and may wrap around int, which is allowed. Equal content,
        // time and weekday give the same id, so FLAG_UPDATE_CURRENT and AlarmManager replace the
        // earlier alarm. A null messageId, title or message throws here.
        AlarmManager mAlarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        //当前的时间+需要设置的触发时间的时间差
        long trigger_time = System.currentTimeMillis() + triggerTime;

        // The action and receiver class here must match those in cancelAllNotifications, or these
        // alarms cannot be cancelled.
        Intent mIntent = new Intent(mContext, LocalPushNotificationReceiver.class);
        mIntent.setAction("com.internal.sdk.local.push.NOTIFICATION");

        // The next-trigger values are sent so the receiver can reschedule; the current trigger
        // hour and minute are not sent.
        mIntent.putExtra(LocalPushConfiguration.Key.ALARM_ID, alarmId);
        mIntent.putExtra(LocalPushConfiguration.Key.MESSAGE_ID, configuration.getMessageId());
        mIntent.putExtra(LocalPushConfiguration.Key.TITLE, configuration.getTitle());
        mIntent.putExtra(LocalPushConfiguration.Key.MESSAGE, configuration.getMessage());
        mIntent.putExtra(LocalPushConfiguration.Key.SMALL_ICON, configuration.getSmallIcon());
        mIntent.putExtra(LocalPushConfiguration.Key.LARGE_ICON, configuration.getLargeIcon());
        mIntent.putExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_MINUTE, configuration.getNextTriggerMinute());
        mIntent.putExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_HOUR, configuration.getNextTriggerHour());
        mIntent.putExtra(LocalPushConfiguration.Key.NEXT_TRIGGER_DAY_OF_WEEK, configuration.getNextTriggerDayOfWeek());
        mIntent.putExtra(LocalPushConfiguration.Key.IS_LOOP, configuration.isLoop());

        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, alarmId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From KITKAT on, alarms set with set() may be delivered inexactly, so setExact is used
        // there to keep the requested minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmMgr.setExact(AlarmManager.RTC_WAKEUP, trigger_time, mPendingIntent);
        } else {
            mAlarmMgr.set(AlarmManager.RTC_WAKEUP, trigger_time, mPendingIntent);
        }
        try {
            //保存定时器的id,以便可以删除指定的定时通知
            String ids = PreferenceDecorate.getAllAlarmId();
            // The id is appended with a trailing comma only when the stored string does not
            // already contain it; any exception clears the whole list.
            if (!ids.contains(String.valueOf(alarmId))) {
                ids += alarmId + ",";
                PreferenceDecorate.saveAllAlarmId(ids);
            }
        } catch (Exception e) {
            PreferenceDecorate.clearAllAlarmId();
        }
    }

//////////////////////////utils////////////////////////////////////////////

    /**
     * 通过解析配置信息获取通知时间的时间差
     *
     * @param dayOfWeek 周几
     * @param hour      小时
     * @param minute    分钟
     * @return 时间差
     */
    private long calculateTriggerTime(int dayOfWeek, int hour, int minute) {
        // 根据天数判断当计算时间是否为过去时间
        int day = 0;
        // Outside 1..7 (0 and -1 both mean daily), today's date is used. Otherwise calculateDay
        // picks the day of the month for the next matching weekday.
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            day = calculateDay(dayOfWeek);
        }

        // 获取触发时间毫秒值与当前系统时间毫秒值时间差
        if (isTimePast(day, hour, minute)) {
            // A past time gets one day or one week added. Example: at 10:00, daily 8:30 gives
            // -5,400,000 + 86,400,000 = 81,000,000 ms, which is 22.5 hours. The week constant,
            // 604,800,000, still fits in int.
            if (mTimeDiff < 0) {
                // 判断为过去时间，循环模式，定时器加一周
                if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
                    return mTimeDiff + 1000 * 60 * 60 * 24 * 7;
                } else {// 判断为过去时间，循环模式，定时器加一天
                    return mTimeDiff + 1000 * 60 * 60 * 24;
                }
            }
        } else if (mTimeDiff > 0) {
            // A difference of exactly 0 ends here with 0, which the callers treat as nothing to
            // schedule.
            return mTimeDiff;
        }

        return 0;
    }

    /**
     * 判断设置时间是否已经超过了当前时间
     *
     * @param day    日
     * @param hour   时
     * @param minute 分
     * @return 是否已过去
     */
    private boolean isTimePast(int day, int hour, int minute) {
        boolean result = false;
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar counts months from 0, while the pattern's MM counts from 1, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
            // SimpleDateFormat is lenient by default, so a day past the end of the month rolls
            // into the next month. Day 33 in a 31-day month parses as the 2nd of the next month.
            // Seconds are fixed at 00.
            Date date = dateFormat.parse(year + "." + month + "." + day + "." + hour + "." + minute + ".00");
            //指定时间减去当前系统的时间差
            mTimeDiff = date.getTime() - System.currentTimeMillis();
            result = mTimeDiff < 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算是周几，按周天计算
     *
     * @param dayOfWeek 周几
     * @return day
     */
    private int calculateDay(int dayOfWeek) {
        int day;
        // 当前是周几
        int curDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 获取当前几号dayOfMonth
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // 今天在前，目标日在后，比如周二到周四
        int preday = dayOfWeek - curDayOfWeek;
        // A weekday earlier in the week than today moves to next week, and today's weekday stays
        // today. Example: on Thursday (5) the 12th, Tuesday (3) gives 12 + 7 - 2 = 17 and Saturday
        // (7) gives 14. The result may pass the month length; the lenient parse in isTimePast
        // carries it over.
        if (preday < 0) {
            day = dayOfMonth + 7;
        } else {
            day = dayOfMonth;
        }
        day = day + dayOfWeek - curDayOfWeek;
        return day;
    }
}
