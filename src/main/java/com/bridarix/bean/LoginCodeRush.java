/*
 * Reply whose data object holds a code and a Lock_time string.
 */
package com.bridarix.bean;

public class LoginCodeRush extends BaseRush{

	public class Data {
		public String code;
		public String Lock_time;
	}

	public Data data;
}
