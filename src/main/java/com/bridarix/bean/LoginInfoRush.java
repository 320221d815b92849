/*
 * Login reply whose data object holds two tokens, a uid and profile strings such as nickname, sex
 * and birthday.
 */
package com.bridarix.bean;

public class LoginInfoRush extends BaseRush{

	public class Result {
		public String app_token;
		public String wy_token;
		public String uid;
		public String nickname;
		public String sex;
		public String icon;
		public String mobile;
		public String birthday;
	}

	public Result data;

}
