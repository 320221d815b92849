package com.bridarix.bean;

import java.util.List;

public class MyOtherShopRush extends BaseRush {

	/**
	 * id: 商品兑换 ID,
	 * img: 商品图片,
	 * money_need: 所需点数,
	 * goods_name: 商品名称,
	 * goods_instroduct: 商品简介
	 */
	public class list {
		public String id;
		public String img;
		public String money_need;
		public String goods_name;
		public String goods_instroduct;
	}
	
	/**
	 * myscore: 点数
	 */
	public class Data{
		/**
		 * Field and element type share the name list; inside List<> it means the class.
		 */
		public List<list> list;
		public String myscore;
	}
	public Data data;
}
