/*
 * Collection reply: a list of items, each with an id, name, price and img.
 */
package com.bridarix.bean;

import java.util.List;

public class MyCollectRush extends BaseRush{

	public class Data {
		public String id;
		public String name;
		public String price;
		public String img;
	}

	public List<Data> data;

}
