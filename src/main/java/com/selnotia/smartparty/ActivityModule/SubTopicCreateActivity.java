/*
 * Screen for posting a sub-topic, with text and up to nine photos, under the discussion topic
 * whose id arrives in the "id" intent extra. pathStr holds the chosen photo paths, followed by the
 * ADD_PIC sentinel that the grid draws as an "add" tile. The camera and gallery callbacks insert
 * new paths before the sentinel. The activity-level notifyDataSetChanged then enforces the
 * nine-photo cap before the adapter redraws. createNewThings sends the token, content, topicId and
 * each photo as a multipart form. On success it closes the screen and posts an "h5_refreshPage"
 * event.
 */
package com.selnotia.smartparty.ActivityModule;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.selnotia.smartparty.Base.BaseFragmentActivity;
import com.selnotia.smartparty.Base.BaseStringCallback;
import com.selnotia.smartparty.Config.ServerConfig;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.utils.ScreenUtils;
import com.selnotia.smartparty.utils.ToastUtils;
import com.selnotia.smartparty.widget.BottomPopWindow;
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

import org.simple.eventbus.EventBus;

public class SubTopicCreateActivity extends BaseFragmentActivity {

    /**
     * Marker entry in pathStr for the add-photo tile. It is kept last when present and is skipped
     * when files are attached for upload.
     */
    public static final String ADD_PIC = "add_pic";
    /**
     * Request codes handed to GalleryFinal; the result callbacks below never read them back.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.appbar_layout)
    RelativeLayout mAppbarLayout;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.rl_fragment)
    RelativeLayout mRlFragment;
    @Bind(R.id.start)
    LinearLayout mStart;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.rv)
    RecyclerView mRv;
    private CommonAdapter<String> mCommonAdapter;
    /**
     * Backing list of the grid adapter, read by position: photo paths in the order they were
     * added, then the sentinel when there is room for more.
     */
    private ArrayList<String> pathStr = new ArrayList<String>();
    /**
     * 0 means no usable topic was passed, and onCreate closes the screen in that case.
     */
    private int id; // 讨论话题 的id

