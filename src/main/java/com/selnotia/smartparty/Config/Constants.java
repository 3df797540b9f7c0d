/*
 * Holds the web front-end root address, chosen once at class load from ServerConfig.DEBUG, plus a
 * WeChat app id constant.
 */
package com.selnotia.smartparty.Config;

public class Constants {
    public static String HTTP_DANGJIAN_YUNKEPAI_NET;
    /**
     * pay 上应用APP_ID, 在微信开放平台上注册申请通过后，将公司对应的APP_ID贴上
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    static {
        if (ServerConfig.DEBUG) {
            HTTP_DANGJIAN_YUNKEPAI_NET = "http://test.org-app.example/";
        } else {
            HTTP_DANGJIAN_YUNKEPAI_NET = "http://www.org-app.example/";
        }

    }


}
