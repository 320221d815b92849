/*
 * Plain holder for one cart row: six string values that mirror the columns of the student table,
 * with getters and setters, plus a tick flag kept only in memory.
 */
package com.bridarix.db.domain;

/**
 * One row of the local cart table "student". isChecked is not stored: every row starts ticked.
 */
public class KeepBean {

	private String product_id;
	private String name;
	/**
	 * price and count are text, as the table stores them; parse them before doing any arithmetic.
	 */
	private String price;
	private String count;
	private String unit;
	private String img;
	private boolean isChecked = true;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
