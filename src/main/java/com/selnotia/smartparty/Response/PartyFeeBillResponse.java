package com.selnotia.smartparty.Response;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of billlist: the user's bills and the unpaid total.
 */
public class PartyFeeBillResponse {

    private BillInfo billinfo;
    /**
     * Unpaid total in fen; may be absent.
     */
    private BigDecimal unpayBillAmount;

    public BillInfo getBillinfo() {
        return billinfo;
    }

    public BigDecimal getUnpayBillAmount() {
        return unpayBillAmount;
    }

    /**
     * One page of bills; total is the number of bills.
     */
    public static class BillInfo {
        private int total;
        private List<PartyBillBean> list;

        public int getTotal() {
            return total;
        }

        public List<PartyBillBean> getList() {
            return list;
        }
    }
}