    /**
     * The layout is set in onCreate with setContentView rather than through this value.
     */
    @Override
    protected int getContextViewId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_things_create);
        ButterKnife.bind(this);
        // getIntExtra defaults to 0, so a missing extra and an explicit 0 both take the finish
        // branch. init never runs in that case, so the grid gets no adapter.
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            ToastUtils.toast("传的话题id有误为0");
            finish();
        } else {
            init();
        }
    }

    /**
     * Seeds the list with only the sentinel, so the grid starts with a single add tile.
     */
    private void init() {
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(activity, R.layout.list_item_add_pic, pathStr) {
            @Override
            protected void convert(final ViewHolder holder, final String item, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                ImageView ivDelete = holder.getView(R.id.iv_delete);
                // The sentinel tile shows the add icon and hides the delete button; every other
                // item loads its path as an image and gets a visible delete button.
                if (ADD_PIC.equals(item)) {
                    Glide.with(activity).load(R.drawable.icon_big_add).into(ivPic);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    Glide.with(activity).load(item).into(ivPic);
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by value, so if the same path appears twice only its first
                            // occurrence is dropped.
                            pathStr.remove(item);
                            // Qualified with the activity because an unqualified call inside the
                            // adapter would reach the adapter's own notifyDataSetChanged and skip
                            // the cap logic. The activity method also puts the sentinel back, for
                            // example after deleting one of nine photos.
                            SubTopicCreateActivity.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes pathStr directly, since the adapter shows exactly that
                // list; only the sentinel tile reacts to a tap.
                String path = pathStr.get(position);
                if (ADD_PIC.equals(path)) {
                    showPicChooseMenu();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Three-column grid with a 5dp gap converted to pixels for the item decoration.
        mRv.setLayoutManager(new GridLayoutManager(activity, 3));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(activity, 5)));
        mTvTitle.setText("分享话题");
        // The back icon is hidden; tv_left acts as cancel and tv_right as publish, both handled in
        // onViewClicked(View).
        mIvBack.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvContent.setHint("分享话题");
    }

    /**
     * Leaving discards the typed text and chosen photos without asking.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 显示图片选择的弹出窗
     */
    public void showPicChooseMenu() {
        // Hiding the keyboard is wrapped so that any failure there still lets the popup show. The
        // title's window token is used because it shares the window with the content field.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
            imm.hideSoftInputFromWindow(mTvTitle.getWindowToken(), 0); //强制隐藏键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BottomPopWindow photoWindow = new BottomPopWindow(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The switch below treats 0 as cancel, 1 as camera and 2 as gallery, matching the order of
        // these labels.
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int actionPos) {
                switch (actionPos) {
                    case 0:
                        photoWindow.dismiss();
                        break;
                    case 1:
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Only the first result is used. The sentinel is removed and
                                // re-added so that the new photo lands just before it and the
                                // sentinel stays last.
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
                        // The popup is dismissed as soon as the camera is launched, not when the
                        // photo comes back.
                        photoWindow.dismiss();
                        break;
                    case 2:
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                pathStr.remove(ADD_PIC);
                                // Appends every returned path in order, then restores the sentinel
                                // at the end.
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
        photoWindow.showAtLocation(mStart, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Enforces the cap: the list reaches 10 entries only as nine photos plus the sentinel, and
     * then the sentinel is dropped so no more can be added. Trace with 8 photos: the camera yields
     * 8 photos + path + sentinel = 10 entries, so the sentinel is removed, leaving 9 photos. After
     * a deletion leaves the sentinel missing, it is added back. Every branch then redraws the
     * adapter.
     */
    public void notifyDataSetChanged() {
        if (pathStr.size() > 9) {
            pathStr.remove(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else if (!pathStr.contains(ADD_PIC)) {
            pathStr.add(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                createNewThings();
                break;
        }
    }

    /**
     * 发布子话题
     */
    public void createNewThings() {
        // Whitespace-only content counts as empty, so it gets a toast and no request is made.
        if (TextUtils.isEmpty(mTvContent.getText().toString().trim())) {
            ToastUtils.toast("请输入内容");
        } else {// 发起网络请求
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.createSubTopic);
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(sb.toString());
            // Each photo becomes a form file keyed "file" plus its list index, with the full path
            // as its file name. Because the sentinel is last or absent, the keys run without gaps;
            // two photos give file0 and file1.
            for (int i = 0; i < pathStr.size(); i++) {
                if (!ADD_PIC.equals(pathStr.get(i))) {
                    builder.addFile("file" + i, pathStr.get(i), new File(pathStr.get(i)));
                }
            }
            // The topic id is sent as its decimal string, and the token comes from the application
            // instance at the time of sending.
            builder.addParams("token", PartyApplication.getInstance().getAccessToken())
                    .addParams("content", mTvContent.getText().toString().trim())
                    .addParams("topicId", "" + id)
                    .build()
                    .execute(new BaseStringCallback(sb.toString(), activity) {

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress layer shown here is closed in onAfter below.
                            showProgressLayer("发布话题中,请稍候", false);
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            closeProgressLayer();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Logs the exception and shows a generic toast. The text and photos
                            // stay on screen, so tapping publish again resends everything.
                            Log.e("发布子话题", "" + e.getMessage());
                            ToastUtils.toast("发布异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            try {
                                Type type = new TypeToken<BaseResponse<String>>() {
                                }.getType();
                                // A malformed body, or one that Gson turns into null, throws
                                // inside this try; it is only printed, with no toast and the
                                // screen left open.
                                BaseResponse<String> result = new Gson().fromJson(response, type);
                                if (result.isSuccess()) {
                                    ToastUtils.toast("发布成功");
                                    finish();
                                    // finish does not stop this method, so the event still goes
                                    // out. It posts the value 1 under the "h5_refreshPage" tag on
                                    // the default EventBus for subscribers of that tag.
                                    EventBus.getDefault().post(1, "h5_refreshPage");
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

}
