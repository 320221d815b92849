package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * 关于我们:服务条款
 */
public class ServiceActivity extends BaseActivity {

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
		((TextView) findViewById(R.id.tv_title)).setText("服务条款");
		((TextView) findViewById(R.id.tv_content)).setText("本平台为您提供酒品选购、下单送酒、钱包充值、积分兑换和朋友圈服务。下单前请核对商品、数量、收货地址和联系电话；订单送达后请当面验收，确认收货后再付款。");
	}
}
