/*
 * A form for a new member's name, mobile, introducer, area, street address, grade and photo, sent
 * to the server as a MemberValueObject. onCreate binds the views, wires the listeners and then
 * calls loadValue, which here starts an empty member tied to the login organisation and user.
 * Subclasses override loadValue, getTitleText and getSaveAction to edit an existing member with
 * the same form. memberValue is shared state: the area dialog and the photo result write into it
 * at once. save copies the remaining fields into it after validation, posts it to getSaveAction,
 * and finishes with RESULT_OK on success.
 */
package com.privito.dbAppNZ4Android.activity.member.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.area.AreaInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.ImageUtil;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.addrAreaDialog.AddrAreaBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemMemberGradeInfo;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.pingYing.PinyingUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 新增会员:名称、手机、介绍人、地区、地址、等级,保存(memberAdd.action)后返回RESULT_OK
 */
public class MemberAddActivity extends Activity {
	protected TextView titleView;
	protected MyEditText memberNameView;
	protected MyEditText mobileView;
	protected MyEditText introMemberView;
	protected LinearLayout areaLayout;
	protected TextView areaAddressView;
	protected MyEditText addressView;
	protected DynamicItemMemberGradeInfo gradeView;
	protected MyImageView memberPhotoView;
	// 编辑中的会员
	protected MemberValueObject memberValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_info_edit_view);
		// The order matters: views must be found before listeners are set and before loadValue
		// runs, because an overriding loadValue may call showValue to fill them.
		bindComponent();
		bindInfoAndListener();
		loadValue();
	}

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		memberNameView = (MyEditText) findViewById(R.id.memberName);
		mobileView = (MyEditText) findViewById(R.id.mobile);
		introMemberView = (MyEditText) findViewById(R.id.introMember);
		areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
		areaAddressView = (TextView) findViewById(R.id.areaAddress);
		addressView = (MyEditText) findViewById(R.id.memberFullAddress);
		gradeView = (DynamicItemMemberGradeInfo) findViewById(R.id.memberGradeName);
		memberPhotoView = (MyImageView) findViewById(R.id.memberPhoto);
	}

	private void bindInfoAndListener() {
		titleView.setText(getTitleText());
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the member's current area. On a choice, the label and all
				// five area ids are updated together so they stay consistent. The area name itself
				// is copied from the label only in save.
				new AddrAreaBuilder(MemberAddActivity.this, getAreaInfo(), new AddrAreaBuilder.OnChooseAreaListener() {
					@Override
					public void onChooseArea(AreaInfo areaInfo) {
						areaAddressView.setText(areaInfo.getAreaAddress());
						memberValue.setProvinceId(areaInfo.getProvinceId());
						memberValue.setCityId(areaInfo.getCityId());
						memberValue.setCountyId(areaInfo.getCountyId());
						memberValue.setTownId(areaInfo.getTownId());
						memberValue.setVillageId(areaInfo.getVillageId());
					}
				}).show();
			}
		});
		// 照片:相册选取或拍照,上传后显示
		memberPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 opens the album and index 1 opens the camera. Both results come back
				// through onActivityResult.
				new AlertDialog.Builder(MemberAddActivity.this).setItems(new String[] { "相册选取", "拍照" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									ImageUtil.chooseImage(MemberAddActivity.this);
								} else if (which == 1) {
									ImageUtil.photoImage(MemberAddActivity.this);
								}
							}
						}).create().show();
			}
		});
		((Button) findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					save();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ImageUtil.returnImage handles the pick and camera results first. Only a successful
		// SAVE_IMAGE result that carries data updates the member's photo.
		ImageUtil.returnImage(this, requestCode, resultCode, data);
		if (requestCode == ImageUtil.SAVE_IMAGE && resultCode == RESULT_OK && data != null) {
			memberValue.setImageUrl(data.getStringExtra("saveImageAddr"));
			memberPhotoView.setImageURI(Uri.parse("remoteImage://" + memberValue.getImageUrl()));
		}
	}

	protected String getTitleText() {
		return "新增会员";
	}

	/**
	 * 新会员属于当前登录组织和用户
	 */
	protected void loadValue() {
		memberValue = new MemberValueObject();
		// The organisation code and name are filled in inside the callback, whenever getLoginOrg
		// invokes it.
		LoginUserInfo.getInstance().getLoginOrg(this, new FindLoginOrgCallback() {
			@Override
			public void callback(OrganizationValueObject loginOrg) {
				memberValue.setOrgCode(loginOrg.getOrgCode());
				memberValue.setOrgName(loginOrg.getOrgName());
			}
		});
		// The business person is set to the current user's code.
		memberValue.setBusPsn(LoginUserInfo.getInstance().getUserInfo().getUserCode());
	}

	/**
	 * 界面显示会员信息
	 */
	protected void showValue() {
		memberNameView.setValue(memberValue.getMemberName());
		mobileView.setValue(memberValue.getMobile());
		introMemberView.setValue(memberValue.getIntroMember());
		areaAddressView.setText(memberValue.getAreaName());
		addressView.setValue(memberValue.getAddress());
		gradeView.setValue(memberValue.getGradeno(), memberValue.getGradeName());
		// A photo is shown only for a non-blank URL. Otherwise the view keeps what the layout
		// gives it.
		if (memberValue.getImageUrl() != null && memberValue.getImageUrl().trim().length() != 0) {
			memberPhotoView.setImageURI(Uri.parse("remoteImage://" + memberValue.getImageUrl()));
		}
	}

	private AreaInfo getAreaInfo() {
		// Built from memberValue, so the area dialog starts at the member's current selection.
		AreaInfo result = new AreaInfo();
		result.setProvinceId(memberValue.getProvinceId());
		result.setCityId(memberValue.getCityId());
		result.setCountyId(memberValue.getCountyId());
		result.setTownId(memberValue.getTownId());
		result.setVillageId(memberValue.getVillageId());
		result.setAreaAddress(memberValue.getAreaName());
		return result;
	}

	/**
	 * 保存的请求
	 */
	protected String getSaveAction() {
		return "memberAdd.action";
	}

	private void save() {
		// Checks run in order and stop at the first failure with a toast: name, mobile present,
		// mobile format, area, grade.
		if (!memberNameView.valid()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "会员名称不能为空");
			return;
		}
		String mobile = mobileView.getValue();
		if (mobile.length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "手机号码不能为空");
			return;
		}
		if (!ToolUtil.isMobile(mobile)) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "手机号码验证错误,请输入正确的手机号.");
			return;
		}
		// The area is checked through its label text, because the label is what choosing an area
		// sets.
		if (ToolUtil.changeObject2String(areaAddressView.getText()).trim().length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "\"所在地区\"不能为空");
			return;
		}
		if (gradeView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择会员等级");
			return;
		}
		memberValue.setMemberName(memberNameView.getValue());
		// The py code is derived from the name with PinyingUtil.lowerCaseHeadByString, so it
		// changes whenever the name does.
		memberValue.setPyCode(PinyingUtil.lowerCaseHeadByString(memberValue.getMemberName()));
		memberValue.setMobile(mobile);
		memberValue.setIntroMember(introMemberView.getValue());
		memberValue.setAreaName(ToolUtil.changeObject2String(areaAddressView.getText()));
		memberValue.setAddress(addressView.getValue());
		// The full address joins the area label and the street address with no separator. For
		// example, area "A" and address "B" give "AB".
		memberValue.setFullAddress(memberValue.getAreaName() + addressView.getValue());
		memberValue.setGradeno(gradeView.getValue());
		memberValue.setGradeName(gradeView.getDisplayValue());
		// Only success is handled here: it shows a toast, sets RESULT_OK for the caller and closes
		// the form.
		RequestUtil.sendRequestInfo(this, getSaveAction(), memberValue, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "保存成功");
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
