/*
 * Wallet reply: data holds a balance string and a charge_list of bill records with amount,
 * channel, result and times.
 */
package com.bridarix.bean;

import java.util.List;

/**
 * 钱包
 */
public class WalletBean {

    public Data data;

    public class charge_list {
        public String id;
        public String uid;
        public String bill_id;
        public String bill_type;
        public String bill_channel;
        public String bill_ret;
        public String bill_info;
        public String amt;
        public String src_ip;
        public String create_time;
        public String update_time;
    }

    public class Data {
        public String balance;

        /**
         * Null when the reply omits the list, so check it before iterating.
         */
        public List<charge_list> charge_list;
    }
}
