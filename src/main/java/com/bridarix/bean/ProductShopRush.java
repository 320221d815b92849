/*
 * Reply with one product's id, name, img and price beside the status fields.
 */
package com.bridarix.bean;

public class ProductShopRush extends BaseRush{

	public String id;
	public String name;
	public String img;
	public String price;

}
