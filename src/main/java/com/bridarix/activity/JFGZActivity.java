package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * 积分规则界面
 */
public class JFGZActivity extends BaseActivity {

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
		((TextView) findViewById(R.id.tv_title)).setText("积分规则");
		((TextView) findViewById(R.id.tv_content)).setText("积分可在积分商城兑换礼品。兑换时从您的积分中扣除该礼品所需的积分；积分少于所需积分时不能兑换。兑换的礼品按您确认的收货信息送出，兑换记录可在“兑换记录”中查看。积分不可转让，也不能兑换现金。");
	}
}
