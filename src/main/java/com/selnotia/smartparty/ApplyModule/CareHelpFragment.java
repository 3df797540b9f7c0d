/*
 * Collects an application made of personal details, a free-text description and up to eight
 * photos, and posts it as a multipart form. onCreateView inflates the layout and binds the views,
 * then init2 attaches selection dialogs and date pickers to the form items and init builds the
 * photo grid. The list pathStr is shared by the grid adapter, the delete buttons, the camera and
 * gallery callbacks and the upload loop, with the ADD_PIC marker standing for the add tile.
 * Tapping submit runs apply, which validates fields in a fixed order, sends the request and closes
 * the host activity once the server reports success.
 */
package com.selnotia.smartparty.ApplyModule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class CareHelpFragment extends BaseFragment {

    /**
     * Request codes passed to GalleryFinal to tag camera and gallery requests; the result
     * callbacks below do not look at the code they get back.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    @Bind(R.id.fi_name)
    FormItemNormal mFiName;
    @Bind(R.id.fi_mobile)
    FormItemNormal mFiMobile;
    @Bind(R.id.fi_sex)
    FormItemNormal mFiSex;
    @Bind(R.id.fi_nativePlace)
    FormItemNormal mFiNativePlace;
    @Bind(R.id.fi_educational)
    FormItemNormal mFiEducational;
    @Bind(R.id.fi_birthDay)
    FormItemNormal mFiBirthDay;
    @Bind(R.id.fi_fullMemberDate)
    FormItemNormal mFiFullMemberDate;
    @Bind(R.id.fi_company)
    FormItemNormal mFiCompany;
    @Bind(R.id.fi_address)
    FormItemNormal mFiAddress;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.fi_postion)
    FormItemNormal mFiPostion;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Marker value kept in pathStr in place of a file path; the adapter draws it as the add-photo
     * tile and apply leaves it out of the upload.
     */
    public static final String ADD_PIC = "add_pic";
    private CommonAdapter<String> mCommonAdapter;
    /**
     * Holds photo paths in the order they were added, followed by at most one ADD_PIC entry; every
     * change goes through notifyDataSetChanged, which keeps that shape and the size limit.
     */
    private ArrayList<String> pathStr = new ArrayList<>();

    /**
     * Dash-separated dates that apply sends to the server, kept apart from the localized text
     * shown in the form items; both stay empty strings until their picker is used, and are then
     * sent empty.
     */
    String date1 = "", date2 = "";

    /**
     * Must run after ButterKnife.bind because it uses mRv; the list is seeded with the marker so
     * an empty form still shows the add tile.
     */
    private void init() {
        pathStr.add(ADD_PIC);
        mCommonAdapter = new CommonAdapter<String>(getActivity(),
                R.layout.list_item_add_pic_small, pathStr) {
            @Override
            protected void convert(ViewHolder holder, final String item, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                ImageView ivDelete = holder.getView(R.id.iv_delete);
                // The marker row shows the add icon and hides the delete button; a real path is
                // loaded as an image with the delete button visible.
                if ((ADD_PIC).equals(item)) {
                    Glide.with(CareHelpFragment.this.getActivity()).load(R.drawable.add_photo_icon).into(ivPic);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    Glide.with(CareHelpFragment.this.getActivity()).load(item)
                            .into(ivPic);
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removal is by value, so if the same path was added twice, the first
                            // copy is the one removed.
                            pathStr.remove(item);
                            // Goes through the fragment's notifyDataSetChanged rather than the
                            // adapter's, so the add tile comes back after deleting from a full
                            // grid.
                            CareHelpFragment.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the add tile reacts to taps; tapping a photo does nothing.
                String url = pathStr.get(position);
                if ((ADD_PIC).equals(url)) {
                    showPicChooseMenu();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Four columns, with a 5 dp gap converted to pixels for the current screen density.
        mRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        mRv.setAdapter(mCommonAdapter);
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
    }

    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_care_help, null);
        ButterKnife.bind(this, rootView);
        // Both init methods rely on the bound fields, so they must come after ButterKnife.bind.
        init2();
        init();
        return rootView;
    }

    private void init2() {
        // The preset value lines up with the default checked index 3 used in the listener below.
        mFiEducational.setContent("大学本科");
        mFiEducational.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // Maps the current text to the checked row of the dialog; text that matches none
                // of the labels keeps index 3. The mapping must follow the order of items, because
                // the chosen row is written back as items[which].
                int checkedIndex = 3;
                if (content.equals("博士研究生"))
                    checkedIndex = 1;
                else if (content.equals("硕士研究生"))
                    checkedIndex = 2;
                else if (content.equals("大学本科"))
                    checkedIndex = 3;
                else if (content.equals("大学专科"))
                    checkedIndex = 4;
                else if (content.equals("高中/中专"))
                    checkedIndex = 5;
                else if (content.equals("初中"))
                    checkedIndex = 6;
                else if (content.equals("小学"))
                    checkedIndex = 7;
                new QMUIDialog.CheckableDialogBuilder(CareHelpFragment.this.getActivity())
                        .setCheckedIndex(checkedIndex)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFiEducational.setContent(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        mFiSex.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                final String[] items = new String[]{
                        "男", "女"
                };
                // Only an exact match on the second label selects row 1; empty or any other
                // content preselects row 0.
                int checkedIndex = 0;
                if (content.equals("女"))
                    checkedIndex = 1;
                new QMUIDialog.CheckableDialogBuilder(CareHelpFragment.this.getActivity())
                        .setCheckedIndex(checkedIndex)
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFiSex.setContent(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        mFiBirthDay.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // The picker always opens on today's date, not on a date picked earlier.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the + 1: a picked monthOfYear of
                        // 2 is shown and sent as month 3.
                        mFiBirthDay.setContent(year
                                + "年"
                                + concat(monthOfYear + 1)
                                + "月"
                                + concat(dayOfMonth)
                                + "日");
                        // date1 is what apply sends for the birthday; the displayed text is not
                        // sent.
                        date1 = year + "-" + concat(monthOfYear + 1) + "-" + concat(dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        mFiFullMemberDate.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mFiFullMemberDate.setContent(year
                                + "年"
                                + concat(monthOfYear + 1)
                                + "月"
                                + concat(dayOfMonth)
                                + "日");
                        date2 = year + "-" + concat(monthOfYear + 1) + "-" + concat(dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        mFiPostion.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
            @Override
            public void itemClicked(String content) {
                // Falls back to row 4 when nothing matches; if a label appears twice, the loop
                // keeps the last matching index.
                int currentIndex = 4;
                for (int i = 0; i < positions.length; i++) {
                    if (content.equals(positions[i])) {
                        currentIndex = i;
                    }
                }
                new QMUIDialog.CheckableDialogBuilder(CareHelpFragment.this.getActivity())
                        .setCheckedIndex(currentIndex)
                        .addItems(positions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFiPostion.setContent(positions[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Returns the 1-based index of the last entry in positions equal to content, or 5 when none
     * matches. For example, content equal to positions[0] gives 1. apply sends this number as the
     * position code and also subtracts one from it to read the label back out of positions.
     */
    public int getTypeOfPosition(String content) {
        int type = 5;
        for (int i = 0; i < positions.length; i++) {
            if (content.equals(positions[i])) {
                type = i + 1;
            }
        }
        return type;
    }

    public void showPicChooseMenu() {
        // Hides the soft keyboard first so the bottom popup is not covered by it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The order of these labels sets the indices handled below: 0 cancels, 1 opens the camera,
        // 2 opens the gallery.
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
                                // Only the first result is used. The marker is removed and added
                                // back so it stays last, after the new photo.
                                String path = resultList.get(0).getPhotoPath();
                                pathStr.remove(ADD_PIC);
                                pathStr.add(path);
                                pathStr.add(ADD_PIC);
                                // Applies the size limit and refreshes the grid.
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
                                // Same reordering as the camera case, but every path in the result
                                // list is appended before the marker is put back.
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
        // Anchors the popup to the host activity's rl_container view, so any activity hosting this
        // fragment must contain that id.
        photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
    }

    public void notifyDataSetChanged() {
        // The count includes the marker. With 8 photos plus the marker the size is 9, so the
        // marker is dropped and the grid shows 8 photos with no add tile. With 7 photos plus the
        // marker the size is 8, and the marker stays. After deleting one photo from a full grid, 7
        // entries remain, so the marker is added back.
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

    public void apply() {
        // Checks run in this order and stop at the first failure, which shows a toast and sends
        // nothing; native place, education, company, position and both dates are not checked and
        // may go out empty.
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            ToastUtils.toast("请输入困难情况描述内容");
        } else if (TextUtils.isEmpty(mFiName.getContent().trim())) {
            ToastUtils.toast("请输入姓名");
        } else if (TextUtils.isEmpty(mFiSex.getContent().trim())) {
            ToastUtils.toast("请选择性别");
        } else if (TextUtils.isEmpty(mFiMobile.getContent().trim())) {
            ToastUtils.toast("请输入手机号码");
        } else if (mFiMobile.getContent().length() != 11) {
            ToastUtils.toast("手机号码不正确");
        } else if (TextUtils.isEmpty(mFiAddress.getContent().trim())) {
            ToastUtils.toast("请输入输入地址");
        } else {
            // The same URL string is also given to the callback's constructor.
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.careCare);
            PostFormBuilder builder = OkHttpUtils
                    .post().url(sb.toString());
            // Part names use the index in pathStr, so photos at 0 and 1 upload as file0 and file1;
            // the marker's index is skipped rather than renumbered.
            for (int i = 0; i < pathStr.size(); i++) {
                // skip the "add picture" placeholder entry
                if (!ADD_PIC.equals(pathStr.get(i))) {
                    builder.addFile("file" + i, pathStr.get(i), new File(pathStr.get(i)));
                }
            }
            // Sex is sent as a code: content containing the first sex label sends "1", anything
            // else sends "2". Position is sent both as its numeric code and, under partyPosition,
            // as the matching label from positions.
            builder.addParams("token", PartyApplication.getInstance().getAccessToken())
                    .addParams(mFiName.getFormKey(), mFiName.getContent())
                    .addParams(mFiSex.getFormKey(), mFiSex.getContent().contains("男") ? "1" : "2")
                    .addParams(mFiMobile.getFormKey(), mFiMobile.getContent())
                    .addParams(mFiNativePlace.getFormKey(), mFiNativePlace.getContent())
                    .addParams(mFiEducational.getFormKey(), mFiEducational.getContent())
                    .addParams(mFiBirthDay.getFormKey(), date1)
                    .addParams(mFiFullMemberDate.getFormKey(), date2)
                    .addParams(mFiCompany.getFormKey(), mFiCompany.getContent())
                    .addParams(mFiPostion.getFormKey(), "" + getTypeOfPosition(mFiPostion.getContent()))
                    .addParams("partyPosition", "" + positions[getTypeOfPosition(mFiPostion.getContent()) - 1])
                    .addParams(mFiAddress.getFormKey(), mFiAddress.getContent())
                    .addParams("content", mEtContent.getText().toString().trim())
                    .build()
                    .execute(new BaseStringCallback(sb.toString(), getActivity()) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress layer shown in onBefore is closed in onAfter.
                            showProgressLayer("申请中,请稍候");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            closeProgressLayer();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any transport failure shows the same generic network-error toast.
                            ToastUtils.toast("网络异常");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            try {
                                // The TypeToken keeps the generic argument so Gson can build
                                // BaseResponse<String>. On success the user sees a toast and the
                                // host activity finishes; otherwise the server's message is shown.
                                // Parse failures are only printed with printStackTrace, and no
                                // toast appears for them.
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
        // Clears the bound fields once the view is gone, so nothing may use the views after this
        // point.
        ButterKnife.unbind(this);
    }


    /**
     * The binder triggers this through its debouncing listener on the submit button.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        apply();
    }
}
