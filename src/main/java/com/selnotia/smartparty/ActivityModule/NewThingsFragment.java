package com.selnotia.smartparty.ActivityModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.selnotia.smartparty.Model.NewThings;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Shows a paged list of NewThings in an XListView. Pull-to-refresh, load-more and the tagged
 * EventBus event all go through getDataFromServer.
 */
public class NewThingsFragment extends Fragment implements XListView.IXListViewListener{

    private static final String TAG ="NewThingsFragment";

    /**
     * Next page to request, starting at 1. It only advances when a successful response reports
     * more pages than pageNo.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Each successful response overwrites this with the server's page count. Until then,
     * onLoadMore allows requests up to page 10.
     */
    private int maxPage = 10;
    @Bind(R.id.xlistview)
    XListView mXlistview;
    List<NewThings> mList = new ArrayList<>();
    CommonAdapter<NewThings> mCommonAdapter;
    /**
     * Used from the adapter on the main thread. SimpleDateFormat is not thread-safe, so keep it
     * there.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;

    public static final String NEW_THINGS_REFRESH_EVENT = "NewThingsRefreshEvent";

    private void init() {
        // The adapter reads mList directly, so every change to mList must be followed by
        // notifyDataSetChanged().
        mCommonAdapter = new CommonAdapter<NewThings>(getActivity(), R.layout.list_item_new_things_item, mList) {
            @Override
            protected void convert(ViewHolder holder, NewThings bean, int position) {
                try {
                    holder.setText(R.id.tv_nick_name, bean.getUsername());
                    holder.setText(R.id.tv_content, bean.getContent());
                    holder.setText(R.id.tv_indentify, bean.getIdentityTypeString());
                    holder.setText(R.id.tv_party_branch, bean.getOrganName());
                    // getCreateDate is treated as epoch milliseconds.
                    holder.setText(R.id.tv_time, mSimpleDateFormat.format(new Date(bean.getCreateDate())));
                    holder.setText(R.id.tv_comment_count, "" + bean.getCommentNum());
                    holder.setText(R.id.tv_read_count, "" + bean.getReadNum());

                    ImageView avatarView = holder.getView(R.id.iv_avatar);
                    Glide.with(getActivity()).load(bean.getAvator()).error(R.drawable.default_avator).placeholder(R.drawable.default_avator).bitmapTransform(new GlideCircleTransform(getActivity())).crossFade(1000).into(avatarView);


                    // Rows are recycled, so each branch below sets all three image slots again.
                    // Example: 2 images gives iv_new_1 and iv_new_2 visible and iv_new_3
                    // INVISIBLE, which keeps its space. Images past the third are not shown.
                    ImageView iv_new_1 = holder.getView(R.id.iv_new_1);
                    ImageView iv_new_2 = holder.getView(R.id.iv_new_2);
                    ImageView iv_new_3 = holder.getView(R.id.iv_new_3);
                    // A failure here only skips the images, because the text fields above are
                    // already set.
                    try {
                        if (bean.getImgs().size() == 0) {
                            holder.setVisible(R.id.ll_images, false);
                        } else {
                            holder.setVisible(R.id.ll_images, true);
                        }

                        if (bean.getImgs().size() > 0) {
                            holder.setVisible(R.id.iv_new_1,true);
                            iv_new_2.setVisibility(View.INVISIBLE);
                            iv_new_3.setVisibility(View.INVISIBLE);

                            Glide.with(getActivity()).load(bean.getImgs().get(0).getImgUrl()).into(iv_new_1);

                        }

                        if (bean.getImgs().size() > 1) {
                            holder.setVisible(R.id.iv_new_1,true);
                            iv_new_2.setVisibility(View.VISIBLE);
                            iv_new_3.setVisibility(View.INVISIBLE);

                            Glide.with(getActivity()).load(bean.getImgs().get(1).getImgUrl()).into(iv_new_2);
                        }
                        if (bean.getImgs().size() > 2) {
                            holder.setVisible(R.id.iv_new_1,true);
                            iv_new_2.setVisibility(View.VISIBLE);
                            iv_new_3.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(bean.getImgs().get(2).getImgUrl()).into(iv_new_3);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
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
                    // position counts the list header as row 0, hence the -1. A click outside
                    // mList's range throws into the catch and opens nothing.
                    NewThings bean = mList.get(position-1);// -1 代表 ListView 的HeaderView

                    Log.e(TAG,"NewThings id="+bean.getId());

                    // The detail page is a web route, and the item id travels as a separate extra.
                    String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET+"#/share-newthings";

                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id",bean.getId());
                    intent.putExtra("title","新鲜事详情");
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From here on, posts tagged NEW_THINGS_REFRESH_EVENT reach receiverCreateNewThingsData.
        EventBus.getDefault().register(this);

        Log.e(TAG,"----------------onCreate----------------");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xlistview, null);
        ButterKnife.bind(this, view);
        // init needs the bound views, so it must run after ButterKnife.bind.
        init();

        // false appends page pageNo without clearing mList.
        getDataFromServer(false);
        Log.e(TAG,"----------------onCreateView----------------");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.e(TAG,"----------------onActivityCreated----------------");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mXlistview and mEmptyView back to null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.empty_view)
    public void onViewClicked() {
    }

    @Override
    public void onRefresh() {
        getDataFromServer(true);
    }

    /**
     * The Integer payload is not read. The reload is posted 200 ms later on the Looper of the
     * calling thread, and skipped if the view has been destroyed by then.
     */
    @Subscriber(tag = NEW_THINGS_REFRESH_EVENT)
    public void receiverCreateNewThingsData(Integer integer) {
        try{
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mXlistview != null) {
                        getDataFromServer(true);
                    }
                }
            }, 200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page has loaded, pull-load is disabled, so this guard is a second limit.
        if(pageNo<=maxPage) {
            getDataFromServer(false);
        }
    }


    /**
     * refresh=true restarts at page 1 and clears the list before sending the request.
     * refresh=false requests pageNo and appends the results.
     */
    public void getDataFromServer(final boolean refresh) {

        if(refresh){
            pageNo = 1;
            mList.clear();
            notifyDataSetChanged();
            // Re-enabled because reaching the last page turns load-more off.
            mXlistview.setPullLoadEnable(true);
        }

        // The same URL is passed to BaseStringCallback.
        final StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.newThingsList);
        OkHttpUtils.post().url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("pageNo", pageNo + "").addParams("pageSize", pageSize + "")
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                             @Override
                             public void onBefore(Request request, int id) {
                                 super.onBefore(request, id);
                             }

                             @Override
                             public void onAfter(int id) {
                                 super.onAfter(id);
                                 // A reply that comes after the view was destroyed is dropped.
                                 if (mXlistview == null) {
                                     return;
                                 }
                                 // Runs after every request, whether it succeeded or failed, so
                                 // the load-more footer never stays spinning.
                                 mXlistview.stopLoadMore();
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 if (mXlistview == null) {
                                     return;
                                 }
                                 // The refresh header is only stopped when this request was a
                                 // refresh.
                                 if(refresh){
                                     mXlistview.stopRefresh(false);

                                 }
                                 mXlistview.stopLoadMore();
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 super.onResponse(response, id);
                                 if (mXlistview == null) {
                                     return;
                                 }
                                 try {
                                     Type objectType = new TypeToken<BaseResponse<BasePageResponse<NewThings>>>() {
                                     }.getType();
                                     BaseResponse<BasePageResponse<NewThings>> result = new Gson().fromJson(response, objectType);

                                     if (result.isSuccess()) {

                                         if(refresh){
                                             mXlistview.stopRefresh(true);

                                         }
                                         BasePageResponse<NewThings> responses = result.getData();
                                         // Example with pages=3: pageNo=3 disables load-more,
                                         // while pageNo=1 becomes 2. On the last page pageNo is
                                         // not advanced.
                                         maxPage = responses.getPages();
                                         if (pageNo >= maxPage) {
                                             Log.i(TAG, "PAGENO=" + pageNo + " PAGESIZE=" + pageSize);
                                             mXlistview.setPullLoadEnable(false);
                                         } else {
                                             pageNo++;
                                         }
                                         // Results are appended in server order. A refresh has
                                         // already emptied mList, so the first page is not
                                         // doubled.
                                         mList.addAll(responses.getList());
                                         notifyDataSetChanged();
                                     } else {
                                         ToastUtils.toast(result.getMsg());
                                         // Called for load-more failures too, not only for
                                         // refreshes.
                                         mXlistview.stopRefresh(false);
                                     }
                                 } catch (Exception e) {
                                     // On a parse failure or null data, nothing is added to the
                                     // list. The refresh header stops here, and onAfter stops
                                     // load-more.
                                     e.printStackTrace();
                                     mXlistview.stopRefresh(false);
                                 }
                             }
                         }

                );
    }


    /**
     * Shows the empty view only while mList is empty, so during a refresh it appears until data
     * arrives.
     */
    public void notifyDataSetChanged(){
        mCommonAdapter.notifyDataSetChanged();

        if(mList.isEmpty()){
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
