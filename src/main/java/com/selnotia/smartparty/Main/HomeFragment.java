/*
 * Builds the home screen: a top menu grid and five content grids of HomeMenuItem entries, two news
 * lines, the user's points and rank, and a banner image. onCreateView inflates and binds the
 * layout, then init gives each grid a four-column layout, an adapter and a click handler. The
 * handler maps the tapped position to a native activity, a toast, or a hash route on
 * Constants.HTTP_DANGJIAN_YUNKEPAI_NET opened in H5Activity. Banners load once in
 * onActivityCreated, while points and news reload on every onResume; each request posts the access
 * token and fills bound views from a Gson-parsed response.
 */
package com.selnotia.smartparty.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.ActivityModule.SharedAddActivity;
import com.selnotia.smartparty.ApplyModule.PartyApplyActivity;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.Main.model.PersonPoint;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.PartyFee.PartyFeeActivity;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BasePageResponse;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.KnowledgeResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Extends BaseFragment and overrides its no-argument onCreateView to supply the root view.
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.iv_scan)
    ImageView mIvScan;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.rl_top_bar)
    RelativeLayout mRlTopBar;
    @Bind(R.id.rv_top)
    RecyclerView mRvTop;
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.iv_dongtai)
    ImageView mIvDongtai;
    @Bind(R.id.tv_dongtai_1)
    TextView mTvDongtai1;
    @Bind(R.id.tv_dongtai_2)
    TextView mTvDongtai2;
    @Bind(R.id.iv_my_point)
    ImageView mIvMyPoint;
    @Bind(R.id.tv_my_point)
    TextView mTvMyPoint;
    @Bind(R.id.tv_my_order)
    TextView mTvMyOrder;
    @Bind(R.id.ll_user_point)
    LinearLayout mLlUserPoint;
    @Bind(R.id.rv_content_1)
    RecyclerView mRvContent1;
    @Bind(R.id.rv_content_2)
    RecyclerView mRvContent2;
    @Bind(R.id.rv_content_3)
    RecyclerView mRvContent3;
    @Bind(R.id.rv_content_4)
    RecyclerView mRvContent4;
    @Bind(R.id.rv_content_5)
    RecyclerView mRvContent5;
    @Bind(R.id.iv_banner)
    ImageView mIvBanner;

    /**
     * One adapter per grid, each wrapping the list in the matching items field below, all created
     * once in init.
     */
    CommonAdapter<HomeMenuItem> mTopCommonAdapter;
    CommonAdapter<HomeMenuItem> mContent1CommonAdapter;
    CommonAdapter<HomeMenuItem> mContent2CommonAdapter;
    CommonAdapter<HomeMenuItem> mContent3CommonAdapter;
    CommonAdapter<HomeMenuItem> mContent4CommonAdapter;
    CommonAdapter<HomeMenuItem> mContent5CommonAdapter;

    /**
     * The empty initial lists are replaced in init by HomeMenuItem factory lists. The click
     * handlers read titles from these fields by position, so each field must keep pointing at the
     * list its adapter displays.
     */
    private List<HomeMenuItem> topItems = new ArrayList<>();
    private List<HomeMenuItem> contentItems1 = new ArrayList<>();
    private List<HomeMenuItem> contentItems2 = new ArrayList<>();
    private List<HomeMenuItem> contentItems3 = new ArrayList<>();
    private List<HomeMenuItem> contentItems4 = new ArrayList<>();
    private List<HomeMenuItem> contentItems5 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        // Binding must come before init, because init dereferences the RecyclerView fields that
        // ButterKnife.bind fills through HomeFragment$$ViewBinder.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Banners are requested here only, whereas points and news are refreshed in onResume each
        // time the fragment resumes.
        getBanners();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPointInfo();
        getPartyDyamic();
    }

    private void init() {
        // Nested scrolling is turned off for the five content grids only; the top grid keeps the
        // default.
        mRvContent1.setNestedScrollingEnabled(false);
        mRvContent2.setNestedScrollingEnabled(false);
        mRvContent3.setNestedScrollingEnabled(false);
        mRvContent4.setNestedScrollingEnabled(false);
        mRvContent5.setNestedScrollingEnabled(false);
        topItems = HomeMenuItem.createTopMenus();
        contentItems1 = HomeMenuItem.createContent1();
        contentItems2 = HomeMenuItem.createContent2();
        contentItems3 = HomeMenuItem.createContent3();
        contentItems4 = HomeMenuItem.createContent4();
        contentItems5 = HomeMenuItem.createContent3_1();
        // Every grid's convert does the same thing: the item's title goes into tv_menu and its
        // drawable resource into iv_menu. Only the item layout differs between grids.
        mTopCommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_top, topItems) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mRvTop.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvTop.setAdapter(mTopCommonAdapter);
        mTopCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // One H5Activity intent is prepared up front and receives url and title after the
                // switch. Cases that open a native screen return before this intent is used.
                Intent intent = new Intent(getContext(), H5Activity.class);
                String url = null;
                switch (position) {
                    case 0:
                        // Position 0 opens the party fee screen directly, so no url or title is
                        // set.
                        Intent feeIntent = new Intent(getActivity(), PartyFeeActivity.class);
                        startActivity(feeIntent);
                        return;
                    case 1:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/party-introduction";
                        // Position 1 also passes the logged-in user's id as the userid extra.
                        intent.putExtra("userid", PartyApplication.getInstance().getLoginUserInfo().getId());
                        break;
                    case 2:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/opinion-register";
                        break;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/volunteer-service";
                        break;
                }
                intent.putExtra("url", url);
                // Example: position 2 sends url = base + "#/opinion-register" and the title of
                // topItems.get(2).
                intent.putExtra("title", topItems.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mContent1CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_black, contentItems1) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mContent1CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                String url = null;
                switch (position) {
                    case 0:
                        // Position 0 opens PartyApplyActivity with type 1 and a fixed title. The
                        // third grid reuses that activity with types 4, 3 and 2.
                        Intent applyIntent = new Intent(getActivity(), PartyApplyActivity.class);
                        applyIntent.putExtra("type", 1);
                        applyIntent.putExtra("title", "入党申请");
                        startActivity(applyIntent);
                        return;
                    case 1:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/party-introduction";
                        intent.putExtra("userid", PartyApplication.getInstance().getLoginUserInfo().getId());
                        break;
                    case 2:
                        // Position 2 opens the same fee screen as position 0 of the top grid.
                        Intent feeIntent = new Intent(getActivity(), PartyFeeActivity.class);
                        startActivity(feeIntent);
                        return;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/party-link";
                        break;
                }
                intent.putExtra("url", url);
                // The title comes from contentItems1, the same list the adapter renders, so it
                // matches the tapped cell.
                intent.putExtra("title", contentItems1.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvContent1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvContent1.setAdapter(mContent1CommonAdapter);

        mContent2CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_black, contentItems2) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mRvContent2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvContent2.setAdapter(mContent2CommonAdapter);
        mContent2CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Here the url is chosen first and the intent is built afterwards, because this
                // grid adds no per-item extras. Each of its four positions leads to H5Activity.
                String url = null;
                switch (position) {
                    case 0:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/branch";
                        break;
                    case 1:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/organization-chart";
                        break;
                    case 2:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/shyk-tab";
                        break;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/party-service-center";
                        break;
                }

                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", contentItems2.get(position).getTitle());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mContent3CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_black, contentItems3) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mRvContent3.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvContent3.setAdapter(mContent3CommonAdapter);
        mContent3CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = null;
                Log.e(TAG, "onItemClick: ----------333----" + position);
                // Positions 1, 2 and 5 open PartyApplyActivity with types 4, 3 and 2. Position 6,
                // and any position past 7, only shows a toast, so those never reach
                // contentItems3.get.
                switch (position) {
                    case 0:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/volunteer-service";
                        break;
                    case 1:
                        Intent careIntent = new Intent(getActivity(), PartyApplyActivity.class);
                        careIntent.putExtra("type", 4);
                        careIntent.putExtra("title", "关爱帮扶");
                        startActivity(careIntent);
                        return;
                    case 2:
                        Intent legalIntent = new Intent(getActivity(), PartyApplyActivity.class);
                        legalIntent.putExtra("type", 3);
                        legalIntent.putExtra("title", "法律援助");
                        startActivity(legalIntent);
                        return;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/opinion-register";
                        break;
                    case 4:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/represent-contact";
                        break;
                    case 5:
                        Intent talentIntent = new Intent(getActivity(), PartyApplyActivity.class);
                        talentIntent.putExtra("type", 2);
                        talentIntent.putExtra("title", "党员成才");
                        startActivity(talentIntent);
                        return;
                    case 6:
                        ToastUtils.toast("敬请期待");
                        return;
                    case 7:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/deep-dragon-talent";
                        break;
                    default:
                        ToastUtils.toast("敬请期待");
                        return;

                }
                // Only positions 0, 3, 4 and 7 get here, each with a url chosen above.
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", contentItems3.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The fifth grid uses the long-text item layout.
        mContent5CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_black_longtext, contentItems5) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mRvContent5.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvContent5.setAdapter(mContent5CommonAdapter);
        mContent5CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every position shows the same toast; no screen is opened.
                ToastUtils.toast("敬请期待");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        mContent4CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(), R.layout.list_item_home_menu_black, contentItems4) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
            }
        };
        mRvContent4.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvContent4.setAdapter(mContent4CommonAdapter);
        mContent4CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The intent is created before the switch because positions 1, 2 and 4 all load
                // #/history. They differ only in the type extra (1, 2 and 3), which H5Activity
                // receives alongside url and title.
                Intent intent = new Intent(getContext(), H5Activity.class);
                String url;
                switch (position) {
                    case 0:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/lxyz";
                        break;
                    case 1:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/history";
                        intent.putExtra("type", 1);
                        break;
                    case 2:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/history";
                        intent.putExtra("type", 2);
                        break;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/dykx-list";
                        break;
                    case 4:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/history";
                        intent.putExtra("type", 3);
                        break;
                    // Returning from the default branch also satisfies Java's definite-assignment
                    // rule, since url has no initial value.
                    default:
                        ToastUtils.toast("敬请期待");
                        return;
                }
                intent.putExtra("url", url);
                intent.putExtra("title", contentItems4.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the binder's unbind, which nulls every bound view field; the next onCreateView
        // binds them again.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_scan, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.iv_add:
                Intent intent = new Intent(getActivity(), SharedAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.tv_dongtai_1, R.id.tv_dongtai_2, R.id.ll_user_point,R.id.ll_organ_gaikuang})
    public void onViewClicked(View view) {
        String url = "";
        String title = "";
        Intent intent = new Intent(getContext(), H5Activity.class);
        switch (view.getId()) {
            case R.id.tv_dongtai_1:
                // The first news line needs at least one fetched item and the second needs two.
                // Until getPartyDyamic succeeds the list is null, so taps do nothing. The tapped
                // item's id is sent in the id extra.
                if (knowledgeResponseList == null || knowledgeResponseList.isEmpty()) {
                    return;
                }
                url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/djdt-list";
                intent.putExtra("id", knowledgeResponseList.get(0).getId());
                title = "党建动态";

                break;
            case R.id.tv_dongtai_2:
                if (knowledgeResponseList == null) {
                    return;
                }
                if (knowledgeResponseList.size() < 2) {
                    return;
                }
                url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/djdt-list";
                intent.putExtra("id", knowledgeResponseList.get(1).getId());
                title = "党建动态";
                break;
            case R.id.ll_user_point:
                // The points and community blocks open fixed routes and need no fetched data.
                url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-integral";
                title = "积分光荣榜";
                break;
            case R.id.ll_organ_gaikuang:
                url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/party-community";
                title = "社区党建";
                break;
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 我的积分情况
     */
    public void getPointInfo() {
        // The buffer holds only the endpoint URL, which is also handed to BaseStringCallback.
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.userPointInfo);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("获取积分信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Nothing is parsed or shown when getSoftActivity() returns null.
                            if (getSoftActivity() == null) {
                                return;
                            }
                            // The anonymous TypeToken subclass keeps the full generic type at
                            // runtime, so Gson can build the nested PersonPoint data object.
                            Type type = new TypeToken<BaseResponse<PersonPoint>>() {
                            }.getType();
                            Gson gson = new Gson();
                            BaseResponse<PersonPoint> result = gson.fromJson(response, type);
                            if (result.isSuccess()) {
                                // Concatenating with an empty string turns the point and rank
                                // values into text. A parse failure or a null data object throws
                                // here, and the catch below only prints it.
                                mTvMyPoint.setText(result.getData().getPoint() + "");
                                mTvMyOrder.setText(result.getData().getPointSortNum() + "");
                            } else {
                                // When the server reports failure, its message is shown as a toast
                                // and the old values stay.
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Latest news items, null until the first successful response in getPartyDyamic. onViewClicked
     * reads the first two entries by index.
     */
    List<KnowledgeResponse> knowledgeResponseList;

    /**
     * Posts the token with the fixed type value 8 and shows at most two returned titles.
     */
    public void getPartyDyamic() {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.partyKnowledgeList);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("type", "8")
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.toast("获取党建动态失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            if (getSoftActivity() == null) {
                                return;
                            }
                            // The response nests a paged wrapper inside the base response, so the
                            // token names both generic levels.
                            Type type = new TypeToken<BaseResponse<BasePageResponse<KnowledgeResponse>>>() {
                            }.getType();
                            Gson gson = new Gson();
                            BaseResponse<BasePageResponse<KnowledgeResponse>> result = gson.fromJson(response, type);
                            if (result.isSuccess()) {
                                // The field is replaced before the empty check. An empty response
                                // therefore stops taps from opening anything but leaves the old
                                // titles on screen.
                                knowledgeResponseList = result.getData().getList();
                                if (knowledgeResponseList.isEmpty()) {
                                    return;
                                }
                                // Example: one item sets the first line and hides the second.
                                // Three items show the titles of items 0 and 1, and the third is
                                // ignored.
                                if (knowledgeResponseList.size() == 1) {
                                    mTvDongtai1.setText(knowledgeResponseList.get(0).getTitle());
                                    mTvDongtai2.setVisibility(View.GONE);
                                } else {
                                    // Visibility is reset because an earlier one-item response may
                                    // have hidden the second line.
                                    mTvDongtai2.setVisibility(View.VISIBLE);
                                    mTvDongtai1.setText(knowledgeResponseList.get(0).getTitle());
                                    mTvDongtai2.setText(knowledgeResponseList.get(1).getTitle());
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

    @OnClick(R.id.iv_banner)
    public void onViewClicked() {
        String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/cpc";
        String title = "19大专题";
        Intent intent = new Intent(getContext(), H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", 1);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 获取广告图片
     */
    public void getBanners() {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.appbanners);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(new BaseStringCallback(sb.toString(), getActivity()) {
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
                            Type type = new TypeToken<BaseResponse<List<Banner>>>() {
                            }.getType();
                            Gson gson = new Gson();
                            BaseResponse<List<Banner>> result = gson.fromJson(response, type);
                            if (result.isSuccess()) {
                                List<Banner> banners = result.getData();
                                Banner banner = null;
                                // The loop doesn't break, so the last banner of type 1 wins: for
                                // types [1, 2, 1] the entry at index 2 is used.
                                for (int i = 0; i < banners.size(); i++) {
                                    if (banners.get(i).getType() == 1) {
                                        banner = banners.get(i);
                                    }
                                }
                                // R.drawable.banner is both placeholder and error image. When no
                                // type-1 banner exists, it is also the image loaded.
                                if (banner != null) {
                                    Glide.with(HomeFragment.this.getActivity())
                                            .load(banner.getUrl())
                                            .error(R.drawable.banner)
                                            .placeholder(R.drawable.banner)
                                            .into(mIvBanner);
                                } else {
                                    Glide.with(HomeFragment.this.getActivity())
                                            .load(R.drawable.banner)
                                            .error(R.drawable.banner)
                                            .placeholder(R.drawable.banner)
                                            .into(mIvBanner);
                                }

                            } else {
                                // The server's failure message is shown and the banner view is
                                // left unchanged.
                                ToastUtils.toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
