/*
 * Shows a paged list of one message type fetched by POST with the access token. Each page is
 * appended and rendered as content plus formatted creation time. onCreate binds the views, then
 * init reads the title and type from the intent, builds the adapter and requests the first page.
 * Pull-to-load-more requests the next page. Each successful reply updates the page count and
 * either advances pageNo or turns loading off. An empty view is shown while the list holds
 * nothing.
 */
package com.selnotia.smartparty.MessageModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BasePageResponse;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.MessageResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PartyMessagActivity extends BaseFragmentActivity implements XListView.IXListViewListener {


    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.xlistview)
    XListView mXlistview;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;

    /**
     * Sent as the type parameter. init replaces it with the intent's "type" extra, falling back to
     * 1.
     */
    private int type = 1;

    /**
     * Next page to request, counted from 1. It advances only after a successful reply that was not
     * the last page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest reply; the 10 only applies until the first reply arrives.
     */
    private int maxPage = 10;

    CommonAdapter<MessageResponse> mCommonAdapter;
    List<MessageResponse> mList = new ArrayList<>();
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    protected int getContextViewId() {
        // The layout is set directly in onCreate rather than through this id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_message_list);
        // Binding must happen before init, which reads mTvTitle and mXlistview; without it those
        // fields are still null.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTvTitle.setText(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type",1);
        // The adapter keeps a reference to mList, so adding to mList and notifying is enough to
        // show new rows.
        mCommonAdapter=new CommonAdapter<MessageResponse>(activity,R.layout.list_item_party_message,mList) {
            @Override
            protected void convert(ViewHolder viewHolder, MessageResponse item, int position) {
                viewHolder.setText(R.id.tv_content,item.getContent());
                viewHolder.setText(R.id.tv_time,mSimpleDateFormat.format(new Date(item.getCreateDate())));
            }
        };
        mXlistview.setAdapter(mCommonAdapter);
        mXlistview.setXListViewListener(this);
        // Loading more is allowed from the start and is switched off only once the last page has
        // been received.
        mXlistview.setPullLoadEnable(true);
        getDataFromServer();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh indicator; no data is reloaded and pageNo is left unchanged.
        mXlistview.stopRefresh(true);
    }

    @Override
    public void onLoadMore() {
        if(pageNo<=maxPage){
            getDataFromServer();
        }
    }
    public void getDataFromServer() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerConfig.messageList);
        OkHttpUtils
                .post()
                .url(stringBuffer.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("type", type + "")
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new BaseStringCallback(stringBuffer.toString(), activity) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the footer's loading state after every reply, so the next page can
                        // be asked for.
                        mXlistview.stopLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Gson needs the full nested generic type through a TypeToken;
                            // otherwise the list items would not be built as MessageResponse
                            // objects.
                            Type type = new TypeToken<BaseResponse<BasePageResponse<MessageResponse>>>() {
                            }.getType();
                            BaseResponse<BasePageResponse<MessageResponse>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                BasePageResponse<MessageResponse> page = result.getData();
                                maxPage = page.getPages();
                                // With pages = 3, the replies to pages 1 and 2 raise pageNo to 2
                                // and then 3. The reply to page 3 meets pageNo >= maxPage, so
                                // loading is disabled and pageNo stays 3.
                                if (pageNo >= maxPage) {
                                    mXlistview.setPullLoadEnable(false);
                                } else {
                                    pageNo++;
                                }
                                // Pages are appended and the list is never cleared, so the rows
                                // grow page by page.
                                mList.addAll(page.getList());
                                PartyMessagActivity.this.notifyDataSetChanged();
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    protected void notifyDataSetChanged() {
        // The empty view follows the list's size, and the adapter is notified in both branches.
        if (mList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            mEmptyView.setVisibility(View.GONE);
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.empty_view)
    public void onViewClicked() {
    }

}
