/*
 * Personal-centre reply: its data holds collect, coupon and order amounts as strings.
 */
package com.bridarix.bean;

public class PersonalCenterRush extends BaseRush{

	public class Data {
		public String collect_amount;
		public String coupon_amount;
		public String order_amount;
	}

	public Data data;

}
