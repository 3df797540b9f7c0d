package com.selnotia.smartparty.Response;

/**
 * One finished payment record.
 */
public class OrderHistoryBean {

    private String no;
    /**
     * Pay time in epoch milliseconds.
     */
    private long paytime;
    /**
     * Amount in fen.
     */
    private long amount;
    /**
     * 1 WeChat, 2 Alipay, 3 UnionPay.
     */
    private int paytype;

    public String getNo() {
        return no;
    }

    public long getPaytime() {
        return paytime;
    }

    public long getAmount() {
        return amount;
    }

    public String getPaytypeString() {
        switch (paytype) {
            case 1:
                return "微信支付";
            case 2:
                return "支付宝支付";
            case 3:
                return "银联支付";
            default:
                return "";
        }
    }
}
