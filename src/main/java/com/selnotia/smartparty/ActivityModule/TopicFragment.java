/*
 * Shows a paged list of topics from the server in an XListView with pull-to-refresh and load-more;
 * tapping a row opens H5Activity on the share-topic-list page with that topic's id. mList backs
 * the adapter. getDataFromServer appends each fetched page, and pageNo and maxPage track the next
 * page to request. notifyDataSetChanged shows or hides the empty view before redrawing.
 * onCreateView binds the views, builds the adapter and requests the first page; onRefresh starts
 * again from page 1.
 */
package com.selnotia.smartparty.ActivityModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.selnotia.smartparty.Model.Topic;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BasePageResponse;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.GlideCircleTransform;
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

public class TopicFragment extends Fragment implements XListView.IXListViewListener {

    private static final String TAG = "TopicFragment";
    @Bind(R.id.xlistview)
    XListView mXlistview;
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;

    CommonAdapter<Topic> mCommonAdapter;
    /**
     * Next page to request. It starts at 1 and advances only after a successful response when more
     * pages remain.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest successful response. Until one arrives, this starting value lets
     * onLoadMore send requests.
     */
    private int maxPage = 10;
    List<Topic> mList = new ArrayList<>();
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private void init() {
        mCommonAdapter = new CommonAdapter<Topic>(getActivity(), R.layout.list_item_topic_item, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, Topic item, int position) {
                // Errors while filling a row are caught and printed, so one bad item leaves its
                // row partly filled instead of failing the list.
                try {
                    viewHolder.setText(R.id.tv_nick_name, item.getPublisher());
                    viewHolder.setText(R.id.tv_title, item.getTitle());
                    viewHolder.setText(R.id.tv_title1, item.getSubTitle());
                    viewHolder.setText(R.id.tv_attend_num, item.getAttendNum() + "");
                    ImageView avatarView = viewHolder.getView(R.id.iv_avatar);//头像
                    // The avatar is cropped to a circle, with the default avatar shown while
                    // loading and on error, and cross-fades in over 1000 ms.
                    Glide.with(getActivity())
                            .load(item.getPublisherUrl())
                            .error(R.drawable.default_avator)
                            .placeholder(R.drawable.default_avator)
                            .bitmapTransform(new GlideCircleTransform(getActivity()))
                            .crossFade(1000)
                            .into(avatarView);

                    ImageView topicView = viewHolder.getView(R.id.iv_topic);
                    Glide.with(getActivity()).load(item.getImageUrl()).into(topicView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mXlistview.setAdapter(mCommonAdapter);
        mXlistview.setXListViewListener(this);
        mXlistview.setPullLoadEnable(true);
        mXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // XListView counts its refresh header as position 0, so rows are offset by
                    // one. A position that maps outside mList throws and is caught here, so the
                    // tap does nothing.
                    Topic topic = mList.get(position - 1);
                    Log.e(TAG, "NewThings id=" + topic.getId());
                    // The page route stays fixed; the topic is identified only by the "id" extra.
                    String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/share-topic-list";
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", topic.getId());
                    intent.putExtra("title", "话题详情");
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
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xlistview, null);
        ButterKnife.bind(this, rootView);
        init();
        // The first load passes false, so it requests pageNo 1 without clearing the list or
        // touching the refresh header.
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
        // The load-more guard. With maxPage 3, the page-3 response leaves pageNo at 3 and disables
        // load-more, so no further page is requested.
        if (pageNo <= maxPage) {
            getDataFromServer(false);
        }
    }

    public void getDataFromServer(final boolean refresh) {
        if (refresh) {
            // A refresh resets to page 1 and clears the list, which shows the empty view
            // immediately. It also re-enables load-more, since reaching the last page earlier had
            // switched it off.
            pageNo = 1;
            mList.clear();
            notifyDataSetChanged();
            mXlistview.setPullLoadEnable(true);//需要这句代码怪怪的,但能用
        }
        final StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.topicList);
        OkHttpUtils.post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after every request outcome, so the load-more footer stops spinning
                        // for refreshes and errors too.
                        mXlistview.stopLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a refresh request has a header spinner to stop, and it is marked as
                        // failed.
                        if (refresh) {
                            mXlistview.stopRefresh(false);
                        }
                        mXlistview.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            Type type = new TypeToken<BaseResponse<BasePageResponse<Topic>>>() {
                            }.getType();
                            BaseResponse<BasePageResponse<Topic>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                if (refresh) {
                                    mXlistview.stopRefresh(true);
                                }
                                BasePageResponse<Topic> responses = result.getData();
                                // Trace with pages=3: each response from page 1 or 2 advances
                                // pageNo, and the page-3 response disables load-more. With
                                // pages=0, the first response disables it at once.
                                maxPage = responses.getPages();
                                if (pageNo >= maxPage) {
                                    mXlistview.setPullLoadEnable(false);
                                } else {
                                    pageNo++;
                                }
                                // The page is appended to what is already loaded. A null list in
                                // the data throws, which lands in the catch and marks the refresh
                                // as failed.
                                mList.addAll(responses.getList());
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.toast(result.getMsg());
                                // A server-side failure stops the refresh header as failed even
                                // when this was a load-more request.
                                mXlistview.stopRefresh(false);//加载失败
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mXlistview.stopRefresh(false);
                        }
                    }
                });
    }

    /**
     * Call this after every change to mList, so the empty view matches the list before the adapter
     * redraws.
     */
    public void notifyDataSetChanged() {
        if (mList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mCommonAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.empty_view)
    public void onViewClicked() {
    }
}
