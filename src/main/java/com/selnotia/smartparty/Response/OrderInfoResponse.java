package com.selnotia.smartparty.Response;

import java.util.List;

/**
 * Reply of orderlist: the user's payment records.
 */
public class OrderInfoResponse {

    private OrderInfo orderinfo;

    public OrderInfo getOrderinfo() {
        return orderinfo;
    }

    /**
     * One page of payment records; total is the number of records.
     */
    public static class OrderInfo {
        private int total;
        private List<OrderHistoryBean> list;

        public int getTotal() {
            return total;
        }

        public List<OrderHistoryBean> getList() {
            return list;
        }
    }
}
