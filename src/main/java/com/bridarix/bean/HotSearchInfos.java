package com.bridarix.bean;

import java.util.List;

/**
 * Reply of search_productions: number of hits and the products found.
 */
public class HotSearchInfos {

	public Data data;

	public class Data {
		public String number;
		public List<Product> list;
	}

	public class Product {
		public String id;
		public String img;
		public String name;
		public String price;
	}
}
