/*
 * Gift reply: a list of entries, each with a name, price, date and status.
 */
package com.bridarix.bean;

import java.util.List;

public class MyGiftRush extends BaseRush{

	public class Data {
		public String name;
		public String price;
		public String date;
		public String status;
	}

	public List<Data> data;

}
