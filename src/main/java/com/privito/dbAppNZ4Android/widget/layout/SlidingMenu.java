/*
 * Shows a full-screen overlay holding a side panel above an activity's content. attachToActivity
 * adds the overlay, setMenu supplies the panel, and setMode and setBehindOffsetRes position it;
 * all three reapply layout, so any call order works. Visibility is the only open/closed state:
 * toggle, showMenu and showContent flip it, and a tap on the overlay outside the panel closes it.
 */
package com.privito.dbAppNZ4Android.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 查询页面的侧边菜单(查询条件):覆盖在页面内容之上,toggle()显示或隐藏
 */
public class SlidingMenu extends FrameLayout {
	/** 菜单在左侧 */
	public static final int LEFT = 0;
	/** 菜单在右侧 */
	public static final int RIGHT = 1;

	private View menuView;
	private int mode = LEFT;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		// Starts hidden, so the panel appears only after showMenu or toggle.
		setVisibility(View.GONE);
		// 菜单外的区域点击时隐藏菜单
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * 设置菜单内容
	 */
	public void setMenu(int layout) {
		setMenu(LayoutInflater.from(getContext()).inflate(layout, this, false));
	}

	public void setMenu(View view) {
		if (menuView != null) {
			removeView(menuView);
		}
		menuView = view;
		// A clickable panel consumes its own taps, so they never reach the overlay's listener and
		// do not close the menu.
		menuView.setClickable(true);
		addView(menuView);
		layoutMenu();
	}

	public View getMenu() {
		return menuView;
	}

	/**
	 * 加到页面内容之上
	 */
	public void attachToActivity(Activity activity) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param mode 0:左侧 1:右侧
	 */
	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	/**
	 * 菜单显示时露出的页面宽度
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	/**
	 * Gives the panel gravity on the chosen side and a margin of behindOffset on the other side.
	 * Example: RIGHT with 200 px on a 1080 px overlay puts the panel in the right 880 px and
	 * leaves the left 200 px tappable to close it. Any mode other than RIGHT is laid out as LEFT.
	 */
	private void layoutMenu() {
		if (menuView != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
			if (mode == RIGHT) {
				params.leftMargin = behindOffset;
			} else {
				params.rightMargin = behindOffset;
			}
			menuView.setLayoutParams(params);
		}
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		setVisibility(View.VISIBLE);
		// Raises the overlay above sibling views added to the content frame after it.
		bringToFront();
	}

	public void showContent() {
		setVisibility(View.GONE);
	}

	/**
	 * 显示或隐藏菜单
	 */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
