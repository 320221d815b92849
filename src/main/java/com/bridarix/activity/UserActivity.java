/*
 * Supplies the user agreement page's title and body text for TextPageActivity to display.
 */
package com.bridarix.activity;

/**
 * 关于我们:用户协议
 */
public class UserActivity extends TextPageActivity {

	@Override
	protected String pageTitle() {
		return "用户协议";
	}

	@Override
	protected String pageText() {
		return "使用本应用即表示您同意本协议。请用本人手机号登录并妥善保管账号；您发布的内容须真实合法，不得侵害他人权益。未满十八周岁者不得购买酒类商品。";
	}
}
