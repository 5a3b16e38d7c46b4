/*
 * Carries one scheduled local notification's content and timing between LocalPushNotification and
 * the alarm it sets. The constructor fills in the icons, text and loop flag. The trigger hour and
 * minute are then set so the alarm id can be built. For repeating notifications, the next-trigger
 * day, hour and minute are also set so the receiver can schedule the following run. Key names the
 * Intent extras that both sides use, so a renamed constant must match on both.
 */
package com.evtaza.internal.push.local;

/**
 * 本地推送通知信息实体类
 */
public class LocalPushConfiguration {

    /**
     * 推送默认id
     */
    private String messageId;
    /**
     * 推送默认小图标
     */
    private int smallIcon;
    /**
     * 推送默认大图标
     */
    private int largeIcon;
    /**
     * 推送默认标题
     */
    private String title;
    /**
     * 推送内容
     */
    private String message;
    /**
     * 是否重复执行
     */
    private boolean isLoop;
    /**
     * 当前定时设置小时数
     */
    private int triggerHour;
    /**
     * 当前定时设置分钟数
     */
    private int triggerMinute;
    /**
     * 下次定时星期几 -1：每天，1~7：每周
     */
    private int nextTriggerDayOfWeek;
    /**
     * 下次定时设置小时数
     */
    private int nextTriggerHour;
    /**
     * 下次定时设置分钟数
     */
    private int nextTriggerMinute;

    /**
     * 推送通知信息初始化
     * @param smallIcon 小图标
     * @param largeIcon 大图标
     * @param messageId 消息id
     * @param title     标题
     * @param message   消息
     * @param isLoop    是否循环
     */
    public LocalPushConfiguration(int smallIcon, int largeIcon, String messageId, String title, String message, boolean isLoop) {
        // The trigger and next-trigger fields stay 0 until their setters run; one-shot
        // notifications never set the next-trigger fields.
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.isLoop = isLoop;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public int getTriggerHour() {
        return triggerHour;
    }

    public int getTriggerMinute() {
        return triggerMinute;
    }

    public int getNextTriggerDayOfWeek() {
        return nextTriggerDayOfWeek;
    }

    public int getNextTriggerHour() {
        return nextTriggerHour;
    }

    public int getNextTriggerMinute() {
        return nextTriggerMinute;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public void setTriggerHour(int triggerHour) {
        this.triggerHour = triggerHour;
    }

    public void setTriggerMinute(int triggerMinute) {
        this.triggerMinute = triggerMinute;
    }

    public void setNextTriggerDayOfWeek(int nextTriggerDayOfWeek) {
        this.nextTriggerDayOfWeek = nextTriggerDayOfWeek;
    }

    public void setNextTriggerHour(int nextTriggerHour) {
        this.nextTriggerHour = nextTriggerHour;
    }

    public void setNextTriggerMinute(int nextTriggerMinute) {
        this.nextTriggerMinute = nextTriggerMinute;
    }

    /**
     * These values only feed the alarm id and are not sent to the receiver, so two notifications
     * with the same text but different times get different alarms.
     */
    public void setTriggerTime(int triggerHour, int triggerMinute) {
        setTriggerHour(triggerHour);
        setTriggerMinute(triggerMinute);
    }

    /**
     * A dayOfWeek of -1 means daily; 1..7 are Calendar.SUNDAY..SATURDAY and mean weekly. This
     * decides whether the receiver calls notifyEverydayAt or notifyWeekAt.
     */
    public void setTriggerTimeForNextTime(int nextTriggerDayOfWeek, int nextTriggerHour, int nextTriggerMinute) {
        setNextTriggerDayOfWeek(nextTriggerDayOfWeek);
        setNextTriggerHour(nextTriggerHour);
        setNextTriggerMinute(nextTriggerMinute);
    }

    /**
     * Extras keys written by setupAlarm and read by LocalPushNotificationReceiver.onReceive.
     * ALARM_ID lets the receiver drop its own id from the stored alarm list.
     */
    public class Key {
        public static final String MESSAGE_ID = "message_id";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String SMALL_ICON = "small_icon";
        public static final String LARGE_ICON = "large_icon";
        public static final String NEXT_TRIGGER_MINUTE = "next_trigger_minute";
        public static final String NEXT_TRIGGER_HOUR = "next_trigger_hour";
        public static final String NEXT_TRIGGER_DAY_OF_WEEK = "next_trigger_day_of_week";
        public static final String IS_LOOP = "is_loop";
        public static final String ALARM_ID = "alarm_id";
    }
}
