/*
 * Shows a message screen with two fixed preview rows and a paged list of meetings loaded from the
 * server. onCreateView binds the views, builds the list adapter over mList and requests the first
 * page, and each onResume refreshes the two preview rows from the latest-message endpoint.
 * Load-more requests advance pageNo until it reaches the page count the server reports, and each
 * reply appends to mList, which the adapter shares. Clicks on the preview rows, the list items and
 * the contacts text open other activities, with extras that say what to show.
 */
package com.selnotia.smartparty.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.limxing.xlistview.view.XListView;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.MessageModule.ChatRoomActivity;
import com.selnotia.smartparty.MessageModule.PartyMessagActivity;
import com.selnotia.smartparty.Model.PartyMeeting;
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

public class MessageFragmentBak extends BaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "MessageFragment";
    @Bind(R.id.tv_contacts)
    TextView mTvContacts;
    @Bind(R.id.top1)
    RelativeLayout mTop1;
    @Bind(R.id.top2)
    RelativeLayout mTop2;
    @Bind(R.id.rv)
    XListView mXlistview;
    /**
     * Next page to request. It starts at 1 and rises by one after each reply that is not the last
     * page, so it stays at the last page number once that page is reached.
     */
    private int pageNo = 1;
    private int pageSize = 40;
    /**
     * Page limit. It is 10 only until the first meetings reply replaces it with the server's page
     * count, and onLoadMore sends a request only while pageNo is at most this value.
     */
    private int maxPage = 10;
    /**
     * Backing list owned by the fragment and handed to the adapter, so appending here and then
     * calling notifyDataSetChanged is how new pages reach the screen.
     */
    List<PartyMeeting> mList = new ArrayList<>();
    CommonAdapter<PartyMeeting> mCommonAdapter;

    /**
     * Formats epoch-millisecond timestamps as an AM/PM marker followed by 12-hour time. For
     * example, a value at 14:05 local time shows as the PM marker and 02:05, and the marker text
     * follows the default locale.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("a hh:mm");

    /**
     * Needs the ButterKnife fields already bound, because it reads the two preview rows and the
     * list view. It sets each row's icon, retitles the second row and wires the adapter and the
     * refresh/load listener.
     */
    private void init() {
        ImageView imageView = (ImageView) mTop1.findViewById(R.id.iv_avatar);
        imageView.setImageResource(R.drawable.msg_type_1);
        imageView = (ImageView) mTop2.findViewById(R.id.iv_avatar);
        imageView.setImageResource(R.drawable.msg_type_2);

        TextView tv_title = (TextView) mTop2.findViewById(R.id.title);
        tv_title.setText("共享动态");

        mCommonAdapter = new CommonAdapter<PartyMeeting>(getActivity(), R.layout.list_item_msg, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, PartyMeeting item, int position) {
                viewHolder.setText(R.id.tv_time, mSimpleDateFormat.format(new Date(item.getCreateDate())));
                viewHolder.setText(R.id.title, item.getTitle());
                viewHolder.setText(R.id.tv_content, item.getMeettingTopic());
                viewHolder.setImageResource(R.id.iv_avatar, R.drawable.icon_default_person);
            }
        };
        // Each row opens the chat room screen with the tapped PartyMeeting itself as the extra.
        mXlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // the list view's header occupies position 0
                intent.putExtra("chat_room", mList.get(position - 1));
                startActivity(intent);
            }
        });
        mXlistview.setAdapter(mCommonAdapter);
        mXlistview.setXListViewListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "----------------onCreate----------------");
    }

    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, null);
        // Order matters here. Binding must come before init, which reads the bound views, and init
        // must come before getChatRooms, whose reply writes to the adapter and list view that init
        // sets up.
        ButterKnife.bind(this, contentView);
        init();
        getChatRooms();
        Log.e(TAG, "----------------onCreateView----------------");
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "----------------onActivityCreated----------------");
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "----------------onStart----------------");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "----------------onResume----------------");

        // Runs on every resume, so the preview rows are fetched again each time the fragment
        // returns to the foreground. The meetings list is loaded only from onCreateView and from
        // load-more.
        getMessageFromServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "----------------onPause----------------");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "----------------onStop----------------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "----------------onDestroyView----------------");
        // Clears the bound fields once the view is gone. onAfter in getChatRooms checks mXlistview
        // for null, which covers replies that arrive after this point.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_contacts, R.id.top1, R.id.top2})
    public void onClick(View view) {
        Intent intent = null;
        // Only the two preview rows are handled here; the contacts text id matches no case and is
        // served by onViewClicked. Both rows open the same message activity and are told apart by
        // the type extra, 1 or 2, and by the title.
        switch (view.getId()) {
            case R.id.top1:
                intent = new Intent(getActivity(), PartyMessagActivity.class);
                intent.putExtra("title", "任务消息");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.top2:
                intent = new Intent(getActivity(), PartyMessagActivity.class);
                intent.putExtra("title", "共享动态");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    public void getChartRoomList() {
        // The chat room fetch asks for at most 100 rooms and can throw HyphenateException. It runs
        // on its own thread so the caller does not wait, and its result is only written to the
        // log.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, EMClient.getInstance().chatroomManager().fetchPublicChatRoomsFromServer(100, null).toString());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the refresh state. It reloads nothing and does not reset
        // pageNo or mList.
        mXlistview.stopRefresh(true);
    }

    @Override
    public void onLoadMore() {
        // For example, with 3 server pages the replies move pageNo from 1 to 2 and then to 3. The
        // third reply sees pageNo >= maxPage and disables pull-load, leaving pageNo at 3.
        if (pageNo <= maxPage) {
            getChatRooms();
        }
    }

    /**
     * When the list is non-empty, entry 0 fills top1 and entry 1 fills top2. An empty list shows
     * the placeholder text in both, and a list of one shows it in top2.
     */
    public void getMessageFromServer() {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.lastMessage);
        OkHttpUtils.post()
                .url(url.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(new BaseStringCallback(url.toString(), getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }


                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Gson needs the TypeToken to keep the nested generic type, so that
                            // data is deserialized as a list of MessageResponse objects.
                            Type type = new TypeToken<BaseResponse<List<MessageResponse>>>() {
                            }.getType();
                            BaseResponse<List<MessageResponse>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                List<MessageResponse> lists = result.getData();
                                if (!lists.isEmpty()) {
                                    TextView tv_content = (TextView) mTop1.findViewById(R.id.tv_content);
                                    tv_content.setText(lists.get(0).getContent());
                                    TextView tv_time = (TextView) mTop1.findViewById(R.id.tv_time);
                                    tv_time.setText(mSimpleDateFormat.format(new Date(lists.get(0).getCreateDate())));

                                    tv_content = (TextView) mTop2.findViewById(R.id.tv_content);
                                    // With a single message, the else branch sets only top2's
                                    // content, so top2's time keeps whatever text it had before.
                                    // The empty case likewise leaves both times unchanged.
                                    if (lists.size() > 1) {
                                        tv_content.setText(lists.get(1).getContent());
                                        tv_time = (TextView) mTop2.findViewById(R.id.tv_time);
                                        tv_time.setText(mSimpleDateFormat.format(new Date(lists.get(1).getCreateDate())));
                                    } else {
                                        tv_content.setText("暂无新消息");
                                    }

                                } else {
                                    TextView tv_content = (TextView) mTop1.findViewById(R.id.tv_content);
                                    tv_content.setText("暂无新消息");
                                    tv_content = (TextView) mTop2.findViewById(R.id.tv_content);
                                    tv_content.setText("暂无新消息");
                                }
                            } else {
                                // A failed result shows the server's message. Parse errors and
                                // other exceptions are caught and only printed.
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public void getChatRooms() {
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.mettingList);
        // pageNo and pageSize are sent as strings, so each request asks for 40 meetings from the
        // page that pageNo holds at the moment of the call.
        OkHttpUtils.post()
                .url(url.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("type", "5")
                .addParams("pageNo", pageNo + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new BaseStringCallback(url.toString(), getActivity()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the footer's loading state after every reply while the view exists.
                        if (mXlistview != null) {
                            mXlistview.stopLoadMore();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {

                            Type type = new TypeToken<BaseResponse<BasePageResponse<PartyMeeting>>>() {
                            }.getType();
                            BaseResponse<BasePageResponse<PartyMeeting>> result = new Gson().fromJson(response, type);
                            if (result.isSuccess()) {
                                BasePageResponse<PartyMeeting> page = result.getData();
                                // The server's page count replaces maxPage before pageNo is
                                // compared to it. As a result, a reply reporting 0 pages also
                                // disables loading more, since 1 >= 0.
                                maxPage = page.getPages();
                                if (pageNo >= maxPage) {
                                    mXlistview.setPullLoadEnable(false);
                                } else {
                                    pageNo += 1;
                                }
                                // Pages are appended and never replace earlier ones, so the list
                                // grows with each load-more.
                                mList.addAll(page.getList());
                                mCommonAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @OnClick(R.id.tv_contacts)
    public void onViewClicked() {
        // Opens an in-app web page at the organization-chart route of the configured base address,
        // with a fixed title for the screen.
        String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/organization-chart";
        String title = "组织通讯录";
        Intent intent = new Intent(getContext(), H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);

    }
}
