/*
 * Walks the party fee flow: the fee screen opened from the home screen's first top tile, its bill
 * and payment record pages, the paid-up notice, and the order screen with its payment method
 * choices. orderScreen builds on feeScreen, and its go-pay tap makes the order that the order
 * screen shows. row renders a list entry by creating and binding a view holder through the adapter
 * itself, so the entry need not be on screen. The WeChat test swaps the screen's private api field
 * for a proxy that records sendReq while still calling the real SDK.
 */
package com.selnotia.smartparty.PartyFee;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.PartyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying marks account 1's unpaid bills "being paid" on the shared server, so the fee screen test
 * (a_) runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartyFeeTest extends AppTestSupport {

    @Test
    public void a_feeScreenFromHomeShowsTotalBillsAndRecords() throws Exception {
        storeLogin();
        PartyFeeActivity fee = feeScreen();
        // This total and the order's 76.50元 later show the same amount in two formats.
        waitUntil(() -> "76.5".equals(text(fee, R.id.tv_total_fee)));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.fee_top).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.fee_complete).getVisibility());

        RecyclerView bills = list(fee, BillListFragment.class);
        // All five bills are listed, paid ones included: row 0 is 待缴费 and row 3 is 支付完成.
        waitUntil(() -> bills.getAdapter().getItemCount() == 5);
        View first = row(bills, 0);
        assertEquals("B201806-01", text(first, R.id.tv_bill_no));
        assertEquals("25.50元", text(first, R.id.tv_bill_fee));
        assertEquals("待缴费", text(first, R.id.tv_state));
        assertEquals("支付完成", text(row(bills, 3), R.id.tv_state));

        ((ViewGroup) fee.findViewById(R.id.tabSegment)).getChildAt(1).performClick();
        // Child 1 of the tab segment is the second page; the click must move the ViewPager to item
        // 1, which is checked next.
        pump(100);
        assertEquals(1, ((ViewPager) fee.findViewById(R.id.contentViewPager)).getCurrentItem());
        RecyclerView records = list(fee, BillHistoryFragment.class);
        waitUntil(() -> records.getAdapter().getItemCount() == 1);
        View record = row(records, 0);
        assertEquals("PO20180401093000001", text(record, R.id.tv_pay_no));
        assertEquals("51.00元", text(record, R.id.tv_pay_fee));
        assertEquals("微信支付", text(record, R.id.tv_pay_method));

        // re-created by the system: the restored pages show the reloaded lists
        PartyFeeActivity again = Robolectric.buildActivity(PartyFeeActivity.class, fee.getIntent()).setup().recreate().get();
        RecyclerView restored = list(again, BillListFragment.class);
        waitUntil(() -> restored.getAdapter().getItemCount() == 5);
    }

    @Test
    public void paidUpAccountSeesNoticeAndCannotOrder() throws Exception {
        // Logs in as account 2, which has nothing left to pay.
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO",
                server.call("user/login.ason", "mobile", "13900139000", "password", PASSWORD));
        PartyFeeActivity fee = feeScreen();
        waitUntil(() -> "党费已缴清".equals(text(fee, R.id.tv_notice)));
        assertEquals(View.VISIBLE, fee.findViewById(R.id.fee_complete).getVisibility());
        assertEquals(View.GONE, fee.findViewById(R.id.fee_top).getVisibility());

        // For a paid-up account, go pay only toasts and starts nothing.
        click(fee, R.id.ll_go_pay);
        waitForToast("党费已缴清，无需支付");
        assertNull(shadowOf(fee).getNextStartedActivity());
    }

    @Test
    public void goPayOpensTheNewOrder() throws Exception {
        PartyFeeOrderActivity order = orderScreen();
        List<Map<String, String>> orders = server.rows("orders");
        // The order shown is the last row of the server's orders, the one go pay just made.
        assertEquals(orders.get(orders.size() - 1).get("no"), text(order, R.id.tv_order_no));
        assertEquals("张三", text(order, R.id.tv_order_name));
        assertEquals("第一党支部", text(order, R.id.tv_order_branch_name));
        // The months are joined with no separator.
        assertEquals("2018年04月2018年05月2018年06月", text(order, R.id.tv_order_months));
        assertEquals("76.50元", text(order, R.id.tv_order_fee));
    }

    @Test
    public void wechatPayHandsTheServersPayDataToTheSdkAndLocksTheMethod() throws Exception {
        PartyFeeOrderActivity order = orderScreen();
        // Switching methods is allowed before paying; after these two taps the selected icon sits
        // on ll_wx.
        click(order, R.id.ll_zhifubao);
        click(order, R.id.ll_wx);
        assertEquals(R.drawable.select, icon(order, R.id.ll_wx));
        assertEquals(R.drawable.shape_select_normal, icon(order, R.id.ll_zhifubao));

        // records what the screen hands to the real SDK, and what the SDK answers
        Field api = PartyFeeOrderActivity.class.getDeclaredField("api");
        // The private field is reached through reflection. The proxy forwards every call to the
        // real SDK object, and for sendReq it also keeps the request and the boolean returned.
        api.setAccessible(true);
        IWXAPI sdk = (IWXAPI) api.get(order);
        List<Object[]> sent = new ArrayList<>();
        api.set(order, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, m, args) -> {
            Object answer = m.invoke(sdk, args);
            if (m.getName().equals("sendReq")) {
                sent.add(new Object[]{args[0], answer});
            }
            return answer;
        }));
        click(order, R.id.btn_pay);
        // The wait covers the time between the pay tap and the sendReq call.
        waitUntil(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0)[0];
        // no WeChat app on this device: the SDK declines
        assertEquals(false, sent.get(0)[1]);
        Field data = PartyFeeOrderActivity.class.getDeclaredField("wxPayData");
        data.setAccessible(true);
        // wxPayData holds the pay data as a JSON string. Each PayReq field must equal the matching
        // key in it, while appId and the package value are fixed strings.
        JSONObject pay = new JSONObject((String) data.get(order));
        assertEquals("wx5e1a0c0d3f7b2a11", req.appId);
        assertEquals(pay.getString("partnerid"), req.partnerId);
        assertEquals(pay.getString("prepayid"), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(pay.getString("noncestr"), req.nonceStr);
        assertEquals(pay.getString("timestamp"), req.timeStamp);
        assertEquals(pay.getString("sign"), req.sign);

        // Once the order exists under one method, picking the other is refused with a toast and
        // the selection does not move.
        click(order, R.id.ll_zhifubao);
        assertEquals("当前已用微信支付方式创建订单，请继续使用微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.select, icon(order, R.id.ll_wx));

        // ll_yinlian only toasts, and the order screen then finishes.
        click(order, R.id.ll_yinlian);
        assertEquals("暂时不支持银联", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }

    @Test
    public void alipayFailsAndPayAgainResendsTheSamePayData() throws Exception {
        PartyFeeOrderActivity order = orderScreen();
        click(order, R.id.ll_zhifubao);
        assertEquals(R.drawable.select, icon(order, R.id.ll_zhifubao));
        assertEquals(R.drawable.shape_select_normal, icon(order, R.id.ll_wx));
        // Counting create requests first proves that the pay tap makes exactly one more.
        int pays = server.requests("pay/pay/create.json");
        click(order, R.id.btn_pay);
        // The started activity awaited here is the failure screen.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        assertEquals(pays + 1, server.requests("pay/pay/create.json"));
        click(order, R.id.ll_wx);
        assertEquals("当前已用支付宝支付方式创建订单，请继续使用支付宝支付", ShadowToast.getTextOfLatestToast());

        Activity failed = next(order);
        assertEquals(PayFailedActivity.class, failed.getClass());
        // Clearing the toasts means the next 支付失败 must come from the retry.
        ShadowToast.reset();
        // Paying again closes the failure screen, and the order screen opens another. The create
        // count stays the same, so the retry reuses the pay data it already had.
        click(failed, R.id.btn_register);
        assertTrue(failed.isFinishing());
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(PayFailedActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(pays + 1, server.requests("pay/pay/create.json"));
    }

    private static PartyFeeActivity feeScreen() {
        Activity main = startApp();
        RecyclerView rv = main.findViewById(R.id.rv_top);
        // The first tile of the home screen's top list opens the fee screen.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (PartyFeeActivity) next(main);
    }

    /** Account 1's fee screen, go pay, and the order screen it opens. */
    private static PartyFeeOrderActivity orderScreen() throws Exception {
        storeLogin();
        PartyFeeActivity fee = feeScreen();
        click(fee, R.id.ll_go_pay);
        // The order screen's start comes some time after the tap, so the intent is waited for
        // before next.
        waitUntil(() -> shadowOf(fee).peekNextStartedActivity() != null);
        return (PartyFeeOrderActivity) next(fee);
    }

    private static RecyclerView list(PartyFeeActivity fee, Class<? extends Fragment> page) {
        // Pages are found by class among the attached fragments; if the wanted page is not
        // attached, the test fails with an AssertionError.
        for (Fragment f : fee.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The row the list's adapter draws at that position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Each call makes a fresh holder and binds it, leaving the RecyclerView's own children
        // untouched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(Activity order, int row) {
        ImageView iv = order.findViewById(row).findViewById(R.id.select_iv);
        // getCreatedFromResId gives the drawable's resource id, so selection can be compared with
        // R.drawable.select.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }
}
