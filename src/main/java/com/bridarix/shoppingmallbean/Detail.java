package com.bridarix.shoppingmallbean;

/**
 * One order line: product id, quantity and unit (1 瓶, 2 箱).
 */
public class Detail {

	private String id;
	private String num;
	private int unit;

	public void setId(String id) {
		this.id = id;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}
}
