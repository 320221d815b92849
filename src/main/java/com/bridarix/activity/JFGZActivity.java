/*
 * Supplies the title and text of the points rules page, which TextPageActivity's layout displays.
 */
package com.bridarix.activity;

/**
 * 积分规则界面
 */
public class JFGZActivity extends TextPageActivity {

	@Override
	protected String pageTitle() {
		return "积分规则";
	}

	@Override
	protected String pageText() {
		return "积分可在积分商城兑换礼品。兑换时从您的积分中扣除该礼品所需的积分；积分少于所需积分时不能兑换。兑换的礼品按您确认的收货信息送出，兑换记录可在“兑换记录”中查看。积分不可转让，也不能兑换现金。";
	}
}
