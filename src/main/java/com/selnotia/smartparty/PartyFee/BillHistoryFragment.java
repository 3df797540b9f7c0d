/*
 * Shows payment records in a vertical list and toggles an empty-state view. onCreateView inflates
 * and binds the views, then init builds an adapter over the datas list. The host pushes new
 * records through notifyDatasetChange, which refills that same list and refreshes the adapter.
 * Views stay bound only from onCreateView until onDestroyView.
 */
package com.selnotia.smartparty.PartyFee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.OrderHistoryBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillHistoryFragment extends Fragment {


    private static final String TAG = "BillHistoryFragment";
    @Bind(R.id.rv)
    RecyclerView mRv;

    /**
     * The adapter holds this list by reference, so it must be refilled in place and not replaced,
     * or notifyDataSetChanged would not show the new rows.
     */
    List<OrderHistoryBean> datas = new ArrayList<>();
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    private CommonAdapter<OrderHistoryBean> mCommonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_list, null);

        ButterKnife.bind(this, view);

        // Must come after bind, because init reads mRv.
        init();

        return view;
    }

    public void init() {

        mCommonAdapter = new CommonAdapter<OrderHistoryBean>(getActivity(), R.layout.list_item_party_fee_history, datas) {
            @Override
            protected void convert(ViewHolder holder, OrderHistoryBean orderHistoryBean, int position) {
                holder.setText(R.id.tv_pay_no, orderHistoryBean.getNo());
                holder.setText(R.id.tv_pay_time, sdf.format(new Date(orderHistoryBean.getPaytime())));
                // The amount is divided by 100 and formatted to two decimals, so 12345 shows as
                // "123.45" followed by 元.
                holder.setText(R.id.tv_pay_fee, String.format("%.2f", orderHistoryBean.getAmount() / 100d) + "元");
                holder.setText(R.id.tv_pay_method, orderHistoryBean.getPaytypeString());
                // Every row gets the same state background, colour and label, whatever the record
                // holds.
                holder.setBackgroundRes(R.id.tv_state, R.drawable.shape_bill_state_bg_4);
                holder.setTextColorRes(R.id.tv_state, R.color.bill_state_color_4);
                holder.setText(R.id.tv_state, "支付完成");

            }
        };

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(mCommonAdapter);

    }

    public void notifyDatasetChange(List<OrderHistoryBean> orderHistoryBeans) {

        // datas is cleared and refilled before any view is touched. Records pushed while the view
        // is unbound (mEmptyView null) therefore still appear once init builds the adapter, and
        // the resulting exception is printed and swallowed. A null list makes addAll throw after
        // the clear, which leaves the list empty.
        try {
            datas.clear();
            datas.addAll(orderHistoryBeans);

            if (datas.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }

            mCommonAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. A later notifyDatasetChange then ends in the catch block after
        // updating datas.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.empty_view)
    public void onViewClicked() {
    }
}
