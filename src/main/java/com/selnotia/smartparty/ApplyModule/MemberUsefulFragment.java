/*
 * Collects a member's application form, lets the user attach up to eight photos, validates the
 * fields and posts everything as one multipart form to ServerConfig.memberTalent. onCreateView
 * binds the views, then init2 attaches a picker dialog to each selectable form item and init
 * builds the photo grid over pathStr. pathStr is shared by the grid adapter, the camera and
 * gallery callbacks, the delete buttons and apply, and it holds photo paths followed by the
 * ADD_PIC placeholder. The register button runs apply, which checks the fields in a fixed order
 * and stops at the first failure with a toast; when the server reports success it closes the
 * hosting activity.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MemberUsefulFragment extends BaseFragment {

	@Bind(R.id.fi_name)
	FormItemNormal mFiName;
	@Bind(R.id.fi_mobile)
	FormItemNormal mFiMobile;
	@Bind(R.id.fi_sex)
	FormItemNormal mFiSex;
	@Bind(R.id.et_content)
	EditText mEtContent;
	@Bind(R.id.rv)
	RecyclerView mRv;
	@Bind(R.id.fi_nation)
	FormItemNormal mFiNation;
	@Bind(R.id.fi_id_card)
	FormItemNormal mFiIdCard;
	@Bind(R.id.fi_birthday)
	FormItemNormal mFiBirthday;
	@Bind(R.id.fi_coming_date)
	FormItemNormal mFiComingDate;
	@Bind(R.id.fi_company)
	FormItemNormal mFiCompany;
	@Bind(R.id.fi_postion)
	FormItemNormal mFiPostion;
	@Bind(R.id.fi_applyProject)
	FormItemNormal mFiApplyProject;
	@Bind(R.id.btn_register)
	Button mBtnRegister;
	private CommonAdapter<String> mCommonAdapter;
	/**
	 * Marker entry in pathStr that the grid draws as the "add photo" tile. It is never uploaded.
	 */
	public static final String ADD_PIC = "add_pic";
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	/**
	 * Birthday as year-month-day text for the request. The form item shows a differently formatted
	 * label, and apply sends this value, not the label. date2 holds the same for the coming date,
	 * and both stay empty until a date is picked.
	 */
	String date1 = "";
	String date2 = "";

	/**
	 * Backs the photo grid. Photos come first and the ADD_PIC placeholder, when present, is last,
	 * because every add or re-add appends it at the end.
	 */
	private ArrayList<String> pathStr = new ArrayList<>();

	/**
	 * Seeds the list with only the placeholder, so the grid starts with a single add tile. The
	 * adapter keeps a reference to pathStr, so later edits to the list show up after
	 * notifyDataSetChanged.
	 */
	private void init() {
		pathStr.add(ADD_PIC);
		mCommonAdapter = new CommonAdapter<String>(getActivity(), R.layout.list_item_add_pic_small, pathStr) {
			@Override
			protected void convert(ViewHolder holder, final String item, int position) {
				ImageView ivPic = holder.getView(R.id.iv_pic);
				ImageView ivDelete = holder.getView(R.id.iv_delete);
				// The placeholder gets the add icon and no delete button. Every other entry is
				// loaded by Glide as a file path and gets a delete button.
				if (ADD_PIC.equals(item)) {
					Glide.with(getActivity()).load(R.drawable.add_photo_icon).into(ivPic);
					ivDelete.setVisibility(View.GONE);
				} else {
					Glide.with(getActivity()).load(item).into(ivPic);
					ivDelete.setVisibility(View.VISIBLE);
					ivDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// remove(Object) drops the first entry equal to this path, so if the
							// same path was added twice only one copy goes. The fragment's own
							// notifyDataSetChanged then puts the placeholder back if it was
							// missing.
							pathStr.remove(item);
							MemberUsefulFragment.this.notifyDataSetChanged();
						}
					});
				}
			}
		};
		mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Only a tap on the placeholder does anything. Taps on photos are ignored, and
				// long presses return false so they are not consumed.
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
		// Four tiles per row, with 5dp spacing converted to pixels for this screen.
		mRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
		mRv.setAdapter(mCommonAdapter);
		mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
	}

	@Override
	protected View onCreateView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_member_useful, null);
		// Binding must come before init2 and init, because both use the bound fields.
		ButterKnife.bind(this, rootView);
		init2();
		init();
		return rootView;
	}

	private void init2() {
		mFiApplyProject.getItemRightArrow().setVisibility(View.GONE);
		mFiSex.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
			@Override
			public void itemClicked(String content) {
				// checkedIndex is 1 only when the current text is exactly the second option. Empty
				// or any other text preselects index 0.
				final String[] items = {"男", "女"};
				int checkedIndex = 0;
				if (content.equals("女")) {
					checkedIndex = 1;
				}
				new QMUIDialog.CheckableDialogBuilder(getActivity())
						.setCheckedIndex(checkedIndex)
						.addItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mFiSex.setContent(items[which]);
								dialog.dismiss();
							}
						}).show();

			}
		});

		mFiNation.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
			@Override
			public void itemClicked(String content) {
				int currentIndex = 0;
				// The loop does not stop at a match, so the last matching index wins. If nothing
				// matches, for example on a fresh empty form, the first nation is preselected.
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

		mFiBirthday.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
			@Override
			public void itemClicked(String content) {
				// The dialog opens on today's date, not on the date already chosen.
				Calendar calendar = Calendar.getInstance();
				final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based, so picking March arrives as 2
								// and is written as 3.
								mFiBirthday.setContent(year + "年" + concat(monthOfYear + 1) + "月" + concat(dayOfMonth) + "日");
								date1 = year + "-" + concat(monthOfYear + 1) + "-" + concat(dayOfMonth);
							}
						},
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));

				datePickerDialog.show();
			}
		});

		mFiComingDate.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
			@Override
			public void itemClicked(String content) {
				Calendar calendar = Calendar.getInstance();
				final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								mFiComingDate.setContent(year + "年" + concat(monthOfYear + 1) + "月" + concat(dayOfMonth) + "日");
								date2 = year + "-" + concat(monthOfYear + 1) + "-" + concat(dayOfMonth);

							}
						},
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE));
				datePickerDialog.show();
			}
		});

		mFiPostion.setOnItemClickedListener(new FormItemNormal.OnItemClickedListener() {
			@Override
			public void itemClicked(String content) {
				int currentIndex = 0;
				// Same preselection rule as the nation picker: last match wins, otherwise index 0.
				for (int i = 0; i < positions.length; i++) {
					if (content.equals(positions[i])) {
						currentIndex = i;
					}
				}
				new QMUIDialog.CheckableDialogBuilder(getActivity())
						.setCheckedIndex(currentIndex)
						.addItems(positions, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mFiPostion.setContent(positions[which]);
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	public void showPicChooseMenu() {
		// Hides the keyboard that the description box may have opened, so the bottom popup is not
		// covered.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
		final BottomPopWindow photoWindow = new BottomPopWindow(getActivity(), LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The index passed to onActionClicked follows this order: 0 cancel, 1 camera, 2 gallery.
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
								// Only the first result is used from the camera. The placeholder
								// is taken out and re-appended so it stays after the new photo.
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
								pathStr.remove(ADD_PIC);
								// Every returned photo is appended in order before the placeholder
								// goes back at the end.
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
		// The popup is anchored to the activity's rl_container view, so the hosting activity's
		// layout must contain that id.
		photoWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_container), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Caps the grid at eight photos. Example: seven photos plus the placeholder is eight entries;
	 * adding one makes seven, then eight, then nine with the placeholder, and since 9 > 8 the
	 * placeholder is dropped, leaving eight photos and no add tile. Deleting one then leaves seven
	 * entries, which is at most 8, so the placeholder is appended again.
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

	@OnClick(R.id.btn_register)
	public void onViewClicked() {
		apply();
	}

	public void apply() {
		// Required fields are checked in this order, and only the first empty one is reported.
		// Position and apply project are not required.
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
		if (TextUtils.isEmpty(mFiIdCard.getContent().trim())) {
			ToastUtils.toast("请输入身份证号码");
			return;
		}
		if (TextUtils.isEmpty(mFiCompany.getContent().trim())) {
			ToastUtils.toast("请输入工作单位");
			return;
		}
		if (TextUtils.isEmpty(mFiNation.getContent().trim())) {
			ToastUtils.toast("请选择民族");
			return;
		}
		if (TextUtils.isEmpty(mFiBirthday.getContent().trim())) {
			ToastUtils.toast("请选择生日");
			return;
		}

		if (TextUtils.isEmpty(mFiComingDate.getContent().trim())) {
			ToastUtils.toast("请选择正式转来关系日期");
			return;
		}
		// The length checks run on the untrimmed text, so surrounding spaces make an otherwise
		// valid number fail. For example, 11 digits plus a trailing space gives length 12.
		if (mFiMobile.getContent().length() != 11) {
			ToastUtils.toast("手机号码不正确");
			return;
		}
		if (mFiIdCard.getContent().length() != 18) {
			ToastUtils.toast("身份证号码不正确");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(ServerConfig.memberTalent);
		PostFormBuilder builder = OkHttpUtils.post().url(sb.toString());
		// Because the placeholder sits at the end, photo parts are named file0, file1 and so on
		// with no gaps.
		for (int i = 0; i < pathStr.size(); i++) {
			// upload every picture but skip the "add" placeholder item
			if (!ADD_PIC.equals(pathStr.get(i))) {
				builder.addFile("file" + i, pathStr.get(i), new File(pathStr.get(i)));
			}
		}
		String sex = "";
		// Any text containing the first sex option is sent as "1"; everything else, including the
		// second option, is sent as "2".
		if (mFiSex.getContent().contains("男")) {
			sex = "1";
		} else {
			sex = "2";
		}
		builder.addParams("token", PartyApplication.getInstance().getAccessToken())
				.addParams(mFiName.getFormKey(), mFiName.getContent())
				.addParams(mFiSex.getFormKey(), sex)
				.addParams(mFiMobile.getFormKey(), mFiMobile.getContent())
				.addParams(mFiNation.getFormKey(), mFiNation.getContent().trim())
				.addParams(mFiIdCard.getFormKey(), mFiIdCard.getContent().trim())
				.addParams(mFiBirthday.getFormKey(), date1)
				.addParams(mFiComingDate.getFormKey(), date2)
				.addParams(mFiCompany.getFormKey(), mFiCompany.getContent().trim())
				.addParams(mFiPostion.getFormKey(), mFiPostion.getContent().trim())
				.addParams(mFiApplyProject.getFormKey(), mFiApplyProject.getContent().trim())
				.addParams("content", mEtContent.getText().toString().trim())
				.build().execute(new BaseStringCallback(sb.toString(),getActivity()) {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// The progress layer shown here is closed in onAfter, once the request has
				// finished.
				showProgressLayer("申请中,请稍候");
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
					// The body is parsed as BaseResponse<String>. On success a toast is shown and
					// the hosting activity finishes. Otherwise the server's message is shown, and
					// parse exceptions are printed and not shown to the user.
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields through the binder's unbind. A network callback still
		// running after this would see null views.
		ButterKnife.unbind(this);
	}
}
