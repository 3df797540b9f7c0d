/*
 * Lets the user write report text, attach photos and upload both as one multipart form. The list
 * pathStr backs the photo grid and ends with a placeholder entry drawn as an add tile. Tapping the
 * tile opens a bottom menu for camera or gallery. Every picker result or deletion edits the list
 * and goes through notifyDataSetChanged, which hides the tile once the list would exceed eight
 * entries. Submitting posts each real path, the text, the token and the argument id, then closes
 * the activity on success.
 */
package com.selnotia.smartparty.ApplyModule;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class MeetingReportFragment extends BaseFragment {


    private static final String TAG = "MeetingReportFragment";
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * The adapter works over pathStr itself, so edits to the list appear only after a notify call.
     */
    private CommonAdapter<String> mCommonAdapter;

    /**
     * This sentinel entry is drawn as the add tile and is never uploaded. Each edit path
     * re-appends it after the photos, so when present it is the last entry.
     */
    public static final String ADD_PIC = "add_pic";
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private ArrayList<String> pathStr = new ArrayList<>();
    /**
     * The meeting id read from the arguments, sent to the server as partyMeetingId.
     */
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; a missing "id" key reads as 0.
        id = getArguments().getInt("id");
        Log.e(TAG, "ID==" + id);
    }

    private void init() {
        // The grid starts with only the add tile, which apply later treats as having no images.
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.list_item_add_pic_small, pathStr) {

            @Override
            protected void convert(ViewHolder holder, final String item, int position) {
                ImageView iv_pic = holder.getView(R.id.iv_pic);
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                // The add tile gets no delete button; any other entry is a file path that Glide
                // loads as an image.
                if (ADD_PIC.equals(item)) {
                    Glide.with(getActivity()).load(R.drawable.add_photo_icon).into(iv_pic);
                    iv_delete.setVisibility(View.GONE);
                } else {
                    Glide.with(getActivity()).load(item).into(iv_pic);
                    iv_delete.setVisibility(View.VISIBLE);
                    // Removing by value drops the first equal path, so if one file was added
                    // twice, the first copy goes whichever tile was tapped.
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The fragment's method, so the placeholder comes back below the cap.
                            pathStr.remove(item);
                            MeetingReportFragment.this.notifyDataSetChanged();
                        }
                    });
                }

            }
        };

        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = pathStr.get(position);
                if (ADD_PIC.equals(url)) {
                    showPicChooseMenu();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
    }

    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_report, null);
        // Binding must come before init, which uses mRv and would otherwise see null views.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    public void showPicChooseMenu() {
        //收起软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the text box so it does not cover the bottom menu.
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        //显示popwindow
        final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The button order sets the indexes handled below: 0 cancel, 1 camera, 2 gallery.
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Only the first returned photo is used. The placeholder is taken
                                // out and appended after it, so [a, add] becomes [a, b, add].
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
                        //相册选取图片
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                //选择图片成功
                                pathStr.remove(ADD_PIC);
                                // Each returned path is appended while the placeholder is out,
                                // then the placeholder is re-added so it stays last.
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
                }
            }
        });
        // Anchors the menu at the bottom of the host activity's rl_container view, so the hosting
        // layout must contain that id.
        photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps the add tile only while there is room. Eight photos plus the tile make 9, above 8, so
     * the tile is dropped. Deleting one leaves 7, and the else branch re-adds the tile; the
     * contains check prevents a second copy.
     */
    public void notifyDataSetChanged() {
        if (pathStr.size() > 8) {
            //把添加到图片删除了
            pathStr.remove(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            if (!pathStr.contains(ADD_PIC)) {
                pathStr.add(ADD_PIC);
            }
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    public void apply() {
        // A one-entry list holds only the add tile, because the tile is dropped only above eight
        // entries. So no text and size 1 means there is nothing to send.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim()) && pathStr.size() == 1) {
            ToastUtils.toast("请输入总结内容或者提交图片再提交");
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.personReport);
        PostFormBuilder builder = OkHttpUtils.post().url(sb.toString());
        for (int i = 0; i < pathStr.size(); i++) {
            // Field names come from list positions, so [a, b, add] sends file0 and file1; the
            // placeholder is skipped by a case-insensitive match.
            if (!(ADD_PIC.equalsIgnoreCase(pathStr.get(i)))) {

                builder.addFile("file" + i, pathStr.get(i), new File(pathStr.get(i)));
            }
        }
        // The text is sent trimmed, matching the emptiness check above, and the meeting id goes as
        // a decimal string.
        builder.addParams("token", PartyApplication.getInstance().getAccessToken())
                .addParams("content", mEtContent.getText().toString().trim())
                .addParams("partyMeetingId", "" + id)
                .build().execute(new BaseStringCallback(sb.toString(), getActivity()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress overlay spans the request: it is shown here and closed in onAfter.
                showProgressLayer("上传中,请稍候");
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
                    // The reply is parsed as a BaseResponse with a String payload. A parse failure
                    // is only printed and leaves the screen unchanged.
                    Type type = new TypeToken<BaseResponse<String>>() {
                    }.getType();
                    BaseResponse<String> result = new Gson().fromJson(response, type);
                    if (result.isSuccess()) {
                        ToastUtils.toast("上传成功");
                        // Success closes the whole host activity, not just this fragment.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they are not held after the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        apply();
    }
}
