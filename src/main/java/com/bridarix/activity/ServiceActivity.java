/*
 * Supplies the terms of service page's title and body text for TextPageActivity to display.
 */
package com.bridarix.activity;

/**
 * 关于我们:服务条款
 */
public class ServiceActivity extends TextPageActivity {

	@Override
	protected String pageTitle() {
		return "服务条款";
	}

	@Override
	protected String pageText() {
		return "本平台为您提供酒品选购、下单送酒、钱包充值、积分兑换和朋友圈服务。下单前请核对商品、数量、收货地址和联系电话；订单送达后请当面验收，确认收货后再付款。";
	}
}
