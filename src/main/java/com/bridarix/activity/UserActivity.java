package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * 关于我们:用户协议
 */
public class UserActivity extends BaseActivity {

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
		((TextView) findViewById(R.id.tv_title)).setText("用户协议");
		((TextView) findViewById(R.id.tv_content)).setText("使用本应用即表示您同意本协议。请用本人手机号登录并妥善保管账号；您发布的内容须真实合法，不得侵害他人权益。未满十八周岁者不得购买酒类商品。");
	}
}
