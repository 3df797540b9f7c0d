/*
 * Holds the fields of a pay-order reply as plain properties with matching getters and setters and
 * no checks. It carries the same fields as AlipayResponse plus thirdPayCode. orderID is a
 * primitive int, so it reads 0 when never set, while the String and Object fields read null.
 */
package com.selnotia.smartparty.Response;

public class PayOrderResponse {

    private String message;
    private int orderID;
    private Object payment;
    private String errorCode;
    private String thirdPayCode;
    private String payData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public Object getPayment() {
        return payment;
    }

    public void setPayment(Object payment) {
        this.payment = payment;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getThirdPayCode() {
        return thirdPayCode;
    }

    public void setThirdPayCode(String thirdPayCode) {
        this.thirdPayCode = thirdPayCode;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
