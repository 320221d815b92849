/*
 * Extends ProtocalObj and exposes five public String fields that start with fixed default values.
 */
package com.bridarix.map.bean;

public class ShMessage extends ProtocalObj {
			public String user_type = "customer";
           public String longitude="123";
		    public String latitude="457";
            public String customer_id="1";
		   public String action="customer_login";

		public ShMessage() {
			super();
		}
}
