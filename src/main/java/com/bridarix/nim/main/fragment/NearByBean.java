/*
 * Holds one parsed reply of the nearby-friends request, filled by Gson in NearByList from JSON
 * whose keys match these field names, underscores included. Three plain status strings sit beside
 * a list of DataEntity rows, one per person. NearByList keeps the list returned by getData as its
 * live row list and appends later pages into it, so the bean and the screen share that one mutable
 * list.
 */
package com.bridarix.nim.main.fragment;

import java.util.List;

public class NearByBean {


	private String description;
	private String state_code;
	private String time_stamp;
	/**
	 * Null when the reply has no data key; NearByList's processData then sets an empty list so
	 * later pages have a list to append into.
	 */
	private List<DataEntity> data;

	public void setDescription(String description) {
		this.description = description;
	}
	public void setState_code(String state_code) {
		this.state_code = state_code;
	}
	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
	public void setData(List<DataEntity> data) {
		this.data = data;
	}
	public String getDescription() {
		return description;
	}
	public String getState_code() {
		return state_code;
	}
	public String getTime_stamp() {
		return time_stamp;
	}
	public List<DataEntity> getData() {
		return data;
	}



	/**
	 * One person in the reply; every value, numbers and dates too, stays a string, and the list
	 * screen shows the age, name and distance text as received.
	 */
	public static class DataEntity {
		private String add_date;
		private String age;
		private String agent;
		private String birthday;
		private String distance;
		/**
		 * The adapter builds the photo address by plain concatenation, server part first, so
		 * server "S" and path "p.png" give "Sp.png".
		 */
		private String icon_path_url;
		private String icon_server_url;
		private String id;
		private String ip;
		private String mobile;
		private String modi_date;
		/**
		 * The list row shows name, while a click on the row passes nickname under the "name"
		 * extra.
		 */
		private String name;
		private String nickname;
		private String salt;
		/**
		 * The adapter shows the male icon only for "1"; any other value, null included, shows the
		 * female icon.
		 */
		private String sex;
		private String source;
		private String status;
		private String wyToken;
		public void setAdd_date(String add_date) {
			this.add_date = add_date;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public void setAgent(String agent) {
			this.agent = agent;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public void setIcon_path_url(String icon_path_url) {
			this.icon_path_url = icon_path_url;
		}
		public void setIcon_server_url(String icon_server_url) {
			this.icon_server_url = icon_server_url;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIp(String ip) {
			this.ip = ip;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setModi_date(String modi_date) {
			this.modi_date = modi_date;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setSalt(String salt) {
			this.salt = salt;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setWyToken(String wyToken) {
			this.wyToken = wyToken;
		}
		public String getAdd_date() {
			return add_date;
		}
		public String getAge() {
			return age;
		}
		public String getAgent() {
			return agent;
		}
		public String getBirthday() {
			return birthday;
		}
		public String getDistance() {
			return distance;
		}
		public String getIcon_path_url() {
			return icon_path_url;
		}
		public String getIcon_server_url() {
			return icon_server_url;
		}
		public String getId() {
			return id;
		}
		public String getIp() {
			return ip;
		}
		public String getMobile() {
			return mobile;
		}
		public String getModi_date() {
			return modi_date;
		}
		public String getName() {
			return name;
		}
		public String getNickname() {
			return nickname;
		}
		public String getSalt() {
			return salt;
		}
		public String getSex() {
			return sex;
		}
		public String getSource() {
			return source;
		}
		public String getStatus() {
			return status;
		}
		public String getWyToken() {
			return wyToken;
		}
	}
}
