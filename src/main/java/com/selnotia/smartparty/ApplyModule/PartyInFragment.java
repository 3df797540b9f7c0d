/*
 * Runs a party application form made of text items, a nation picker, an education picker, an
 * organization picked in a separate activity, and two picture grids whose files are uploaded on
 * submit. Each grid's list holds picture paths followed by the ADD_PIC placeholder, which its
 * adapter draws as an add button. Tapping that button opens a bottom menu that takes a photo or
 * picks one from the gallery, and the new path goes in before the placeholder.
 * notifyDataSetChanged and notifyDataSetChanged1 keep each list at eight pictures or fewer and
 * refresh its grid. Submitting validates the fields, posts a multipart form with the token, field
 * values, organization id and every picture file, and finishes the activity on success.
 */
package com.selnotia.smartparty.ApplyModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.selnotia.smartparty.ActivityModule.SpaceItemDecoration;
import com.selnotia.smartparty.Base.BaseFragment;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ScreenUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.selnotia.smartparty.widget.BottomPopWindow;
import com.selnotia.smartparty.widget.FormItemNormal;
import com.selnotia.smartparty.widget.FullyGridLayoutManager;
import com.selnotia.smartparty.widget.MyQMUIDialog;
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

public class PartyInFragment extends BaseFragment {

