package com.bridarix.bean;

import java.util.List;

/**
 * 门店查询 (get_shop_list)
 */
public class StoreTheQueryRush extends BaseRush {

	public static class Data {
		public String name;//门店名称
		public String img;//门店图片
		public String address;//门店地址
		public String mobile;//联系电话
		public String longitude;//经度
		public String latitude;//纬度
	}

	public List<Data> data;

}
