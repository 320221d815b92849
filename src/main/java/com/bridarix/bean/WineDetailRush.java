package com.bridarix.bean;

public class WineDetailRush extends BaseRush{

	/**
	 * Same product fields as ProductRush.Data, but flat and with a single img.
	 */
	public String id;
	public String name;// 商品名称
	public String img;// first图片
	public String raw;// 原料
	public String price;
	public String alcohol;// 酒精浓度
	public String spec;// 规格
	public String origin;// 产地
	public String country;// 国家
	public String is_collect;// 是否收藏

}
