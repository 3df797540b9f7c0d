/*
 * Shows a paged list of party activities fetched from the server, with pull-to-refresh, load-more,
 * a per-row sign-up button and an empty-state view. onCreateView binds the views, builds the
 * adapter in init and requests page one. onRefresh and onLoadMore call getDataFromServer, whose
 * callback appends each page to mList. mList is shared by the adapter, the item-click handler and
 * signIn. Tapping a row opens its detail page in H5Activity, and the row's sign button posts a
 * sign-up whose returned count updates that row.
 */
package com.selnotia.smartparty.ActivityModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.Model.PartyActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BasePageResponse;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ActivityFragment extends Fragment implements XListView.IXListViewListener {

    @Bind(R.id.xlistview)
    XListView mXlistview;
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;
    /**
     * Next page to request, starting at 1; it advances only after a successful page that is not
     * the last.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total pages reported by the server; the starting 10 holds only until the first successful
     * reply replaces it.
     */
    private int maxPage = 10;
    CommonAdapter<PartyActivity> mCommonAdapter;
    /**
     * Backing list for the adapter; pages are appended in order and a refresh empties it.
     */
    List<PartyActivity> mList = new ArrayList<>();
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static final String TAG = "ActivityFragment";

    private void init() {
        // Each row shows the title, speaker, attendee count, publisher, begin time and image of
        // one PartyActivity. Any exception while filling a row is caught and printed, leaving the
        // rest of that row as it was.
        mCommonAdapter = new CommonAdapter<PartyActivity>(getActivity(), R.layout.list_item_activity_item, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, final PartyActivity item, int position) {
                try {
                    viewHolder.setText(R.id.tv_title, item.getTitle());
                    viewHolder.setText(R.id.tv_title1, item.getSpeaker());
                    viewHolder.setText(R.id.tv_attend_num, "" + item.getAttendNum());
                    // A publisher name that is empty, or the literal text "null" in any letter
                    // case, is shown as an empty string.
                    String organ = "";
                    if (!TextUtils.isEmpty(item.getPublisherName()) && !"null".equalsIgnoreCase(item.getPublisherName())) {
                        organ = item.getPublisherName();
                    }
                    viewHolder.setText(R.id.tv_organ, "" + organ);
                    // Set before the time, so a recycled row never keeps another item's handler.
                    viewHolder.setOnClickListener(R.id.btn_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signIn(item);
                        }
                    });
                    // The begin time is turned into a Long and formatted as epoch milliseconds in
                    // the yyyy-MM-dd HH:mm pattern. A failure here skips the image load below for
                    // this row.
                    viewHolder.setText(R.id.tv_time, "" + mSimpleDateFormat.format(Long.valueOf(item.getBegintime())));
                    ImageView imageView = viewHolder.getView(R.id.iv_activity);

                    // The default avatar shows while the image loads and whenever it fails to
                    // load.
                    Glide.with(getActivity()).load(item.getActivityImageUrl()).error(R.drawable.default_avator).placeholder(R.drawable.default_avator).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mXlistview.setAdapter(mCommonAdapter);
        mXlistview.setXListViewListener(this);
        // Load-more starts enabled; getDataFromServer turns it off once the last page arrives and
        // back on at each refresh.
        mXlistview.setPullLoadEnable(true);
        mXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // position 0 is the list header
                    PartyActivity partyActivity = mList.get(position - 1);
                    Log.e(TAG, "PartyActivity id=" + partyActivity.getId());
                    // The detail URL is the same for every activity; the activity is picked out
                    // only by the id extra.
                    String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/service-details";//活动http地址
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", partyActivity.getId());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xlistview, null);//fragment的xml文件
        // Views are bound before init because init uses mXlistview; the first page is requested
        // right away.
        ButterKnife.bind(this, rootView);
        init();
        getDataFromServer(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        getDataFromServer(true);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only while pageNo has not passed maxPage. For example, with maxPage
        // 3, pageNo values 1 to 3 still fetch.
        if (pageNo <= maxPage) {
            getDataFromServer(false);
        }
    }

    /**
     * Posts the token, pageNo and pageSize to the activity list endpoint and appends the returned
     * page to mList. With refresh true it first resets to page 1, empties the list and re-enables
     * load-more, so the reply replaces the old content. Example with 3 pages on the server: page 1
     * returns and pageNo becomes 2, page 2 makes it 3, and page 3 meets pageNo >= maxPage, so
     * load-more is disabled and pageNo stays 3.
     */
    public void getDataFromServer(final boolean refresh) {
        if (refresh) {
            pageNo = 1;
            mList.clear();
            // Clearing and notifying before the request means no old rows stay on screen while the
            // refresh is in flight.
            notifyDataSetChanged();
            mXlistview.setPullLoadEnable(true);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.activityList);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("pageNo", "" + pageNo)
                .addParams("pageSize", "" + pageSize).build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // After the request finishes, both the load-more and refresh indicators
                        // are ended.
                        mXlistview.stopLoadMore();
                        mXlistview.stopRefresh(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a refresh-triggered request ends the refresh indicator in the
                        // failed state here.
                        if (refresh) {
                            mXlistview.stopRefresh(false);
                        }
                        mXlistview.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // The reply is parsed as a wrapper whose data holds the page count and
                            // the PartyActivity items. A parse error or missing data is caught and
                            // printed without changing the list.
                            Type type = new TypeToken<BaseResponse<BasePageResponse<PartyActivity>>>() {
                            }.getType();
                            BaseResponse<BasePageResponse<PartyActivity>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                if (refresh) {
                                    mXlistview.stopRefresh(true);//刷新成功
                                }
                                BasePageResponse<PartyActivity> responses = result.getData();
                                // maxPage is taken from each reply, so onLoadMore's guard follows
                                // the server's current page count.
                                maxPage = responses.getPages();
                                if (pageNo >= maxPage) {
                                    mXlistview.setPullLoadEnable(false);
                                } else {
                                    pageNo++;
                                }
                                mList.addAll(responses.getList());
                                notifyDataSetChanged();
                            } else {
                                // On a server-side failure the message is shown and the list is
                                // left unchanged.
                                ToastUtils.toast(result.getMsg());
                                mXlistview.stopRefresh(false);//刷新失败
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the token and the activity id to the sign-up endpoint. On success the reply's integer
     * data is the new attendee count, which is written into the item and redrawn. A null count
     * keeps the old number, and a failure reply only shows the server's message.
     */
    public void signIn(final PartyActivity item) {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.activitySign);//活动报名
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("id", "" + item.getId()).build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            Type type = new TypeToken<BaseResponse<Integer>>() {
                            }.getType();
                            BaseResponse<Integer> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                ToastUtils.toast("报名成功");
                                Integer attendNum = result.getData();
                                if (attendNum != null) {
                                    item.setAttendNum(attendNum.intValue());
                                    notifyDataSetChanged();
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

    /**
     * Redraws the rows, then shows the empty view exactly when mList has no items.
     */
    public void notifyDataSetChanged() {
        mCommonAdapter.notifyDataSetChanged();
        if (mList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.empty_view)
    public void onViewClicked() {
    }
}
