/*
 * Reply listing records, each naming a goods item and its money_need together with an address,
 * name and phone.
 */
package com.bridarix.bean;

import java.util.List;

public class DHJLRush extends BaseRush{

	public class Data {
		public String id;
		public String address;
		public String name;
		public String img;
		public String money_need;
		public String goods_id;
		public String goods_name;
		public String goods_introduct;
		public String phone;
	}

	public List<Data> data;

	
}
