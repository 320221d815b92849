/*
 * Supplies the title and body text of the about page to TextPageActivity.
 */
package com.bridarix.activity;

/**
 * 关于我们:关于
 */
public class AboutActivity extends TextPageActivity {

	@Override
	protected String pageTitle() {
		return "关于我们";
	}

	@Override
	protected String pageText() {
		return "本应用是一家线上酒行：选酒下单、送酒上门、钱包充值、积分商城和朋友圈，都在一个应用里。";
	}
}
