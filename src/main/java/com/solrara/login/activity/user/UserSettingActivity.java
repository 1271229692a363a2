/*
 * Shows the signed-in user's stored profile and lets the user change it. init and initData read
 * the UserVo from BaseDbHelper and fill the rows. Nickname, real name, phone and password are
 * edited in other activities, and onResume rereads the record when the user comes back. Sex,
 * birthday and address are picked in dialogs and sent through UserHttpClient.userUpdateProfileNew;
 * on success the value is saved through UserProxy and the user field is reloaded. A new avatar
 * goes from the camera or album, through cropping in onActivityResult, to UploadImageFragment; the
 * result returns as an EventBus event, then upload() and the handler finish the job.
 */
package com.solrara.login.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.BaseFragmentActivity;
import com.solrara.lib.adapter.DialogItemAdapter;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.event.UploadToQiniuEvent;
import com.solrara.lib.fragment.UploadImageFragment;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.manager.AddressManager;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.utils.ViewFindUtils;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.lib.widget.DatePickerView;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.lib.widget.wheel.CityPicker;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class UserSettingActivity extends BaseFragmentActivity implements View.OnClickListener, IInt {

	/**
	 * Clickable rows of the profile screen; manlly and womanlly instead belong to the sex dialog
	 * and are bound again each time it opens.
	 */
	private LinearLayout head_click, nickname_click, sex_click, birthday_click, mobilephone_click, address_click,
			password_click, realname_click,manlly,womanlly;
	/**
	 * Cached copy of the stored user: replaced from BaseDbHelper in init, onResume and after each
	 * successful update, and cleared in onDestroy.
	 */
	private UserVo user;
	private TextView nameTxt, mobilePhoneTxt, addressTxt, realNameTxt,sexTxt,birthdayTxt;
	private View headArrow,nickArrow,sexArrow,birthdayArrow,mobile_arrow,addres_arrow,realname_arrow,endLine;
	private CircleUserHeadView user_circle;

	/**
	 * Output file of the camera, set when "拍照" is chosen and read back on REQUEST_CAMERA_PIC.
	 */
	private File cameraTempFile;
	/**
	 * Output file of the crop step, set when cropping starts and uploaded on REQUEST_CUT_PIC; both
	 * temp files are deleted in onDestroy.
	 */
	private File cutTempFile;
	public static final int N_REQUEST_CODE = 1;
	private UploadImageFragment uploadImageFragment;
	public static final String NICKNAME = "nickname_modified";
	public static final int N_RESULT_CODE = 1;
	private LoadingDialog pDialog;
	/**
	 * Message code that upload() sends to handler after the server accepts a new avatar URL.
	 */
	public static final int SUCCESS = 100;
	private AlertDialog dialog;
	/**
	 * Selection in the sex dialog: seeded from user.sex_id by initData, toggled by the dialog rows
	 * and read by updateSex.
	 */
	private boolean isMan; // 是否是男的
	private Button btn_man,btn_women;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_activity_user);
		// Must follow setContentView because init looks views up by id.
		init();
		initTopBar();
		loadAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so onEventMainThread receives upload
		// results only while this screen is in the foreground.
		EventBus.getDefault().register(this);
		// Reloads the field from the database, so edits saved by the nickname, phone and real-name
		// screens show up on return and the screens opened next start from them.
		user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,
				UserVo.class);
		// With no stored user the screen closes; init has then left every view field unset, so
		// none is touched here.
		if (user == null) {
			finish();
		} else {
			nameTxt.setText(user.getNickname());
			// Shown masked by getPhone, the same as in initData.
			mobilePhoneTxt.setText(getPhone(user.phone));
			realNameTxt.setText(user.real_name);
		}
	}

	private void loadAddress() {
		AddressManager.getInstance().saveAddressData(UserSettingActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTitleTxt(getString(R.string.title_edit));
		toptitlebarview.showActionBtn0(View.GONE);
	}

	@Override
	public void init() {
		// Views are bound only when a stored user exists; otherwise every view field stays null
		// and onResume closes the screen.
		user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,
				UserVo.class);

		if (user != null) {
			head_click = (LinearLayout) findViewById(R.id.head_click);
			head_click.setOnClickListener(this);
			headArrow = findViewById(R.id.head_arrow);

			nickname_click = (LinearLayout) findViewById(R.id.nickname_click);
			nameTxt = (TextView) findViewById(R.id.nameTxt);
			nickArrow = findViewById(R.id.nick_arrow);

			sex_click = (LinearLayout) findViewById(R.id.sex_click);
			sexTxt = (TextView) findViewById(R.id.sexTxt);
			sexArrow = findViewById(R.id.sex_arrow);

			birthday_click = (LinearLayout) findViewById(R.id.birthday_click);
			birthdayTxt =(TextView) findViewById(R.id.birthdayTxt);
			birthdayArrow =findViewById(R.id.birthday_arrow);

			mobilephone_click = (LinearLayout) findViewById(R.id.mobilephone_click);
			mobilePhoneTxt = (TextView) findViewById(R.id.mobilePhoneTxt);
			mobile_arrow = findViewById(R.id.mobile_arrow);

			address_click = (LinearLayout) findViewById(R.id.address_click);
			addressTxt = (TextView) findViewById(R.id.addressTxt);
			addres_arrow = findViewById(R.id.addres_arrow);

			realname_click = (LinearLayout) findViewById(R.id.realname_click);
			realNameTxt = (TextView) findViewById(R.id.realNameTxt);
			realname_arrow = findViewById(R.id.realname_arrow);

			user_circle = (CircleUserHeadView) findViewById(R.id.user_circle);

			password_click = (LinearLayout) findViewById(R.id.password_click);
			endLine = findViewById(R.id.view_end_line);
			head_click.setOnClickListener(this);
			nickname_click.setOnClickListener(this);
			sex_click.setOnClickListener(this);
			password_click.setOnClickListener(this);
			mobilephone_click.setOnClickListener(this);
			address_click.setOnClickListener(this);
			// birthday_click is not wired here; initData attaches its listener only when no
			// birthday is stored.
			realname_click.setOnClickListener(this);
			uploadImageFragment = new UploadImageFragment();

			// Users with isOtherLogin set lose the password row, and onClick also ignores their
			// taps on the avatar and nickname rows.
			setEditable(!user.isOtherLogin);
			initData();
		}
	}

	private void setEditable(boolean isEdit) {
		int visibility = isEdit ? View.VISIBLE : View.GONE;
		password_click.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {

		// One listener serves both the screen rows and the two rows inside the sex dialog, told
		// apart by view id.
		if (v.getId() == R.id.head_click) {
			if (!user.isOtherLogin) {
				btnImgUpload(head_click);
			}
		} else if (v.getId() == R.id.nickname_click) {
			if (!user.isOtherLogin) {
				gotoNicknameModifyAct();
			}
		} else if (v.getId() == R.id.sex_click) {
			showSexChooseDialog();
		} else if (v.getId() == R.id.birthday_click) {
			// Also checks the displayed text, so once a birthday is confirmed in this session the
			// picker no longer opens, even though the listener is still attached.
			if (CommonUtil.isNull(birthdayTxt.getText().toString().trim())){
				showDateChooseDialog();
			}
		} else if (v.getId() == R.id.password_click) {
			Intent intent = new Intent(UserSettingActivity.this,
					ChangPassWordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.mobilephone_click) {
			gotoMobilePhoneAct();
		} else if (v.getId() == R.id.address_click) {
			showAddressChooseDialog();
		} else if (v.getId() == R.id.realname_click) {
			gotoRealNameModifyAct();
		} else if (v.getId() == R.id.manlly){
			isMan = true;
			btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
			btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);
		}else if (v.getId() == R.id.womanlly){
			isMan=false;
			btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
			btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);
		}
	}

	private void initData(){
		if (user!=null){
			if (TextUtils.isEmpty(user.getNickname())) {
				nameTxt.setText("");
			} else {
				nameTxt.setText(user.getNickname());
			}
			if (!TextUtils.isEmpty(user.getHeadUrl())) {
				user_circle.setHeadImg(user.getUserId(), user.getHeadUrl());
			}
			// An empty sex shows no text but leaves isMan false, so the dialog opens with the
			// female option checked.
			if(TextUtils.isEmpty(user.sex_id)) {
				sexTxt.setText("");
				isMan=false;
			}else {
				// Only the exact string "男" counts as male; any other value leaves isMan false.
				isMan= user.sex_id.equals("男")?true:false;
				sexTxt.setText(user.sex_id);
			}
			// With a birthday stored, the arrow is hidden and no click listener is attached, which
			// makes the row read-only.
			if (TextUtils.isEmpty(user.birthday)) {
				birthdayTxt.setText("");
				birthday_click.setOnClickListener(this);
			}else {
				birthdayArrow.setVisibility(View.INVISIBLE);
				birthdayTxt.setText(user.birthday);
			}
			if (!CommonUtil.isNull(user.phone)){
				String phone =getPhone(user.phone);
				mobilePhoneTxt.setText(phone);
			}
			// The address shows only when province, city and county are all set; a missing country
			// becomes "中国", so "广东", "广州", "天河" display as "中国-广东-广州-天河".
			if (!CommonUtil.isNull(user.province)
					&& !CommonUtil.isNull(user.city)
					&& !CommonUtil
					.isNull(user.county)) {
				String country;
				if (CommonUtil.isNull(user.country)) {
					country = "中国";
				} else {
					country = user.country;
				}
				addressTxt.setText(country + "-"
						+ user.province + "-"
						+ user.city
						+ "-" + user.county);
			}
			if (!CommonUtil.isNull(user.real_name)){
				realNameTxt.setText(user.real_name);
			}
		}
	}

	/**
	 * Keeps the first three characters and everything from index 7 onward: "12345678901" becomes
	 * "123****8901". A null or empty value is returned unchanged.
	 */
	private String getPhone(String phone){
		if (!CommonUtil.isNull(phone)){
			phone = phone.substring(0,3)+"****"+phone.substring(7,phone.length());
		}
		return phone;
	}

	/**
	 * Reads the nickname again from the database rather than from the user field, and passes it
	 * under "key_name".
	 */
	private void gotoNicknameModifyAct() {
		UserVo user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,
				UserVo.class);
		Intent intent = new Intent();
		intent.setClass(this, ActNicknameModify.class);
		intent.putExtra("key_name", user.getNickname());
		startActivity(intent);
	}

	/**
	 * Uses the same "key_name" extra as the nickname screen, but carries the real name.
	 */
	private void gotoRealNameModifyAct() {
		UserVo user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,
				UserVo.class);
		Intent intent = new Intent();
		intent.setClass(this, ActUserRealName.class);
		intent.putExtra("key_name", user.real_name);
		startActivity(intent);
	}

	/**
	 * Unlike the two methods above, this takes the phone from the cached user field.
	 */
	private void gotoMobilePhoneAct() {
		Intent intent = new Intent();
		intent.setClass(this, ActMobilePhone.class);
		intent.putExtra("phone", user.phone);
		startActivity(intent);
	}


	/**
	 * 生日选择对话框
	 */
	private void showDateChooseDialog() {
		// The picker spans 1900 to the current year and starts at 1990-01-01 unless the row
		// already shows a date.
		Calendar calendar = Calendar.getInstance();
		int yearEnd = calendar.get(Calendar.YEAR);
		int yearStart = 1900;
		String date = "1990-01-01";
		if (!TextUtils.isEmpty(birthdayTxt.getText())) {
			date = birthdayTxt.getText().toString();
		}
		final GeneralDialog dialog = new GeneralDialog(this);

		final DatePickerView view = new DatePickerView(this, yearStart, yearEnd, date);
		view.setLoop(false, true, true);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(view);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69f);
		dialog.setTitle("修改生日");
		// Confirming does not save yet; it opens a second confirmation and passes this dialog so
		// it can be closed after a successful update.
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				showBirthdayConfirmDialog(view.getSelectedDate(),dialog);
			}
		});
		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The width is set after show(), making the dialog as wide as the screen.
		dialog.getWindow().setLayout(BaseConfig.screenWidth, LayoutParams.WRAP_CONTENT);
	}

	/** 生日选择确认对话框 */
	private void showBirthdayConfirmDialog(final String dateDesc, final GeneralDialog callbackDialog){
		// callbackDialog, the picker, stays open while the request runs and is closed only on
		// success, so after a failure the user can pick again at once.
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitle("确认生日？");
		dialog.setContent("生日与你的权益相关，输入后不可修改");
		dialog.setNegativeButton("重新选择", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// The date is shown before the server answers; onFailure clears it again.
				birthdayTxt.setText(dateDesc);
				// userUpdateProfileNew is positional: the head URL is third, the birthday fourth,
				// province, city and county seventh to ninth, and sex last before the listener,
				// with null in every unused slot here and in the other callers.
				UserHttpClient.userUpdateProfileNew(UserSettingActivity.this, null, null, null, dateDesc, null, null, null, null, null, null, null, new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo, JSONObject response) {
						CustomToast.createToast(UserSettingActivity.this, getResources().getString(R.string.success_update_brithday), CustomToast.TOAST_SUCCESS).show();
						// Keeps the local user record, and the screen's copy that initData reads, in
						// step with the server, since a birthday cannot be changed later.
						UserProxy.saveData2UserVo("MB.MasterOfDesigner.Birthday",dateDesc);
						user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
						birthdayArrow.setVisibility(View.INVISIBLE);
						callbackDialog.dismiss();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						CustomToast.createToast(UserSettingActivity.this,CommonUtil.isNull(msg)?"生日更新失败":msg,CustomToast.TOAST_FAIL).show();
						birthdayTxt.setText("");
					}
				});
				// The confirmation closes as soon as the request is sent, before its result
				// arrives.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 地区选择对话框
	 */
	private void showAddressChooseDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_city_picker, null);
		final CityPicker cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
		cityPicker.setRegion(user.province,user.city,user.county);
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(view);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69f);
		dialog.setTitle("区域");
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// getCityName must hold at least three "-"-separated parts, e.g. "广东-广州-天河" gives
				// province "广东", city "广州" and county "天河".
				String province = cityPicker.getCityName().split("-")[0];
				String city = cityPicker.getCityName().split("-")[1];
				String county = cityPicker.getCityName().split("-")[2];

				UserHttpClient.userUpdateProfileNew(UserSettingActivity.this, null, null, null, null, null, null, province, city, county, null, null, new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo, JSONObject response) {
						CustomToast.createToast(UserSettingActivity.this,
								"地址更新成功", CustomToast.TOAST_SUCCESS).show();
						// Shows the picker's three-part name, without the country prefix that
						// initData adds.
						addressTxt.setText(cityPicker.getCityName());
						UserProxy.saveData2UserVo("update_address",cityPicker.getCityName());
						user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);

					}

					@Override
					public void onFailure(int errorCode, String msg) {
						CustomToast.createToast(UserSettingActivity.this,
								CommonUtil.isNull(msg)?"地址更新失败":msg,
								CustomToast.TOAST_FAIL).show();
					}
				});
				// The dialog closes right after sending; the result only shows as a toast.
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setLayout(BaseConfig.screenWidth, LayoutParams.WRAP_CONTENT);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored; any temp file they left is still deleted in
		// onDestroy.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri;
			switch (requestCode) {
				case CommonUtil.REQUEST_SELECT_PIC: // picked from album, crop next
					if (data != null) {
						// cutTempFile now points to the file the crop activity will write.
						cutTempFile = CommonUtil.startCutPic(this, data.getData(), 480);
					}
					break;
				case CommonUtil.REQUEST_CAMERA_PIC: // taken by camera, crop next
					if (cameraTempFile != null) {
						cutTempFile = CommonUtil.startCutPic(this, Uri.fromFile(cameraTempFile), 480);
					}
					break;
				case CommonUtil.REQUEST_CUT_PIC: // cropped, upload
					// The loading dialog stays up until the handler gets SUCCESS, upload() fails,
					// or the upload event comes back with an empty URL.
					createDialog();
					uri = Uri.fromFile(cutTempFile);
					// The upload result is not returned here; it arrives later as an
					// UploadToQiniuEvent in onEventMainThread.
					uploadImageFragment.upToQiniu(uri);
					break;
			}
		}
	}

	/**
	 * The view argument is not read; the picture dialog opens only for a user with a non-empty id.
	 */
	public void btnImgUpload(View v) {
		if (!TextUtils.isEmpty(user.getUserId())) {
			showPictureDialog();
		}
	}

	public void showPictureDialog() {
		String[] stringItems = { "拍照", "从手机相册选择" };
		final DialogItemAdapter adapter = new DialogItemAdapter(this, stringItems);
		final AlertDialog dialog = new AlertDialog.Builder(this).setAdapter(adapter, null).create();
		dialog.setCanceledOnTouchOutside(true);
		adapter.setOnItemClickListener(new DialogItemAdapter.OnDialogItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Item 0 starts the camera and keeps its file for the REQUEST_CAMERA_PIC step;
				// item 1 opens the album.
				if (position == 0) {
					dialog.dismiss();
					cameraTempFile = CommonUtil.cameraPic(UserSettingActivity.this);
				} else if (position == 1) {
					dialog.dismiss();
					CommonUtil.selectPics(UserSettingActivity.this);
				}

			}
		});
		dialog.show();
	}

	/**
	 * 性别
	 */
	public void showSexChooseDialog() {

		// Each opening inflates a fresh layout and rebinds the four fields, so onClick always acts
		// on the views of the newest dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.u_dialog_sex, null);
		manlly = (LinearLayout) ViewFindUtils.find(view, R.id.manlly);
		womanlly = (LinearLayout) ViewFindUtils.find(view, R.id.womanlly);
		btn_man = (Button) ViewFindUtils.find(view, R.id.btn_man);
		btn_women = (Button) ViewFindUtils.find(view, R.id.btn_women);
		manlly.setOnClickListener(this);
		womanlly.setOnClickListener(this);
		// The checks reflect isMan; cancelling after a tap leaves isMan at the tapped value, and
		// the next opening shows that value.
		btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
		btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);

		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		dialog.widthScale(0.85f);
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(view);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69f);
		dialog.setTitle("性别");
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// Shown at once. updateSex restores the stored sex if the server rejects it.
				sexTxt.setText(isMan?"男":"女");
				updateSex();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void updateSex(){
		// The sex is taken from isMan when the request starts, and the same string is saved on
		// success.
		final String sex = isMan?"男":"女";
		UserHttpClient.userUpdateProfileNew(this, null, null, null, null, null, null, null, null, null, null, sex, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				CustomToast.createToast(UserSettingActivity.this,getResources().getString(R.string.success_update_sex), CustomToast.TOAST_SUCCESS).show();
				UserProxy.saveData2UserVo("MB.MasterOfDesigner.Gender",sex);
				// Reloaded so the failure branch of a later change restores this value.
				user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				CustomToast.createToast(UserSettingActivity.this,CommonUtil.isNull(msg)?"性别更新失败":msg,CustomToast.TOAST_FAIL).show();
				// Back to the stored sex, as initData shows it.
				isMan = "男".equals(user.sex_id);
				sexTxt.setText(user.sex_id);
			}
		});
	}

	/**
	 * url is the full address, QINIU_DOMAIN followed by the key from the upload event.
	 */
	private void upload(final String url){
		UserHttpClient.userUpdateProfileNew(UserSettingActivity.this, null, null, url, null, null, null, null, null, null, null, null, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				// The new URL goes into both the stored record and the cached user field, so the
				// handler's initData draws the new avatar.
				UserVo user = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
				user.headPortrait = url;
				UserSettingActivity.this.user.headPortrait = url;
				BaseDbHelper.getInstance().saveVo(UserVo.class, user);

				// 更新im头像
				UserProxy.updateHeadImage(UserSettingActivity.this,url);
				// handler was created with the activity on the main thread, so closing the dialog
				// and redrawing happen there.
				handler.sendEmptyMessage(SUCCESS);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// On failure the loading dialog closes and BaseErrorCode picks the message from
				// the error code.
				closeLoadingDialog();
				BaseErrorCode.showErrorMsg(UserSettingActivity.this,errorCode,msg);
			}
		});
	}

	private void createDialog(){
		createLoadingDialog(getString(R.string.discuss_dialog_title),true).show();
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread; an empty URL in the event
	 * means the upload failed.
	 */
	public void onEventMainThread(UploadToQiniuEvent event){
		if (!TextUtils.isEmpty(event.url)){
			upload(BaseConfig.QINIU_DOMAIN+event.url);
		}else {
			CustomToast.createToast(UserSettingActivity.this,"头像上传失败",CustomToast.TOAST_FAIL).show();
			closeLoadingDialog();
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case SUCCESS:
					closeLoadingDialog();
					CustomToast.createToast(UserSettingActivity.this, "头像上传成功", CustomToast.TOAST_SUCCESS).show();
					// Tells the tab named "tab_collocation_published" to refresh, then redraws
					// this screen from the updated user.
					EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
					initData();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temp files from the camera and the crop are removed when the screen is destroyed,
		// whether or not an upload finished.
		user = null;
		if (cameraTempFile != null) {
			cameraTempFile.delete();
			cameraTempFile = null;
		}
		if (cutTempFile != null) {
			cutTempFile.delete();
			cutTempFile = null;
		}
	}
}
