package com.selnotia.smartparty.Response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orderCrate: the new order over the unpaid bills. Travels to PartyFeeOrderActivity as
 * an Intent extra.
 */
public class OrderCreateResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String username;
    private String organName;
    /**
     * Billed months as yyyyMM.
     */
    private List<Integer> billMonths;
    /**
     * Amount in fen.
     */
    private long payAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getUsername() {
        return username;
    }

    public String getOrganName() {
        return organName;
    }

    public List<Integer> getBillMonths() {
        return billMonths;
    }

    public long getPayAmount() {
        return payAmount;
    }
}
