/*
 * Shows the signed-in user's profile tab: name, identity, party age, avatar, point total and a
 * settings menu list. When the view is created, the fields are bound, the menu adapter is built,
 * and the points and user details are requested; the task count on the first menu item is
 * requested again on every resume. Each request posts the access token, parses the reply with Gson
 * into BaseResponse, and updates views only while getSoftActivity() is non-null. Menu rows and the
 * point row open web routes in H5Activity or native screens. Tapping the avatar opens a bottom
 * menu for camera or gallery, uploads the chosen picture, and then pushes the new avatar URL into
 * app state, shared preferences and the chat profile.
 */
package com.selnotia.smartparty.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chatuidemo.DemoHelper;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.Main.model.PersonPoint;
import com.selnotia.smartparty.Main.model.TaskModel;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.UserDetailInfo;
import com.selnotia.smartparty.utils.GlideCircleTransform;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.selnotia.smartparty.widget.BottomPopWindow;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MyFragment extends BaseFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView, so they are only usable while the view exists.
     */
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_indentify)
    TextView mTvIndentify;//身份
    @Bind(R.id.tv_party_age)
    TextView mTvPartyAge;//党龄
    @Bind(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @Bind(R.id.rl_personal_info)
    RelativeLayout mRlPersonalInfo;
    @Bind(R.id.tv_my_point)
    TextView mTvMyPoint;//积分数
    @Bind(R.id.ll_user_point)
    LinearLayout mLlUserPoint;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.tv_username)
    TextView mTvUsername;

    /**
     * Request codes handed to GalleryFinal; the result callbacks below do not check the code they
     * get back.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * The adapter and getTaskInfo share contentItems1: getTaskInfo edits item 0 in place and then
     * tells this adapter to redraw.
     */
    CommonAdapter<HomeMenuItem> mContent1CommonAdapter;
    private List<HomeMenuItem> contentItems1 = new ArrayList<>();


    /**
     * Must run after ButterKnife.bind, because it sets up mRv. It replaces contentItems1 with the
     * menu list, so the adapter and the field refer to the same list object.
     */
    private void init() {
        //各类菜单
        contentItems1 = HomeMenuItem.createContent5();
        mContent1CommonAdapter = new CommonAdapter<HomeMenuItem>(getActivity(),
                R.layout.list_item_setting_item, contentItems1) {
            @Override
            protected void convert(ViewHolder holder, HomeMenuItem homeMenuItem, int position) {
                holder.setText(R.id.tv_menu, homeMenuItem.getTitle());
                holder.setImageResource(R.id.iv_menu, homeMenuItem.getResId());
                // The badge view is always given the number, but it is only visible when
                // messageCountShow is true.
                holder.setVisible(R.id.tv_msg, homeMenuItem.messageCountShow);
                // Concatenating with an empty string turns the int count into text, for example 5
                // becomes "5".
                holder.setText(R.id.tv_msg, "" + homeMenuItem.num);
                holder.setVisible(R.id.tv_divider, homeMenuItem.devideShow);
            }
        };

        mContent1CommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = null;
                // The positions follow the order of items returned by createContent5, so adding or
                // reordering menu items means changing these cases too.
                switch (position) {
                    case 0:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-task";
                        break;
                    case 1:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-glory";
                        break;
                    case 2:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-branch";
                        break;
                    case 3:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-apply"; //我的报名
                        break;
                    case 4:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/shyk-tab";
                        break;
                    case 5:
                        url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-activity"; //志愿活动
                        break;
                    case 6:
                        // Positions 6 and 7 open native screens and return early, so they skip the
                        // shared H5Activity launch below.
                        Intent intent = new Intent(getActivity(), SettingActivity.class);//设置
                        startActivity(intent);
                        return;
                    case 7:
                        Intent intentFeedback = new Intent(getActivity(), FeedbackActivity.class);//意见反馈
                        startActivity(intentFeedback);
                        return;
                }

                // Every web route opens in H5Activity, with the clicked item's own title as the
                // page title.
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", contentItems1.get(position).getTitle());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(mContent1CommonAdapter);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView() {
        // The layout is inflated without a parent; bind must come before init, because init uses
        // mRv.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        ButterKnife.bind(this, rootView);
        init();
        // Points and user details are fetched once for each view creation, while the task badge is
        // refreshed in onResume.
        getPointInfo();
        getUserDetails();
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean translucentFull() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView once the view has been torn down.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.iv_qrcode, R.id.rl_personal_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qrcode://展示二维码
                Intent intent = new Intent(getContext(), QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_personal_info://个人资料
                // The user id is passed as a separate extra and is not part of the URL; the log
                // line only prints the two joined for reading.
                int id = PartyApplication.getInstance().getLoginUserInfo().getId();
                String url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-data";
                String title = "个人资料";
                Intent intent1 = new Intent(getContext(), H5Activity.class);
                intent1.putExtra("url", url);
                intent1.putExtra("title", title);
                intent1.putExtra("id", id);
                L.e("----------------" + url + "/id/" + id);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 获取用户的积分信息
     */
    public void getPointInfo() {
        // The endpoint string is used both as the request URL and as the first argument of
        // BaseStringCallback.
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.userPointInfo);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(
                        new BaseStringCallback(sb.toString(), getActivity()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.toast("获取积分信息失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The base callback's onResponse runs first, before this override
                                // parses the body.
                                super.onResponse(response, id);

                                try {
                                    // If getSoftActivity() returns null, the reply is dropped
                                    // without touching any view.
                                    if (getSoftActivity() != null) {
                                        Type type = new TypeToken<BaseResponse<PersonPoint>>() {
                                        }.getType();
                                        // The TypeToken keeps the generic type PersonPoint for
                                        // Gson. A malformed body or a null data field throws, and
                                        // the catch below only prints it.
                                        BaseResponse<PersonPoint> result = new Gson().fromJson(response, type);
                                        if (result.isSuccess()) {
                                            // The numeric point total is turned into text by
                                            // concatenation before it is shown.
                                            mTvMyPoint.setText("" + result.getData().getPoint());
                                        } else {
                                            ToastUtils.toast(result.getMsg());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * 获取用户信息
     */
    public void getUserDetails() {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.userInfoDetail);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(
                        new BaseStringCallback(sb.toString(), getActivity()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.toast("获取积分信息失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                super.onResponse(response, id);

                                try {
                                    if (getSoftActivity() != null) {
                                        Type type = new TypeToken<BaseResponse<UserDetailInfo>>() {
                                        }.getType();
                                        // On success this one reply fills four views: identity,
                                        // username, avatar and party age.
                                        BaseResponse<UserDetailInfo> result = new Gson().fromJson(response, type);
                                        if (result.isSuccess()) {
                                            mTvIndentify.setText(result.getData().getIdentityTypeString());
                                            mTvUsername.setText(result.getData().getUsername());
                                            // While the avatar loads, and when it fails, the
                                            // default avatar drawable is shown; the loaded image
                                            // is cropped into a circle.
                                            Glide.with(getSoftActivity()).load(result.getData().getAvator())
                                                    .placeholder(R.drawable.default_avator)
                                                    .error(R.drawable.default_avator)
                                                    .transform(new GlideCircleTransform(getSoftActivity()))
                                                    .into(mIvAvatar);

                                            // The party age value is concatenated with an empty
                                            // string so that it becomes text for setText.
                                            mTvPartyAge.setText(result.getData().getPartyAge() + "");

                                        } else {
                                            ToastUtils.toast(result.getMsg());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the task badge is refreshed again after returning from a screen
        // started here.
        getTaskInfo();
    }

    /**
     * 获取任务信息
     */
    public void getTaskInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.taskMyTaskGroup);
        OkHttpUtils
                .post()
                .url(sb.toString())
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(
                        new BaseStringCallback(sb.toString(), getActivity()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.toast("获取积分信息失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                super.onResponse(response, id);

                                try {
                                    if (getSoftActivity() != null) {
                                        Type type = new TypeToken<BaseResponse<List<TaskModel>>>() {
                                        }.getType();
                                        BaseResponse<List<TaskModel>> result = new Gson().fromJson(response, type);
                                        if (result.isSuccess()) {
                                            List<TaskModel> taskModels = result.getData();
                                            // Adds up getNum over every returned task group. For
                                            // example, groups with 2 and 3 give a badge of 5, and
                                            // an empty list gives 0.
                                            int count = 0;
                                            for (int i = 0; i < taskModels.size(); i++) {
                                                count += taskModels.get(i).getNum();
                                            }

                                            // Item 0 is the row that opens the my-task route, so
                                            // the total is stored on it and redrawn by convert.
                                            contentItems1.get(0).num = count;
                                            // The badge shows only while there are tasks.
                                            contentItems1.get(0).messageCountShow = count != 0;
                                            // Redraws all rows, so convert reads the new num and
                                            // messageCountShow.
                                            mContent1CommonAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.toast(result.getMsg());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );

    }

    /**
     * Both point rows come here; only ll_user_point opens a page, and ll_use_point just shows a
     * toast.
     */
    @OnClick({R.id.ll_user_point, R.id.ll_use_point})
    public void onViewClicked(View view) {
        String url;
        String title;
        switch (view.getId()) {
            case R.id.ll_user_point://积分光荣榜
                url = Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-integral";
                title = "积分光荣榜";
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.ll_use_point://积分换礼品
                ToastUtils.toast("敬请期待");
                break;
        }
    }

    /**
     * Handles the avatar tap by opening the picture source menu.
     */
    @OnClick(R.id.iv_avatar)
    public void onViewClicked() {
        showPicChooseMenu();
    }


    //显示菜单
    public void showPicChooseMenu() {

        // The popup fills the screen. Button indexes follow the order of the setBtnText array: 0
        // cancel, 1 camera, 2 gallery.
        final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        photoWindow.setBtnText(
                new int[]{
                        R.string.cancel,
                        R.string.photo,
                        R.string.from_gallery
                }
        );

        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        // Only the first returned photo path is used, and an empty path is
                        // skipped. An empty result list throws inside the try and is only printed;
                        // a failure does nothing.
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                try {
                                    String imageUrl = resultList.get(0).getPhotoPath();

                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        updateAvator(imageUrl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        // The popup closes right after the camera is started; the picture comes
                        // back later through the callback.
                        photoWindow.dismiss();
                        break;
                    case 2:
                        // The gallery flow works like the camera one but allows a single pick, and
                        // it also uses only the first path.
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                try {
                                    String imageUrl = resultList.get(0).getPhotoPath();
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        updateAvator(imageUrl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        photoWindow.dismiss();
                        break;
                }
            }
        });
        // The popup is anchored at the bottom of rl_container, which must exist in the host
        // activity's layout.
        photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改头像
     *
     * @param path 本地图片路径
     */
    private void updateAvator(String path) {
        // Sends a multipart post: the local file goes in a part named "file", with the path used
        // as its file name, together with the token field.
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.avatorModify);
        PostFormBuilder builder = OkHttpUtils.post().url(sb.toString());
        builder.addFile("file", path, new File(path));
        builder
                .addParams("token", PartyApplication.getInstance().getAccessToken())
                .build()
                .execute(
                        new BaseStringCallback(sb.toString(), getActivity()) {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                // The progress layer opens in onBefore and closes in onAfter, so
                                // it is also removed after an error.
                                showProgressLayer("修改头像中,请稍候");
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);

                                closeProgressLayer();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.toast("网络异常");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                super.onResponse(response, id);
                                try {
                                    Type type = new TypeToken<BaseResponse<String>>() {
                                    }.getType();
                                    BaseResponse<String> result = new Gson().fromJson(response, type);
                                    // On success the data is the new avatar URL. It is first
                                    // stored on the login user, so the getAvator calls below read
                                    // the new value.
                                    if (result.isSuccess()) {
                                        ToastUtils.toast("修改成功");
                                        PartyApplication.getInstance().getLoginUserInfo().setAvator(result.getData());
                                        // The new avatar is shown with the same placeholder, error
                                        // image and circle crop used in getUserDetails.
                                        Glide.with(getSoftActivity()).load(result.getData())
                                                .placeholder(R.drawable.default_avator)
                                                .error(R.drawable.default_avator)
                                                .transform(new GlideCircleTransform(getSoftActivity()))
                                                .into(mIvAvatar);

                                        //保存新头像地址
                                        SPUtils.put(getActivity(), "logoUrl", PartyApplication.getInstance().getLoginUserInfo().getAvator());

                                        //将本地登录用户信息设置到环信用户信息中
                                        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(PartyApplication.getInstance().getLoginUserInfo().getUsername());
                                        //将用户的头像更新到环信中
                                        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(PartyApplication.getInstance().getLoginUserInfo().getAvator());
                                        // The chat helper gets the user's chat id as the current
                                        // user name, after the nickname and avatar have been set
                                        // on the chat profile.
                                        DemoHelper.getInstance().setCurrentUserName(PartyApplication.getInstance().getLoginUserInfo().getHuanxinId());

                                    } else {
                                        ToastUtils.toast(result.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }


}
