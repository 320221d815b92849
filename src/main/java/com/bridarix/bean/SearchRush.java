/*
 * Search reply: a list of entries, each with an id and a word.
 */
package com.bridarix.bean;

import java.util.List;

public class SearchRush extends BaseRush{

	public class Data {
		public String id;
		public String word;
	}

	public List<Data> data;

}
