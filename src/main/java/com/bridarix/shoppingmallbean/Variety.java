package com.bridarix.shoppingmallbean;

import java.util.List;

/**
 * Reply of get_production_type, get_production_area and get_price_interval: the filter options.
 */
public class Variety {

	public List<Data> data;

	public class Data {
		public String id;
		public String name;
	}
}
