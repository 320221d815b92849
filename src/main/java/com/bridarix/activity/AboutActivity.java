package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * 关于我们:关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.personal_text_page;
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.tv_title)).setText("关于我们");
		((TextView) findViewById(R.id.tv_content)).setText("本应用是一家线上酒行：选酒下单、送酒上门、钱包充值、积分商城和朋友圈，都在一个应用里。");
	}
}
