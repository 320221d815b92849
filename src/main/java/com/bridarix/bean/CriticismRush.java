/*
 * Rating reply for one staff member; unlike its siblings it declares the three status fields
 * itself instead of extending BaseRush.
 */
package com.bridarix.bean;

public class CriticismRush
 {

	public class Data {
		public String staff_account;
		public String pack_score;
		public String service_score;
		public String speed_score;
		public String staff_icon;
		public String staff_name;
	}

	public Data data;
	public String state_code;
	public String description;
	public String time_stamp;

}
