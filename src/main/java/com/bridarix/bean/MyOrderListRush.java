package com.bridarix.bean;

import java.io.Serializable;

/**
 * One line item of an order (MyOrderRush.Data.list). Serializable, because MyOrderActivity passes
 * the list to MyOrderInforActivity as an Intent extra.
 */
public class MyOrderListRush implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 商品编号
	 */
	public String id;
	/**
	 * 商品图片
	 */
	public String icon;
	/**
	 * 购买数量
	 */
	public String num;
	/**
	 * 商品名称
	 */
	public String name;
	/**
	 * 商品价格
	 */
	public String source_price;
	/**
	 * 单位：1 瓶，其它 箱
	 */
	public String unit;

}
