package com.b5m.b5c.feature;

public interface Constants {

    interface config {
        /**
         * Also passed to JPushInterface.setDebugMode in SDKInit.
         */
        boolean DEBUG = false;
    }

    interface sdk {
        //TalkingData的APPID
        String TALKING_DATA_APP_ID = "TALKING_DATA_APP_ID_PLACEHOLDER";
        /**
         * Passed to TCAgent.init together with the app ID.
         */
        String TALKING_DATA_APP_NAME = "b5c";
    }

    /**
     * Changing a key leaves values stored under the old name unread.
     */
    interface prefs {
        /**
         * SharePreferences key 中是否为新安装
         */
        String IS_NEW_INSTALL = "isNewInstall";
        /**
         * SharePreferences key 中存储用户账号 key值
         */
        String ACCOUNT_USERNAME = "username";
        /**
         * SharePreferences key 中存储用户 token key值
         */
        String ACCOUNT_USER_TOKEN = "userToken";

        /**
         * Java服务器 key
         */
        String HOST_JAVA = "javaHost";
        /**
         * PHP服务器 key
         */
        String HOST_PHP = "phpHost";


    }
}
