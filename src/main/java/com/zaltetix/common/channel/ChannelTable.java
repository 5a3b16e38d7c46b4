/*
 * Holds, as strings, the operations and targets the channel bridge sends. Uni lists the action
 * names ChannelJointUnity passes to ChannelJoint.common. Share, Push and OpenInstall each pair a
 * target class name with method names given to ChannelJoint.commonV2. Life lists Android activity
 * lifecycle callback names, and CHANNEL_JOINT_CORE holds one more class name. Callers pass these
 * values as text rather than as compiled references, so a wrong value still compiles without
 * error.
 */
package com.zaltetix.common.channel;

/**
 * 渠道SDK对外调用枚举.
 *
 */
public final class ChannelTable {
    public final static String CHANNEL_JOINT_CORE = "com.uni.channel.sdk.core.ChannelJointCore";

    /**
     * UNITY 接入的事件
     */
    public static class Uni {
        /**
         * Where ChannelJointUnity has a matching method, the value equals that method's name; for
         * example, loginThirdSdk sends "loginThirdSdk".
         */
        public final static String CHANNEL_INIT_THIRD_SDK = "initThirdSdk";
        public final static String CHANNEL_LOGIN_THIRD_SDK = "loginThirdSdk";
        public final static String CHANNEL_PAY_THIRD_SDK = "payThirdSdk";
        public final static String CHANNEL_SWITCH_ACCOUNT = "switchAccount";
        public final static String CHANNEL_LOGOUT_THIRD_SDK = "logoutThirdSdk";
        public final static String CHANNEL_DO_EXIT_GAME = "doExitGame";
        public final static String CHANNEL_ON_SET_DEBUG = "onSetDebugMode";
        public final static String CHANNEL_SUBMIT_CREATE_ROLE_INFO = "submitCreateRoleInfo";
        public final static String CHANNEL_SUBMIT_LOGIN_INFO = "submitLoginInfo";
        public final static String CHANNEL_SUBMIT_LEVEL_UP_INFO = "submitLevelUpInfo";
        public final static String CHANNEL_SUBMIT_VIP_LEVEL_UP_INFO = "submitVipLevelUpInfo";
        public final static String CHANNEL_CREATE_THIRD_ORDER = "createThirdOrder";
        public final static String CHANNEL_BIND_ACCOUNT = "bindAccount";
        public final static String CHANNEL_REAL_NAME = "realName";
    }

    /**
     * Android 生命周期方法名
     */
    public static class Life {
        /**
         * These values spell Android's Activity callback names exactly, so any change here must
         * stay in step with those method names.
         */
        public final static String LIFE_CIRCLE_ON_CREATE = "onCreate";
        public final static String LIFE_CIRCLE_ON_RESUME = "onResume";
        public final static String LIFE_CIRCLE_ON_START = "onStart";
        public final static String LIFE_CIRCLE_ON_STOP = "onStop";
        public final static String LIFE_CIRCLE_ON_DESTROY = "onDestroy";
        public final static String LIFE_CIRCLE_ON_PAUSE = "onPause";
        public final static String LIFE_CIRCLE_ON_NEW_INTENT = "onNewIntent";
        public final static String LIFE_CIRCLE_ON_ACTIVITY_RESULT = "onActivityResult";
        public final static String LIFE_CIRCLE_ON_RESTART = "onRestart";
        public final static String LIFE_CIRCLE_ON_CONFIGURATION_CHANGED = "onConfigurationChanged";
        public final static String LIFE_CIRCLE_ON_SAVE_INSTANCE_STATE = "onSaveInstanceState";
    }

    /**
     * 分享SDK接入
     */
    public static class Share {
        /**
         * Passed as the first argument of every commonV2 call in ChannelThirdShare, ahead of one
         * of the method names below.
         */
        public final static String CHANNEL_THIRD_SHARE = "com.uni.share.ChannelThirdShare";

        /* 分享文本内容到朋友圈 */
        public final static String SHARE_TEXT_TIME_LINE = "shareTextTimeLine";

        /* 分享文本内容到好友 */
        public final static String SHARE_TEXT_SESSION = "shareTextSession";

        /* 分享本地图片到朋友圈 */
        public final static String SHARE_PICTURE_TIME_LINE = "sharePictureTimeLine";

        /* 分享本地图片到好友 */
        public final static String SHARE_PICTURE_SESSION = "sharePictureSession";

        /* 分享URL到朋友圈 */
        public final static String SHARE_URL_TIME_LINE = "shareUrlTimeLine";

        /* 分享URL到好友 */
        public final static String SHARE_URL_SESSION = "shareUrlSession";


    }

    /**
     * J-push 推送SDK接入
     */
    public static class Push {
        /**
         * MidApplication.onCreate passes this together with J_PUSH_INIT, and then passes the
         * OpenInstall pair. Both method names are "init", so only the class name tells the two
         * init calls apart.
         */
        public final static String CHANNEL_J_PUSH = "com.uni.push.JPush";

        /* 推送SDK初始化方法 */
        public final static String J_PUSH_INIT = "init";


    }

    /**
     * OpenInstall SDK接入
     */
    public static class OpenInstall {
        /*初始化接入OPENINSTALL渠道*/
        public final static String CHANNEL_OPEN_INSTALL = "com.uni.open.Install";

        /*初始化接入OPENINSTALL*/
        public final static String OPEN_INSTALL_INIT = "init";
    }

}
