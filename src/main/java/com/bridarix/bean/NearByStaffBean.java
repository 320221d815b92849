/*
 * Reply for nearby staff that declares its own status fields instead of extending BaseRush. Each
 * Data entry holds a position as latitude and longitude strings and a client_id. It also holds two
 * lists: Staff_info records for staff, and Working records shaped like order rows.
 */
package com.bridarix.bean;

import java.util.List;

public class NearByStaffBean {

	public String state_code;
	public String description;
	public String time_stamp;

	public List<Data> data;

	public class Data {
		/**
		 * The coordinates stay strings, so they must be parsed before any distance maths.
		 */
		public String latitude;
		public String longitude;
		public String client_id;
		public List<Staff_info> staff_info;
		public List<Working> working;
	}

	public class Staff_info {
		public String id;
		public String mobile;
		public String name;
		public String sex;
		public String icon_server_url;
		public String admin;
		public String status;
		public String add_date;
		public String modi_date;
		public String city_id;
		public String province_id;
		public String district_id;
		public String salt;
		public String passwd;
		public String identity_num;
		public String history_num;
		public String icon_path_url;
		public String address;
	}

	public class Working {
		public String id;
		public String address_id;
		public String customer_id;
		public String staff_id;
		public String order_num;
		public String add_date;
		public String appoint_date;
		public String deal_date;
		public String status;
		public String type;
		public String deal;
		public String amount;
	}

}
