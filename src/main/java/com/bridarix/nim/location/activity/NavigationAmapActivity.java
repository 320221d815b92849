/*
 * Displays the destination address, longitude and latitude, each read as a string extra from the
 * launching Intent and prefixed with a label, with a back button that finishes the screen.
 */
package com.bridarix.nim.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridarix.activity.R;
import com.bridarix.base.BaseActivity;

/**
 * 门店导航：显示 StoreTheQueryActivity 传来的目的地（extras "address"、"longitude"、"latitude"）。
 * The map itself is a renderer; this screen shows the destination it was given.
 */
public class NavigationAmapActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.personal_navigation;
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Values are shown as passed, without parsing; a missing extra shows as the text null,
		// e.g. 经度：null.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_address)).setText("目的地：" + intent.getStringExtra("address"));
		((TextView) findViewById(R.id.tv_longitude)).setText("经度：" + intent.getStringExtra("longitude"));
		((TextView) findViewById(R.id.tv_latitude)).setText("纬度：" + intent.getStringExtra("latitude"));
	}
}
