package com.bridarix.shoppingmallbean;

import java.util.List;

/**
 * Reply of get_production_list: one page of products plus the banner photos.
 */
public class ProductionList {

	public Data data;

	public class Data {
		public List<Product> list;
		public List<Photo> photo;
	}

	public class Product {
		public String id;
		public String img;
		public String name;
		public String price;
		// 购买数量
		public int count;
	}

	public class Photo {
		public String url;
	}
}
