/*
 * Order reply holding a list of orders. Each order carries its own fields, a nested Address_info
 * for the address and a list of MyOrderListRush lines. Amounts, dates and ids all stay strings as
 * the reply gives them, so any sum or comparison needs parsing first.
 */
package com.bridarix.bean;

import java.util.List;

public class MyOrderRush extends BaseRush{

	public static class Data {
		/**
		 * 订单编号
		 */
		public String id;

		/**
		 * 订单号
		 */
		public String order_num;

		/**
		 * 订单创建时间
		 */
		public String add_date;

		/**
		 * 会员编号 顾客ID
		 */
		public String customer_id;

		/**
		 * 预约时间
		 */
		public String appoint_date;

		/**
		 * 订单状态
		 */
		public String status;

		/**
		 * 订单支付类型
		 */
		public String type;

		/**
		 * 支付方式字符串
		 */
		public String deal;

		/**
		 * 成交时间
		 */
		public String deal_date;

		/**
		 * 地址编号
		 */
		public String address_id;

		/**
		 * 订单金额
		 */
		public String amount;

		/**
		 * The full address record sits alongside the bare address_id above. Both come from the
		 * reply, and nothing here checks that they agree.
		 */
		public Address_info address_info;

		/**
		 * 客服对应员工的ID
		 */
		public String staff_id;

		/**
		 * 优惠券编号
		 */
		public String coupon_id;

		/**
		 * 优惠券金额
		 */
		public String coupon_money;

		/**
		 * Lines of the order as MyOrderListRush objects; this is null when the reply omits the
		 * key.
		 */
		public List<MyOrderListRush> list;
		
		public class Address_info {
			/**
			 * 顾客地址编号
			 */
			public String id;
			/**
			 * 会员编号// 顾客ID
			 */
			public String customer_id;
			/**
			 * 收货人名称
			 */
			public String consignee;
			/**
			 * 顾客地址
			 */
			public String address;
			/**
			 * 顾客联系方式
			 */
			public String phone;
			/**
			 * 纬度
			 */
			public String latitude;
			/**
			 * 经度
			 */
			public String longitude;
			/**
			 * 添加时间
			 */
			public String add_date;
			/**
			 * 修改时间
			 */
			public String modi_date;
			/**
			 * 城市
			 */
			public String city_id;
			/**
			 * 省级
			 */
			public String province_id;
			/**
			 * 区县
			 */
			public String district_id;
			/**
			 * 街道
			 */
			public String landmark;
			/**
			 * 类型
			 */
			public String type;
			/**
			 * 状态
			 */
			public String status;		
		}

	}

	public List<Data> data;

}
