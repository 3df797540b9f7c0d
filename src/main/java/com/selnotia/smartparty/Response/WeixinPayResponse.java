package com.selnotia.smartparty.Response;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay data, parsed from the payData text of orderPay.
 */
public class WeixinPayResponse {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The key is "package", a Java keyword.
     */
    @SerializedName("package")
    private String _package;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String get_package() {
        return _package;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