    /**
     * Request code for the organization chooser started from the organization item;
     * onActivityResult only acts on results carrying this code.
     */
    public static final int REQUEST_CODE = 3999;
    @Bind(R.id.fi_name)
    FormItemNormal mFiName;
    @Bind(R.id.fi_mobile)
    FormItemNormal mFiMobile;
    @Bind(R.id.fi_nation)
    FormItemNormal mFiNation;
    @Bind(R.id.fi_idcard)
    FormItemNormal mFiIdcard;
    @Bind(R.id.fi_educational)
    FormItemNormal mFiEducational;
    @Bind(R.id.fi_post)
    FormItemNormal mFiPost;
    @Bind(R.id.fi_company)
    FormItemNormal mFiCompany;
    @Bind(R.id.fi_address)
    FormItemNormal mFiAddress;
    @Bind(R.id.fi_organId)
    FormItemNormal mFiOrganId;
    @Bind(R.id.ll_party)
    LinearLayout mLlParty;
    @Bind(R.id.ll_personal)
    LinearLayout mLlPersonal;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.rv1)
    RecyclerView mRv1;
    private CommonAdapter<String> mCommonAdapter, mCommonAdapter1;
    /**
     * Id of the chosen organization, taken from the chooser's result. 0 means none has been
     * chosen, and apply then refuses to submit.
     */
    private int orginId;
    /**
     * Request codes handed to GalleryFinal for the camera and gallery calls; their results come
     * back through the callbacks passed with them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Placeholder entry kept at the end of each picture list while the list is below the cap. The
     * adapters draw it as the add button, and apply skips it when attaching files.
     */
    public static final String ADD_PIC = "add_pic";
    /**
     * Paths for the first grid, sent as applicationFile fields; pathStr1 holds the second grid's
     * paths, sent as introduceFile fields. Both start empty and get their placeholder in init and
     * init1.
     */
    private ArrayList<String> pathStr = new ArrayList<>();
    private ArrayList<String> pathStr1 = new ArrayList<>();

    /**
     * Sets up the first grid over pathStr: the adapter renders each entry, and the item click
     * listener opens the picture menu with type 0, so new paths land in pathStr.
     */
    private void init() {
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.list_item_add_pic_small, pathStr) {
            @Override
            protected void convert(ViewHolder holder, final String path, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                ImageView ivDelete = holder.getView(R.id.iv_delete);
                // The placeholder shows the add icon with no delete button. Any other entry is a
                // file path loaded by Glide, and it gets a delete button that removes that path.
                if (ADD_PIC.equals(path)) {
                    Glide.with(getActivity()).load(R.drawable.add_photo_icon).into(ivPic);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(path).into(ivPic);
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the first entry equal to path rather than a position, so it
                            // still removes the right picture after earlier entries have shifted.
                            pathStr.remove(path);
                            // The fragment's method, so the placeholder comes back below the cap.
                            PartyInFragment.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes pathStr as shown, so only the placeholder cell opens the menu;
                // taps on pictures do nothing.
                String url = pathStr.get(position);
                if (ADD_PIC.equals(url)) {
                    showPicChooseMenu(0);
                    L.e("---------00000-------");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Four columns, with 5dp converted to pixels as the gap between cells.
        mRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
    }

    /**
     * Same setup as init for the second grid, over pathStr1 with its own adapter. Its placeholder
     * opens the menu with type 1, and its deletes refresh through notifyDataSetChanged1.
     */
    private void init1() {
        pathStr1.add(ADD_PIC);
        mCommonAdapter1 = new CommonAdapter<String>(getActivity(), R.layout.list_item_add_pic_small, pathStr1) {
            @Override
            protected void convert(ViewHolder holder, final String path1, int position) {
                ImageView ivPic1 = holder.getView(R.id.iv_pic);
                ImageView ivDelete1 = holder.getView(R.id.iv_delete);
                if (ADD_PIC.equals(path1)) {
                    Glide.with(getActivity()).load(R.drawable.add_photo_icon).into(ivPic1);
                    ivDelete1.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(path1).into(ivPic1);
                    ivDelete1.setVisibility(View.VISIBLE);
                    ivDelete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pathStr1.remove(path1);
                            notifyDataSetChanged1();
                        }
                    });
                }
            }
        };
        mCommonAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = pathStr1.get(position);
                if (ADD_PIC.equals(url)) {
                    showPicChooseMenu(1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv1.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        mRv1.setAdapter(mCommonAdapter1);
        mRv1.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
    }

    /**
     * ButterKnife.bind has to run before init2, init and init1, since all three use the bound
     * fields. The layout is inflated without a parent.
     */
    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_party_in, null);
        ButterKnife.bind(this, rootView);
        init2();
        init();
        init1();
        return rootView;
    }

    /**
     * Attaches click handlers to the nation, education and organization items; each picker writes
     * its choice back with setContent.
     */
    private void init2() {
        mFiNation.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // Preselects the entry equal to the current content. With no match the dialog
                // opens on index 0, and if the array held a value twice the later index wins.
                int currentIndex = 0;
                for (int i = 0; i < nations.length; i++) {
                    if (content.equals(nations[i])) {
                        currentIndex = i;
                    }
                }
                new MyQMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(currentIndex)
                        .addItems(nations, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFiNation.setContent(nations[which]);
                                dialog.dismiss();
                            }
                        }).show();

            }
        });
        mFiEducational.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                final String items[] = {"博士研究生", "硕士研究生", "大学本科", "大学专科", "高中/中专", "初中", "小学"};
                // Index 3 is the checked item when the content matches none of the seven entries,
                // for example while the item is still empty.
                int index = 3;
                if (content.equals("博士研究生")) {
                    index = 0;
                } else if (content.equals("硕士研究生")) {
                    index = 1;
                } else if (content.equals("大学本科")) {
                    index = 2;
                } else if (content.equals("大学专科")) {
                    index = 3;
                } else if (content.equals("高中/中专")) {
                    index = 4;
                } else if (content.equals("初中")) {
                    index = 5;
                } else if (content.equals("小学")) {
                    index = 6;
                }
                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(index)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFiEducational.setContent(items[which]);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        mFiOrganId.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // The current content is ignored. The chooser's result is handled in
                // onActivityResult, which sets both orginId and the shown name.
                Intent intent = new Intent(getActivity(), OrganChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves orginId and the shown name as they were. A result without an
        // id extra sets orginId to 0, which apply then rejects.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            orginId = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            mFiOrganId.setContent(name);
        }
    }

    /**
     * type 0 sends the chosen picture into pathStr, and any other value sends it into pathStr1.
     * Menu button indices follow the setBtnText order: 0 cancel, 1 camera, 2 gallery.
     */
    public void showPicChooseMenu(final int type) {
        closeInput();
        final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index) {
                    // 取消
                    case 0:
                        photoWindow.dismiss();
                        break;
                    // 拍照
                    case 1:
                        // Only the first returned photo is used; a failure leaves the list
                        // unchanged.
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                String path = resultList.get(0).getPhotoPath();
                                if (type == 0) {
                                    // Taking the placeholder out and adding it back after the new
                                    // path keeps it last. For example, [a, ADD] becomes [a, b,
                                    // ADD], and the notify call then trims the placeholder if the
                                    // cap is passed.
                                    pathStr.remove(ADD_PIC);
                                    pathStr.add(path);
                                    pathStr.add(ADD_PIC);
                                    notifyDataSetChanged();
                                } else {
                                    pathStr1.remove(ADD_PIC);
                                    pathStr1.add(path);
                                    pathStr1.add(ADD_PIC);
                                    notifyDataSetChanged1();
                                }
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        // The menu closes as soon as the camera or gallery opens; the list changes
                        // later, in the callback.
                        photoWindow.dismiss();
                        break;
                    // 从相册选择单张
                    case 2:
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                if (type == 0) {
                                    pathStr.remove(ADD_PIC);
                                    // Every returned path is appended in order before the
                                    // placeholder goes back at the end.
                                    for (int i = 0; i < resultList.size(); i++) {
                                        String path = resultList.get(i).getPhotoPath();
                                        pathStr.add(path);
                                    }
                                    pathStr.add(ADD_PIC);
                                    notifyDataSetChanged();
                                } else {
                                    pathStr1.remove(ADD_PIC);
                                    for (int i = 0; i < resultList.size(); i++) {
                                        String path = resultList.get(i).getPhotoPath();
                                        pathStr1.add(path);
                                    }
                                    pathStr1.add(ADD_PIC);
                                    notifyDataSetChanged1();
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
        // The menu is shown at the bottom of the hosting activity's rl_container view.
        photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Enforces the eight-picture cap for pathStr. With the placeholder at the end, nine entries
     * mean eight pictures, so the placeholder is dropped and no more can be added. At eight or
     * fewer entries, a missing placeholder is appended again. Example: seven pictures plus a new
     * one give [p1..p8, ADD], size 9, so the placeholder is removed; deleting one picture leaves
     * seven, and ADD returns.
     */
    public void notifyDataSetChanged() {
        if (pathStr.size() > 8) {
            pathStr.remove(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            if (!pathStr.contains(ADD_PIC)) {
                pathStr.add(ADD_PIC);
            }
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same cap and refresh as notifyDataSetChanged, for pathStr1 and its adapter.
     */
    public void notifyDataSetChanged1() {
        if (pathStr1.size() > 8) {
            pathStr1.remove(ADD_PIC);
            mCommonAdapter1.notifyDataSetChanged();
        } else {
            if (!pathStr1.contains(ADD_PIC)) {
                pathStr1.add(ADD_PIC);
            }
            mCommonAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Checks run in order and only the first failure is shown. Name, mobile, ID card, nation,
     * company and address must be non-blank after trimming, and an organization must be chosen.
     * The mobile must be exactly 11 characters and the ID card exactly 18, counted untrimmed.
     * Education and post are sent as they are.
     */
    public void apply() {
        if (TextUtils.isEmpty(mFiName.getContent().trim())) {
            ToastUtils.toast("请输入姓名");
        } else if (TextUtils.isEmpty(mFiMobile.getContent().trim())) {
            ToastUtils.toast("请输入手机号码");
        } else if (TextUtils.isEmpty(mFiIdcard.getContent().trim())) {
            ToastUtils.toast("请输入身份证号码");
        } else if (mFiMobile.getContent().length() != 11) {
            ToastUtils.toast("手机号码不正确");
        } else if (TextUtils.isEmpty(mFiNation.getContent().trim())) {
            ToastUtils.toast("请选择民族");
        } else if (TextUtils.isEmpty(mFiCompany.getContent().trim())) {
            ToastUtils.toast("请输入工作单位");
        } else if (TextUtils.isEmpty(mFiAddress.getContent().trim())) {
            ToastUtils.toast("请输入输入地址");
        } else if (orginId == 0) {
            ToastUtils.toast("要党组织不能为空");
        } else if (mFiMobile.getContent().length() != 11) {
            ToastUtils.toast("手机号码不正确");
        } else if (mFiIdcard.getContent().length() != 18) {
            ToastUtils.toast("身份证号码不正确");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.partyApply);
            // Multipart POST to the party application address from ServerConfig.
            PostFormBuilder builder = OkHttpUtils.post().url(sb.toString());
            // skip the add-picture placeholder entry
            for (int i = 0; i < pathStr.size(); i++) {
                // Field names carry the list index, so [a, b, ADD] gives applicationFile0 and
                // applicationFile1. Since the placeholder is always last, the indices run from 0
                // without gaps. The full path is also sent as the file name.
                if (!ADD_PIC.equals(pathStr.get(i))) {
                    builder.addFile("applicationFile" + i, pathStr.get(i), new File(pathStr.get(i)));
                }
            }
            // The second grid's pictures go up as introduceFile fields, indexed the same way.
            for (int i = 0; i < pathStr1.size(); i++) {
                if (!ADD_PIC.equals(pathStr1.get(i))) {
                    builder.addFile("introduceFile" + i, pathStr1.get(i), new File(pathStr1.get(i)));
                }
            }
            // Each form item supplies its own key through getFormKey. The organization goes up as
            // the chooser's id rather than the shown name, and application and introduce are sent
            // as empty strings.
            builder.addParams("token", PartyApplication.getInstance().getAccessToken())
                    .addParams(mFiName.getFormKey(), mFiName.getContent())
                    .addParams(mFiMobile.getFormKey(), mFiMobile.getContent())
                    .addParams(mFiNation.getFormKey(), mFiNation.getContent())
                    .addParams(mFiIdcard.getFormKey(), mFiIdcard.getContent())
                    .addParams(mFiEducational.getFormKey(), mFiEducational.getContent())
                    .addParams(mFiPost.getFormKey(), mFiPost.getContent())
                    .addParams(mFiCompany.getFormKey(), mFiCompany.getContent())
                    .addParams(mFiAddress.getFormKey(), mFiAddress.getContent())
                    .addParams(mFiOrganId.getFormKey(), orginId + "")
                    .addParams("application", "")
                    .addParams("introduce", "")
                    .build()
                    .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress layer is shown before the request is sent and closed in
                            // onAfter, together with the keyboard.
                            showProgressLayer("申请中,请稍候");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            closeProgressLayer();
                            closeInput();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows a toast; the form keeps its contents,
                            // so it can be submitted again.
                            ToastUtils.toast("网络异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            try {
                                // The body is read as BaseResponse<String>. Success shows a toast
                                // and finishes the hosting activity; otherwise the server's
                                // message is shown. A body that fails to parse is only printed, so
                                // the user sees nothing.
                                Type type = new TypeToken<BaseResponse<String>>() {
                                }.getType();
                                BaseResponse<String> result = new Gson().fromJson(response, type);
                                if (result.isSuccess()) {
                                    ToastUtils.toast("申请成功");
                                    getActivity().finish();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so this fragment keeps no views after its view is gone.
        ButterKnife.unbind(this);
    }


    /**
     * Called through the binder's debounced listener on the submit button.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        apply();
    }
}
