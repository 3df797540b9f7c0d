/*
 * Shows party fee bills in a vertical list with an empty-state view. onCreateView binds the views
 * and calls init, which builds an adapter over datas. The host calls notifyDatasetChange to refill
 * that list and refresh the adapter, and onDestroyView unbinds the views.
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

import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.PartyBillBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillListFragment extends Fragment {

    @Bind(R.id.rv)
    RecyclerView mRv;

    /**
     * The adapter keeps this same list instance, so updates must change it in place.
     */
    List<PartyBillBean> datas = new ArrayList<>();
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;
    private CommonAdapter<PartyBillBean> mCommonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // No parent is given, so the root's layout params are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_list, null);

        ButterKnife.bind(this, view);

        // init needs mRv, so it runs only after bind.
        init();

        return view;
    }

    public void init() {

        mCommonAdapter = new CommonAdapter<PartyBillBean>(getActivity(), R.layout.list_item_party_fee, datas) {
            @Override
            protected void convert(ViewHolder holder, PartyBillBean partyBillBean, int position) {
                // Each bill supplies its own state colour, background and label.
                holder.setText(R.id.tv_bill_no, partyBillBean.getBillno());
                holder.setText(R.id.tv_bill_month, partyBillBean.getFeeMonth() + "");
                // getFee is a BigDecimal divided exactly by 100, which always gives a terminating
                // quotient, then formatted to two places: 2050 shows as "20.50" plus 元.
                holder.setText(R.id.tv_bill_fee, String.format("%.2f", partyBillBean.getFee().divide(new BigDecimal(100d))) + "元");
                holder.setTextColor(R.id.tv_state, partyBillBean.getStateColor());
                holder.setBackgroundRes(R.id.tv_state, partyBillBean.getStateBackground());
                holder.setText(R.id.tv_state, partyBillBean.getStateString());
                // Logs each bound row's state at error level.
                L.e("STATE=" + partyBillBean.getState());
            }
        };

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(mCommonAdapter);

    }

    public void notifyDatasetChange(List<PartyBillBean> partyBillBeen) {

        // Records replace datas before the views are touched, so a list pushed while mEmptyView is
        // unbound still appears once init runs. The exception from the null view is printed and
        // swallowed, as is one from a null list, which leaves datas empty.
        try {

            datas.clear();
            datas.addAll(partyBillBeen);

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
        ButterKnife.unbind(this);
    }


}
