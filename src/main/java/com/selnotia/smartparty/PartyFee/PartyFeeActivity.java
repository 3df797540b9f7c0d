/*
 * Party fee screen that shows either the unpaid total or a settled notice and pages between a bill
 * list and a payment-record list. onCreate binds the views, init picks the two fragments, and
 * initTabAndPager wires the pager and the tabs. Every onResume fires two independent POST
 * requests, and their parsed results are pushed into mFragment1, mFragment2 and the summary
 * header. The pay row posts an order-create request and opens PartyFeeOrderActivity with the
 * returned order. Each request carries the application's access token, and each response handler
 * checks getSoftActivity() before touching views.
 */
package com.selnotia.smartparty.PartyFee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.OrderCreateResponse;
import com.selnotia.smartparty.Response.OrderHistoryBean;
import com.selnotia.smartparty.Response.OrderInfoResponse;
import com.selnotia.smartparty.Response.PartyBillBean;
import com.selnotia.smartparty.Response.PartyFeeBillResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PartyFeeActivity extends BaseFragmentActivity {


    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_total_fee)
    TextView mTvTotalFee;
    @Bind(R.id.ll_go_pay)
    LinearLayout mLlGoPay;
    @Bind(R.id.fee_top)
    LinearLayout mFeeTop;
    @Bind(R.id.fee_complete)
    LinearLayout mFeeComplete;
    /**
     * Held directly so responses can be pushed to them. The same instances are entries 0 and 1 of
     * mFragments.
     */
    private BillListFragment mFragment1;
    private BillHistoryFragment mFragment2;

    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.tv_notice)
    TextView mTvNotice;
    @Bind(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @Bind(R.id.contentViewPager)
    ViewPager mContentViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Page source for the adapter. Its order decides the page indexes and must match the order in
     * which tabs are added.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_fee);
        // Binding must come before init and initTabAndPager, which use mContentViewPager and
        // mTabSegment.
        ButterKnife.bind(this);

        init();
        initTabAndPager();
    }

    @Override
    protected int getContextViewId() {
        return 0;
    }

    /**
     * Order here fixes page indexes: 0 is bills, 1 is payment records. After a re-creation the
     * pages that the fragment manager restored are reused, so the server data reaches the shown
     * lists.
     */
    private void init() {

        // These tags follow the name FragmentPagerAdapter gives the fragments it adds: the pager
        // id plus the position.
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentViewPager + ":0");
        Fragment restored2 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentViewPager + ":1");
        // instanceof is false for null, so a missing or differently typed fragment is replaced
        // with a new one.
        mFragment1 = restored1 instanceof BillListFragment ? (BillListFragment) restored1 : new BillListFragment();
        mFragment2 = restored2 instanceof BillHistoryFragment ? (BillHistoryFragment) restored2 : new BillHistoryFragment();

        mFragments.add(mFragment1);
        mFragments.add(mFragment2);


    }


    private void initTabAndPager() {


        // getItem is called only for positions the fragment manager does not already hold under
        // their tag. Reusing restored instances in mFragments keeps the shown pages and the fields
        // pointing at the same objects.
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

        };
        mContentViewPager.setAdapter(mPagerAdapter);
        // false skips the scroll animation when opening on the bills page.
        mContentViewPager.setCurrentItem(0, false);

        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        // Tabs are added in the same order as mFragments: bills first, then records.
        mTabSegment.addTab(new QMUITabSegment.Tab("  党费账单  "));
        mTabSegment.addTab(new QMUITabSegment.Tab("   缴费记录   "));
        // Runs after the adapter is set on the pager and after both tabs exist.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Clears any sign-count badge on a tab when it is selected or reselected.
                mTabSegment.hideSignCountView(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                mTabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });


        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab strip so the selected tab follows the page.
                mContentViewPager.setCurrentItem(position, false);
                mTabSegment.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @OnClick({R.id.iv_back, R.id.ll_go_pay})
    public void onClick(View view) {
        // Both ids arrive here through the binder's debounced listeners. Any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_go_pay:
                gotoPay();
                break;
        }
    }

    private void gotoPay() {

        // The request goes straight to the order-create endpoint, with only the token as a
        // parameter.
        String url = ServerConfig.orderCrate;

        StringBuffer sb = new StringBuffer();
        sb.append(url);

        OkHttpUtils.post().url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build().execute(new BaseStringCallback(ServerConfig.orderCrate, this) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress layer shown here is closed in onAfter when the request ends.
                PartyFeeActivity.this.showProgressLayer("正在发起支付");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                PartyFeeActivity.this.closeProgressLayer();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast.
                ToastUtils.toast("发起支付异常");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {

                    // If getSoftActivity() returns null, the response is dropped before any intent
                    // is built.
                    if (getSoftActivity() == null) {
                        return;
                    }

                    // TypeToken captures the full generic type, so Gson parses data as
                    // OrderCreateResponse and not as a raw map.
                    Type type = new TypeToken<BaseResponse<OrderCreateResponse>>() {
                    }.getType();

                    BaseResponse<OrderCreateResponse> result = new Gson().fromJson(response, type);

                    if (result.isSuccess()) {

                        OrderCreateResponse orderCreateResponse = result.getData();

                        Intent intent = new Intent(getSoftActivity(), PartyFeeOrderActivity.class);
                        // Passing the object as an extra requires OrderCreateResponse to be
                        // Serializable or Parcelable.
                        intent.putExtra("OrderCreateResponse", orderCreateResponse);
                        PartyFeeActivity.this.startActivity(intent);

                    } else {
                        // A server-side failure shows the server's message. Parse errors land in
                        // the catch and are only printed.
                        ToastUtils.toast(result.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        // Both lists and the header are reloaded each time the screen returns to the front, for
        // example after the order screen closes. The two responses can arrive in either order, and
        // each updates its own views.
        super.onResume();
        getDataFromServer();
        getOrderDataFromServer();
    }


    public void getDataFromServer() {

        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.billlist);

        // Asks for page 1 with up to 1000 bills, so all bills are expected in one response.
        OkHttpUtils.post().url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("pageNo", "1")
                .addParams("pageSize", "1000")
                .build().execute(new BaseStringCallback(ServerConfig.billlist, this) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            // Network failures are ignored, so the previous list and header stay as they were.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {

                    if (getSoftActivity() == null) {
                        return;
                    }

                    Type type = new TypeToken<BaseResponse<PartyFeeBillResponse>>() {
                    }.getType();

                    BaseResponse<PartyFeeBillResponse> result = new Gson().fromJson(response, type);

                    if (result.isSuccess()) {

                        PartyFeeBillResponse feeResponse = result.getData();
                        // Becomes true if any returned bill has state 1. It only matters when
                        // nothing is unpaid.
                        boolean isPaying = false;

                        // A total of 0 sends an empty list without reading getList, and the
                        // fragment then shows its empty view.
                        if (feeResponse.getBillinfo().getTotal() == 0) {
                            mFragment1.notifyDatasetChange(new ArrayList<PartyBillBean>());
                        } else {
                            mFragment1.notifyDatasetChange(feeResponse.getBillinfo().getList());

                            for (int i = 0; i < feeResponse.getBillinfo().getList().size(); i++) {
                                if (feeResponse.getBillinfo().getList().get(i).getState() == 1) {
                                    isPaying = true;
                                }
                            }
                        }
                        // compareTo ignores scale, so 0 and 0.00 both count as zero. A null amount
                        // takes the same branch as zero.
                        if (feeResponse.getUnpayBillAmount() != null && feeResponse.getUnpayBillAmount().compareTo(new BigDecimal(0)) != 0) {
                            BigDecimal divisor = new BigDecimal("100");
                            // Exact division by 100 with no fixed number of decimals: 12345 shows
                            // as "123.45", and 1050 with scale 0 shows as "10.5".
                            mTvTotalFee.setText(feeResponse.getUnpayBillAmount().divide(divisor).toString());
                            mFeeTop.setVisibility(View.VISIBLE);
                            mFeeComplete.setVisibility(View.GONE);
                        } else {

                            // When nothing is unpaid, the settled block replaces the summary,
                            // unless some bill has state 1. In that case the summary stays,
                            // showing whatever total it last had.
                            mFeeTop.setVisibility(View.GONE);
                            mFeeComplete.setVisibility(View.VISIBLE);
                            if (isPaying) {
                                mFeeTop.setVisibility(View.VISIBLE);
                                mFeeComplete.setVisibility(View.GONE);
                            } else {
                                // The notice text is set only in the fully settled case.
                                mTvNotice.setText("党费已缴清");
                            }
                        }

                    } else {
                        ToastUtils.toast(result.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    public void getOrderDataFromServer() {

        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.orderlist);

        // Same token and paging parameters as the bill request, sent to the payment-record
        // endpoint.
        OkHttpUtils.post().url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("pageNo", "1")
                .addParams("pageSize", "1000")
                .build().execute(new BaseStringCallback(ServerConfig.orderlist, this) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            // Failures are ignored here too, so the records list keeps its previous contents.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);

                try {

                    if (getSoftActivity() == null) {
                        return;
                    }

                    Type type = new TypeToken<BaseResponse<OrderInfoResponse>>() {
                    }.getType();

                    BaseResponse<OrderInfoResponse> result = new Gson().fromJson(response, type);

                    if (result.isSuccess()) {

                        OrderInfoResponse orderResponse = result.getData();

                        // A total of 0 clears the records list. Otherwise the server's list
                        // replaces the fragment's contents.
                        if (orderResponse.getOrderinfo().getTotal() == 0) {
                            mFragment2.notifyDatasetChange(new ArrayList<OrderHistoryBean>());
                        } else {
                            mFragment2.notifyDatasetChange(orderResponse.getOrderinfo().getList());
                        }

                    } else {
                        ToastUtils.toast(result.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

}
