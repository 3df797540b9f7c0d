/*
 * Collects an application form and posts it as a multipart request: name, sex, mobile number and
 * address form items, a free-text description, and a grid of photos. onCreateView inflates the
 * layout and binds the views, then wires the sex picker and the photo grid. The grid is backed by
 * pathStr, a list of local photo paths that ends with the ADD_PIC placeholder tile while there is
 * room. Tapping that tile opens a camera/gallery menu whose callbacks append paths and call
 * notifyDataSetChanged, which enforces the size cap and refreshes the adapter. The register button
 * runs apply, which validates the fields in order, uploads every real path with the form values
 * and finishes the activity on success.
 */
package com.selnotia.smartparty.ApplyModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LegadAidlFragment extends BaseFragment {

    @Bind(R.id.fi_name)
    FormItemNormal mFiName;
    @Bind(R.id.fi_mobile)
    FormItemNormal mFiMobile;
    @Bind(R.id.fi_sex)
    FormItemNormal mFiSex;
    @Bind(R.id.fi_address)
    FormItemNormal mFiAddress;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.rv)
    RecyclerView mRv;
    /**
     * Request codes handed to GalleryFinal; the callbacks below do not inspect them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private CommonAdapter<String> mCommonAdapter;
    /**
     * Sentinel entry in pathStr that renders as the add-photo tile instead of an image and is
     * never uploaded.
     */
    public final static String ADD_PIC = "add_pic";
    /**
     * Shared by the adapter, the menu callbacks, the delete badges and apply; each change here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> pathStr = new ArrayList<String>();

    /**
     * Seeds pathStr with the placeholder so an empty grid still shows one tile. It then builds the
     * adapter, its tap handling and a four-column grid with 5dp spacing; it uses mRv, so it must
     * run after binding.
     */
    private void init() {
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.list_item_add_pic_small, pathStr) {

            @Override
            protected void convert(ViewHolder holder, final String item, int position) {
                ImageView iv = holder.getView(R.id.iv_pic);
                ImageView del = holder.getView(R.id.iv_delete);
                // The placeholder shows the add icon with the delete badge hidden, while a real
                // path is loaded through Glide and gets a visible badge.
                if (ADD_PIC.equals(item)) {
                    Glide.with(getActivity()).load(R.drawable.add_photo_icon).into(iv);
                    del.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(item).into(iv);
                    del.setVisibility(View.VISIBLE);
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the first entry equal to item. notifyDataSetChanged then puts
                            // the tile back if the list has dropped under the cap.
                            pathStr.remove(item);
                            LegadAidlFragment.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the placeholder reacts to a tap; tapping a photo does nothing, since
                // deletion goes through its badge.
                String url = pathStr.get(position);
                if (ADD_PIC.equals(url)) {
                    showPicChooseMenu();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_legad_aid, null);
        // Binding must come first because init2 and init both read bound fields, which would
        // otherwise still be null.
        ButterKnife.bind(this, view);
        init2();
        init();
        return view;
    }
    private void init2() {
        mFiSex.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // Index 1 is pre-checked only when the current content equals the second option;
                // any other content, including empty, checks index 0.
                final String[] items = new String[]{"男", "女"};
                int checkedIndex=0;
                if (content.equals("女")) {
                    checkedIndex = 1;
                }
                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(checkedIndex)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes items, so the chosen label becomes the field's
                                // content, which apply later turns into the sex code.
                                mFiSex.setContent(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void showPicChooseMenu() {
        // Hides the soft keyboard, using the description box's window token, before the menu is
        // shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                // Index 0 only closes the menu. Indexes 1 and 2 start the camera or gallery and
                // close the menu at once, and the picked photos arrive later through the callback.
                switch (index) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Only the first returned photo is used. Removing the placeholder
                                // and re-adding it after the new path keeps it last, so [a,
                                // ADD_PIC] becomes [a, b, ADD_PIC].
                                String path = resultList.get(0).getPhotoPath();
                                pathStr.remove(ADD_PIC);
                                pathStr.add(path);
                                pathStr.add(ADD_PIC);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        photoWindow.dismiss();
                        break;
                    case 2:
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Same reordering as the camera case, but for every returned
                                // photo; both failure callbacks leave pathStr untouched.
                                pathStr.remove(ADD_PIC);
                                for (int i = 0; i < resultList.size(); i++) {
                                    String path = resultList.get(i).getPhotoPath();
                                    pathStr.add(path);
                                }
                                pathStr.add(ADD_PIC);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        photoWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The menu is anchored to rl_container in the hosting activity's layout, at the bottom
        // edge.
        photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
    }

    /**
     * More than 8 entries drops the placeholder: 8 photos plus ADD_PIC is 9 entries, which leaves
     * 8 photos and no add tile. With 8 or fewer entries the placeholder is appended if it is
     * missing. For example, deleting one of those 8 photos leaves 7, so the tile returns as the
     * eighth entry.
     */
    public void notifyDataSetChanged() {
        if (pathStr.size() > 8) {
            pathStr.remove(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            if (!pathStr.contains(ADD_PIC))
                pathStr.add(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        }

    }

    public void apply() {
        // The checks run in this order and stop at the first failure with a toast: description,
        // name, sex, mobile present, mobile exactly 11 characters, then address.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            ToastUtils.toast("请输入困难情况描述内容");
            return;
        }
        if (TextUtils.isEmpty(mFiName.getContent().trim())) {
            ToastUtils.toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mFiSex.getContent().trim())) {
            ToastUtils.toast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(mFiMobile.getContent().trim())) {
            ToastUtils.toast("请输入手机号码");
            return;
        }
        // The length is taken on the untrimmed content, so surrounding spaces count toward the 11.
        if (mFiMobile.getContent().length() != 11) {
            ToastUtils.toast("手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(mFiAddress.getContent().trim())) {
            ToastUtils.toast("请输入输入地址");
            return;
        }
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.legalAid);

        PostFormBuilder builder = OkHttpUtils.post().url(url.toString());
        // Part names follow the list index, so [p0, p1, ADD_PIC] uploads file0 and file1. Each
        // part sends its full local path as the file name.
        for (int i = 0; i < pathStr.size(); i++) {
            // the "add picture" placeholder is not a file
            if (!ADD_PIC.equals(pathStr.get(i))) {
                builder.addFile("file" + i, pathStr.get(i), new File(pathStr.get(i)));
            }
        }
        // The sex code is "1" when the content contains the first option, and "2" for anything
        // else. The token comes from the application instance.
        builder .addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams(mFiName.getFormKey(), mFiName.getContent())
                .addParams(mFiSex.getFormKey(), mFiSex.getContent().contains("男") ? "1" : "2")
                .addParams(mFiMobile.getFormKey(), mFiMobile.getContent())
                .addParams(mFiAddress.getFormKey(), mFiAddress.getContent())
                .addParams("content", mEtContent.getText().toString().trim())
                .build().execute(new BaseStringCallback(url.toString(), getActivity()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress layer opens before the request is sent and is closed in onAfter.
                showProgressLayer("申请中,请稍候");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeProgressLayer();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // This override does not call super, so a transport failure only shows a toast and
                // leaves the form as it is.
                ToastUtils.toast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Any failure while parsing the body, such as a malformed or empty response, is
                // caught and only logged, so the user sees no message for it.
                try {
                    Type type = new TypeToken<BaseResponse<String>>() {}.getType();
                    BaseResponse<String> result = new Gson().fromJson(response, type);
                    if (result.isSuccess()) {
                        ToastUtils.toast("申请成功");
                        // On success the whole hosting activity is closed, not just this fragment.
                        getActivity().finish();
                    } else {
                        // On a server-side rejection the server's own message is shown and the
                        // form stays open for another try.
                        ToastUtils.toast(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Reached through the binder's listener on btn_register; it simply forwards to apply.
     */
    @OnClick(R.id.btn_register)
    public void onViewClicked() {
        apply();
    }
}
