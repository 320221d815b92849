/*
 * Status fields shared by the replies that extend it; BaseParams.succeeded reads state_code, and
 * "1000" means success.
 */
package com.bridarix.bean;

public class BaseRush {

	public String state_code;
	public String description;
	public String time_stamp;

}
