package com.selnotia.smartparty.Response;

import android.support.v4.content.ContextCompat;

import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;

import java.math.BigDecimal;

/**
 * One party-fee bill. State: 1 支付中 (payment in progress), 2 待缴费 (unpaid), 3 支付失败 (payment
 * failed), 4 支付完成 (paid). Text, colour and badge follow the state.
 */
public class PartyBillBean {

    private String billno;
    /**
     * Billing month as yyyyMM, e.g. 201801.
     */
    private int feeMonth;
    /**
     * Amount in fen.
     */
    private BigDecimal fee;
    private int state;

    public String getBillno() {
        return billno;
    }

    public int getFeeMonth() {
        return feeMonth;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public int getState() {
        return state;
    }

    public String getStateString() {
        switch (state) {
            case 1:
                return "支付中";
            case 2:
                return "待缴费";
            case 3:
                return "支付失败";
            case 4:
                return "支付完成";
            default:
                return "";
        }
    }

    /**
     * A colour value (not a resource id), as setTextColor takes it.
     */
    public int getStateColor() {
        int colorRes;
        switch (state) {
            case 1:
                colorRes = R.color.bill_state_color_1;
                break;
            case 3:
                colorRes = R.color.bill_state_color_3;
                break;
            case 4:
                colorRes = R.color.bill_state_color_4;
                break;
            default:
                colorRes = R.color.bill_state_color_2;
                break;
        }
        return ContextCompat.getColor(PartyApplication.getInstance(), colorRes);
    }

    public int getStateBackground() {
        switch (state) {
            case 1:
                return R.drawable.shape_bill_state_bg_1;
            case 3:
                return R.drawable.shape_bill_state_bg_3;
            case 4:
                return R.drawable.shape_bill_state_bg_4;
            default:
                return R.drawable.shape_bill_state_bg_2;
        }
    }
}
