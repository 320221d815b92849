package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * 关于我们:免责声明
 */
public class DisclaimerActivity extends BaseActivity {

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
		((TextView) findViewById(R.id.tv_title)).setText("免责声明");
		((TextView) findViewById(R.id.tv_content)).setText("商品图片仅供参考，以实物为准。因网络中断、设备故障等不可抗力造成的服务中断或延误，本平台不承担责任。请理性饮酒，酒后请勿驾车。");
	}
}
