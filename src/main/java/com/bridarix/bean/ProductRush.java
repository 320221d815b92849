/*
 * Product reply with an id both at the top level and inside data. Here photo holds a list of image
 * strings, where WineDetailRush has a single img.
 */
package com.bridarix.bean;

import java.util.List;

public class ProductRush extends BaseRush{

	public class Data {
		public String id;
		public String name;// 商品名称
		public List<String> photo;
		public String raw;// 原料
		public String price;
		public String alcohol;// 酒精浓度
		public String spec;// 规格
		public String origin;// 产地
		public String country;// 国家
		public String is_collect;// 是否收藏
	}

	public String id;
	public Data data;
}
