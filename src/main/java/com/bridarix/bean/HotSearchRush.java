/*
 * Hot-search reply: an id and a name beside the BaseRush status fields.
 */
package com.bridarix.bean;

public class HotSearchRush extends BaseRush{

	public String id;
	public String name;

}
