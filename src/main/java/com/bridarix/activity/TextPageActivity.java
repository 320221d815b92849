package com.bridarix.activity;

import android.view.View;
import android.widget.TextView;

import com.bridarix.base.BaseActivity;

/**
 * A page of text with a title and a back button; the about pages and the points rules are such pages.
 */
public abstract class TextPageActivity extends BaseActivity {

	protected abstract String pageTitle();

	protected abstract String pageText();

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
		((TextView) findViewById(R.id.tv_title)).setText(pageTitle());
		((TextView) findViewById(R.id.tv_content)).setText(pageText());
	}
}
