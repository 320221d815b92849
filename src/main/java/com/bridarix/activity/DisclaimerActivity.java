/*
 * Supplies the disclaimer page's title and body text, which TextPageActivity shows in its layout.
 */
package com.bridarix.activity;

/**
 * 关于我们:免责声明
 */
public class DisclaimerActivity extends TextPageActivity {

	@Override
	protected String pageTitle() {
		return "免责声明";
	}

	@Override
	protected String pageText() {
		return "商品图片仅供参考，以实物为准。因网络中断、设备故障等不可抗力造成的服务中断或延误，本平台不承担责任。请理性饮酒，酒后请勿驾车。";
	}
}
