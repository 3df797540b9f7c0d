/*
 * Shows a feedback form where the user enters content, a contact number prefilled from the
 * logged-in user, and up to three photos taken by camera or picked from the gallery. Chosen photo
 * paths are kept in pathStr, and updateImageViews redraws the three image slots from it after
 * every add or delete, so slot i shows pathStr[i]. Long-pressing a filled slot shows its delete
 * icon, and tapping that icon removes the path. Submitting checks the text fields, then posts them
 * with the photos as multipart files, and closes the screen when the server reports success.
 */
package com.selnotia.smartparty.Main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ToastUtils;
import com.selnotia.smartparty.widget.BottomPopWindow;
import com.zhy.autolayout.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class FeedbackActivity extends BaseFragmentActivity {
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    @Bind(R.id.feedback)
    EditText feedback;
    @Bind(R.id.contact_tv)
    EditText contactTv;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.useless_tv)
    TextView uselessTv;
    @Bind(R.id.image_view_1)
    ImageView imageView1;
    @Bind(R.id.image_view_2)
    ImageView imageView2;
    @Bind(R.id.image_view_3)
    ImageView imageView3;
    @Bind(R.id.iv_delete_1)
    ImageView ivDelete1;
    @Bind(R.id.iv_delete_2)
    ImageView ivDelete2;
    @Bind(R.id.iv_delete_3)
    ImageView ivDelete3;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.start)
    LinearLayout start;
    /**
     * Parallel arrays filled in initViews: deleteViews[i] is the delete icon for imageViews[i].
     */
    ImageView[] imageViews = new ImageView[3];
    ImageView[] deleteViews = new ImageView[3];
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Local file paths of the chosen photos in display order; the path at index i is uploaded as
     * part "file" + i.
     */
    private ArrayList<String> pathStr = new ArrayList<>();
    private HashMap<String, String> map = new HashMap<>();
    private static final int INVLIAD_INDEX = -1;

    @Override
    protected int getContextViewId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, because binding looks the views up in it.
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvTitle.setText("意见反馈");
        // Gives initial focus to a non-editable view, so neither EditText starts out focused.
        uselessTv.requestFocus();
        //默认设置电话号码
        contactTv.setText(PartyApplication.getInstance().getLoginUserInfo().getMobile());
        //将各个控件放入数组中
        imageViews[0] = imageView1;
        imageViews[1] = imageView2;
        imageViews[2] = imageView3;
        deleteViews[0] = ivDelete1;
        deleteViews[1] = ivDelete2;
        deleteViews[2] = ivDelete3;
        //图片长按删除事件
        for (int index = 0; index < imageViews.length; index++) {
            final int j = index;
            imageViews[j].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean consumed = false;
                    // A slot is filled when j is below pathStr.size(). With two photos, slots 0
                    // and 1 show their icon and slot 2 returns false, leaving the long press
                    // unconsumed. All icons are hidden first, so only one shows at a time.
                    if (j <= pathStr.size() - 1) {
                        for (int i = 0; i < deleteViews.length; i++) {
                            deleteViews[i].setVisibility(View.INVISIBLE);
                        }
                        deleteViews[j].setVisibility(View.VISIBLE);
                        consumed = true;
                    }
                    return consumed;
                }
            });
        }
        //图片删除按钮的删除事件
        for (int index = 0; index < deleteViews.length; index++) {
            final int finalJ = index;
            deleteViews[finalJ].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete icons become visible only on filled slots, so finalJ indexes an
                    // existing path. Removing it shifts later paths left: for example, [a, b, c]
                    // minus index 1 gives [a, c], and the redraw moves c into slot 1 and clears
                    // slot 2.
                    pathStr.remove(finalJ);
                    updateImageViews(finalJ);
                }
            });
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty content, content over 200 characters, contact
                // over 13 characters. Lengths count the untrimmed text, while the trimmed text is
                // what gets sent.
                if (TextUtils.isEmpty(feedback.getText().toString())) {
                    ToastUtils.toast("反馈内容不能为空");
                } else if(feedback.getText().toString().length() > 200){
                    ToastUtils.toast("反馈长度最大为200");
                }else if(contactTv.getText().toString().length() > 13){
                    ToastUtils.toast("联系方式太长");
                }else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(ServerConfig.feedback);
                    PostFormBuilder builder = OkHttpUtils.post();
                    // Each photo becomes a multipart part named file0, file1 and so on, with its
                    // path as the file name.
                    for (int i = 0; i < pathStr.size(); i++) {
                        builder.addFile("file" + i, pathStr.get(i),
                                new File(pathStr.get(i)));
                    }
                    builder.url(sb.toString())
                            .addParams("token", PartyApplication.getInstance().getAccessToken())
                            .addParams("mobile", contactTv.getText().toString().trim())
                            .addParams("content", feedback.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onBefore(Request request, int id) {
                                    // onBefore and onAfter bracket the request, so the progress
                                    // layer closes after both success and error.
                                    super.onBefore(request, id);
                                    showProgressLayer("反馈中,请稍候");
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    closeProgressLayer();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    ToastUtils.toast("反馈异常");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        L.e("response=" + response);
                                        // The reply is parsed as a BaseResponse with an untyped
                                        // payload, and only isSuccess and the message are read. A
                                        // parse failure is caught below and only logged.
                                        Type type = new TypeToken<BaseResponse<Object>>() {
                                        }.getType();
                                        BaseResponse<Object> result = new Gson().fromJson(response, type);
                                        if (result.isSuccess()) {
                                            ToastUtils.toast(result.getMsg());
                                            // The screen closes only on success; otherwise the
                                            // server message is shown and the form stays open.
                                            finish();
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
        });
    }

    /**
     * Also reached through the listeners the view binder sets on the same two ids.
     */
    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                showPopWindow();
                break;
        }
    }


    protected void showPopWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened from the content field before the popup covers the screen.
        imm.hideSoftInputFromWindow(feedback.getWindowToken(), 0);
        final BottomPopWindow photoWindow = new BottomPopWindow(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The order of these labels sets the indices handled in onActionClicked: 0 cancel, 1
        // camera, 2 gallery.
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int index) {
                switch (index) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        //点击拍照按钮跳转至拍照界面,拍照成功之后回调图片路径
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Only the first camera result is used; updateImageViews then caps
                                // the list and redraws.
                                String path = resultList.get(0).getPhotoPath();
                                pathStr.add(path);
                                updateImageViews(INVLIAD_INDEX);
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {

                            }
                        });
                        // Dismissed right after the picker is launched; the photo arrives later
                        // through the callback.
                        photoWindow.dismiss();
                        break;
                    case 2:
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Every returned photo is appended, which can push the list past
                                // three before updateImageViews trims it.
                                for (int i = 0; i < resultList.size(); i++) {
                                    String path = resultList.get(i).getPhotoPath();
                                    pathStr.add(path);
                                }
                                updateImageViews(INVLIAD_INDEX);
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
        photoWindow.showAtLocation(start, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Redraws the three slots from pathStr. It runs after each add or delete, and callers rely on
     * it to cap the list and hide the delete icons.
     */
    public void updateImageViews(int index) {
        if (pathStr.size() == 0) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageDrawable(null);
            }
        }
        // When more than three paths are held, entries are removed from the front of the list, so
        // the oldest picks are the ones dropped.
        if (pathStr.size() > 3) {
            for (int i = 0; i < pathStr.size() - 3; i++) {
                pathStr.remove(0);
            }
        }

        // Slot i shows the file at pathStr[i], loaded by Glide, and slots past the end of the list
        // are cleared. This also clears every slot when the list is empty.
        for (int i = 0; i < imageViews.length; i++) {
            if (i < pathStr.size()) {
                File file = new File(pathStr.get(i));
                Glide.with(activity).load(file).into(imageViews[i]);
            } else {
                imageViews[i].setImageDrawable(null);
            }
        }

        // All delete icons are hidden after each redraw, since slot contents may have moved under
        // a visible icon.
        for (int i = 0; i < deleteViews.length; i++) {
            deleteViews[i].setVisibility(View.INVISIBLE);
        }
    }
}
