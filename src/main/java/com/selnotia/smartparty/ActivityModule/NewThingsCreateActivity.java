/*
 * Screen for writing a short post of text plus photos and sending it as a multipart form. The path
 * list pathStr drives the three-column photo grid. Its adapter draws a real path as a thumbnail
 * with a delete badge, and draws the ADD_PIC marker as an add tile. Tapping the marker opens a
 * bottom menu that takes a photo with the camera or picks one from the gallery. Every change to
 * the list goes through notifyDataSetChanged, which adds or removes the marker before refreshing
 * the grid. The right title text calls createNewThings, which uploads the real paths with the
 * token and the content; on a success reply it posts a refresh event and closes the screen.
 */
package com.selnotia.smartparty.ActivityModule;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

public class NewThingsCreateActivity extends BaseFragmentActivity {

    /**
     * Marker entry stored in pathStr next to real paths. Code tells the two apart with equals, and
     * keeps the marker last so the add tile ends the grid.
     */
    public static final String ADD_PIC = "add_pic";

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
    /**
     * Request codes passed to GalleryFinal with the camera and gallery calls; the result callbacks
     * ignore the code they get back.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.rv)
    RecyclerView mRv;

    /**
     * Photo paths in grid order, normally ending with ADD_PIC. The list is handed to the adapter,
     * and edits become visible through notifyDataSetChanged.
     */
    private ArrayList<String> pathStr = new ArrayList<>();
    private CommonAdapter<String> mCommonAdapter;

    /**
     * Returns 0; onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getContextViewId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_things_create);
        // Binding must come before init, which reads mRv, mTvTitle and the other bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The list starts with only the marker, so a new screen shows a single add tile.
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(activity, R.layout.list_item_add_pic, pathStr) {
            @Override
            protected void convert(ViewHolder holder, final String path, int position) {
                ImageView picView = holder.getView(R.id.iv_pic);
                ImageView deleteView = holder.getView(R.id.iv_delete);
                // Each item is either the marker (add icon, badge hidden) or a file path loaded as
                // a thumbnail. Badge visibility is set in both branches because view holders are
                // reused between items.
                if (ADD_PIC.equals(path)) {
                    Glide.with(activity).load(R.drawable.icon_big_add).into(picView);
                    deleteView.setVisibility(View.GONE);
                } else {
                    Glide.with(activity).load(path).into(picView);
                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // remove(Object) drops the first equal path, so if the same photo was
                            // added twice, one tap removes only one copy. The activity's
                            // notifyDataSetChanged then puts the marker back if the list became
                            // empty.
                            pathStr.remove(path);
                            NewThingsCreateActivity.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes pathStr directly. Only the marker tile reacts; a tap on a photo
                // does nothing.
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
        // Three columns, with a 5 dp gap converted to pixels for the screen density.
        mRv.setLayoutManager(new GridLayoutManager(activity, 3));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(activity, 5)));

        mTvTitle.setText("分享新鲜事");
        // The back icon is hidden, and the left text takes over closing the screen.
        mIvBack.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Closes at once, so any typed content and picked photos are dropped.
        finish();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    public void showPicChooseMenu() {
        // Hides the soft keyboard first, using the title view's window token, before the bottom
        // menu appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTvTitle.getWindowToken(), 0);
        final BottomPopWindow photoWindow = new BottomPopWindow(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        photoWindow.setBtnText(new int[]{R.string.cancel, R.string.photo, R.string.from_gallery});
        photoWindow.setOnActionClickedListener(new BottomPopWindow.OnActionClickedListener() {
            @Override
            public void onActionClicked(int actionId) {
                switch (actionId) {
                    //取消
                    case 0:
                        photoWindow.dismiss();
                        break;
                    //拍照
                    case 1:
                        // A failure or a cancel leaves the list unchanged, because the failure
                        // callbacks are empty.
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Only the first result is used. The marker is removed and then
                                // appended after the new path so it stays the last tile: [a,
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
                        // The menu closes as soon as the camera is opened, without waiting for its
                        // result.
                        photoWindow.dismiss();
                        break;
                    //相册
                    case 2:
                        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                // Same marker handling as the camera branch, except that every
                                // returned path is appended, in order, before the marker.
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
                }
            }
        });
        // Anchored to mStart at the bottom, with no offset.
        photoWindow.showAtLocation(mStart, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Applies the marker rule, then refreshes the grid. With nine photos plus the marker the size
     * is 10, which is over 9, so the marker is removed and the grid shows nine photos and no add
     * tile. With eight photos plus the marker the size is 9, and nothing is removed. An empty list
     * gets the marker back so the add tile returns.
     */
    public void notifyDataSetChanged() {
        if (pathStr.size() > 9) {
            pathStr.remove(ADD_PIC);
            mCommonAdapter.notifyDataSetChanged();
        } else {
            if (pathStr.size() == 0) {
                pathStr.add(ADD_PIC);
                mCommonAdapter.notifyDataSetChanged();
            } else {
                mCommonAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        // Handles both title texts, told apart by view id: the left text closes without sending
        // and the right text sends.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                createNewThings();
                break;
        }
    }

    public void createNewThings() {
        // Content is required and is checked after trimming, so whitespace alone is rejected
        // before any request is built; photos are optional.
        if (TextUtils.isEmpty(mTvContent.getText().toString().trim())) {
            ToastUtils.toast("请输入内容");
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.createNewThings);
        PostFormBuilder params = OkHttpUtils.post();
        params.url(sb.toString());
        // Each real path becomes a file part named by its index in pathStr, with the full path as
        // its filename. Since the marker is normally last, [a, b, ADD_PIC] sends file0 and file1.
        for (int i = 0; i < pathStr.size(); i++) {
            // skip the "add picture" placeholder
            if (!ADD_PIC.equals(pathStr.get(i))) {
                params.addFile("file" + i, pathStr.get(i),
                        new File(pathStr.get(i)));
            }
        }
        // The access token from the application object is sent as an ordinary form field, next to
        // the trimmed content.
        params.addParams("token", PartyApplication.getInstance().getAccessToken());
        params.addParams("content", mTvContent.getText().toString().trim());
        // The callback receives the same URL string. Its onBefore and onAfter show the progress
        // layer before the request and close it afterwards.
        params.build().execute(new BaseStringCallback(sb.toString(), activity) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgressLayer("发布中,请稍候", false);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeProgressLayer();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures only log and show a toast; the screen stays open with its
                // content and photos.
                Log.e("发布新鲜事", "" + e.getMessage());
                ToastUtils.toast("发布异常");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A reply that does not parse shows the error toast, and the screen stays open.
                try {
                    Type type = new TypeToken<BaseResponse<String>>() {
                    }.getType();
                    // The reply is read as BaseResponse<String>. The TypeToken keeps the generic
                    // type, which a plain class literal would lose.
                    BaseResponse<String> result = new Gson().fromJson(response, type);
                    if (result.isSuccess()) {
                        ToastUtils.toast("发布成功");
                        // Posts the value 1 with the tag NewThingsRefreshEvent on the default bus,
                        // for subscribers registered on that tag, before closing the screen.
                        EventBus.getDefault().post(1, "NewThingsRefreshEvent");
                        finish();
                    } else {
                        // A rejected post shows the server's own message and keeps the screen
                        // open.
                        ToastUtils.toast(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toast("发布异常");
                }
            }
        });
    }
}
