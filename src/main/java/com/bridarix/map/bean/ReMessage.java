/*
 * Holds a two-level message: an action string plus a DataEntity carrying a position as latitude
 * and longitude strings, a client_id, and two lists of nested records, Customer_infoEntity and
 * WorkingEntity. Every class is a plain mutable holder whose setters store values unchanged and
 * whose getters return them, with no validation, parsing or copying. The nested classes are
 * non-static inner classes, so each instance is tied to an enclosing instance: a DataEntity needs
 * a ReMessage, and each list element needs a DataEntity. Reference fields start null and int
 * fields start at 0 until a setter runs.
 */
package com.bridarix.map.bean;

import java.util.List;

public class ReMessage {

    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show in this message.
     */
    private DataEntity data;
    /**
     * Free-form string; nothing here checks its value, and it stays null until set.
     */
    private String action;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DataEntity getData() {
        return data;
    }

    public String getAction() {
        return action;
    }

    /**
     * Inner rather than static nested class, so it can only be created through an existing
     * ReMessage, for example message.new DataEntity().
     */
    public class DataEntity {

        /**
         * Latitude and longitude are kept as strings with no parsing or range check, so callers
         * convert them to numbers and must handle null or malformed text themselves.
         */
        private String latitude;
        /**
         * Kept as a String, unlike the int id fields in the nested records.
         */
        private String client_id;
        private String longitude;
        /**
         * Both lists are stored by reference as passed in, so later edits to the caller's list, or
         * to the list returned by the getter, change this entity; each stays null until its setter
         * runs, so callers must check for null before iterating.
         */
        private List<Customer_infoEntity> customer_info;
        private List<WorkingEntity> working;

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setCustomer_info(List<Customer_infoEntity> customer_info) {
            this.customer_info = customer_info;
        }

        public void setWorking(List<WorkingEntity> working) {
            this.working = working;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<Customer_infoEntity> getCustomer_info() {
            return customer_info;
        }

        public List<WorkingEntity> getWorking() {
            return working;
        }

        /**
         * Inner class of DataEntity, so an element is created as data.new Customer_infoEntity()
         * from an existing DataEntity.
         */
        public class Customer_infoEntity {

            /**
             * Date-like fields here are plain strings with no format enforced or checked.
             */
            private String birthday;
            private String add_date;
            private String salt;
            /**
             * sex, source and status are raw ints with no meaning mapped in this code; all default
             * to 0, so an unset value cannot be told apart from an explicit 0.
             */
            private int sex;
            private String mobile;
            private int source;
            private String modi_date;
            private String icon_server_url;
            private String name;
            private String nickname;
            private int id;
            private String icon_path_url;
            private int status;

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public void setSalt(String salt) {
                this.salt = salt;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public void setModi_date(String modi_date) {
                this.modi_date = modi_date;
            }

            public void setIcon_server_url(String icon_server_url) {
                this.icon_server_url = icon_server_url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIcon_path_url(String icon_path_url) {
                this.icon_path_url = icon_path_url;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getAdd_date() {
                return add_date;
            }

            public String getSalt() {
                return salt;
            }

            public int getSex() {
                return sex;
            }

            public String getMobile() {
                return mobile;
            }

            public int getSource() {
                return source;
            }

            public String getModi_date() {
                return modi_date;
            }

            public String getIcon_server_url() {
                return icon_server_url;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public int getId() {
                return id;
            }

            public String getIcon_path_url() {
                return icon_path_url;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * Also an inner class of DataEntity, so it needs a DataEntity instance to be created.
         */
        public class WorkingEntity {

            /**
             * A whole int with no unit or sign check; like the other int fields it reads 0 when
             * never set.
             */
            private int amount;
            private String deal;
            /**
             * deal_date, add_date and appoint_date are unparsed strings, so any ordering or
             * comparison of them must be done by the caller.
             */
            private String deal_date;
            private String add_date;
            /**
             * staff_id, address_id and customer_id are ints, unlike the String client_id in
             * DataEntity; each reads 0 when unset.
             */
            private int staff_id;
            private int address_id;
            private int id;
            /**
             * Held as a String, so leading zeros or non-digit characters are kept exactly as
             * given.
             */
            private String order_num;
            private String appoint_date;
            private int customer_id;
            private int status;

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setDeal(String deal) {
                this.deal = deal;
            }

            public void setDeal_date(String deal_date) {
                this.deal_date = deal_date;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public void setStaff_id(int staff_id) {
                this.staff_id = staff_id;
            }

            public void setAddress_id(int address_id) {
                this.address_id = address_id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public void setAppoint_date(String appoint_date) {
                this.appoint_date = appoint_date;
            }

            public void setCustomer_id(int customer_id) {
                this.customer_id = customer_id;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getAmount() {
                return amount;
            }

            public String getDeal() {
                return deal;
            }

            public String getDeal_date() {
                return deal_date;
            }

            public String getAdd_date() {
                return add_date;
            }

            public int getStaff_id() {
                return staff_id;
            }

            public int getAddress_id() {
                return address_id;
            }

            public int getId() {
                return id;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getAppoint_date() {
                return appoint_date;
            }

            public int getCustomer_id() {
                return customer_id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
