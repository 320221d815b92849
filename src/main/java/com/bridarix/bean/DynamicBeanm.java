/*
 * Holds a list of posts that can be passed through an Android Parcel. The outer writeToParcel
 * hands the list to writeList, which writes each item through Data.writeToParcel. The Parcel
 * constructor reads it back with readList, which rebuilds each item through Data.CREATOR. Data
 * writes and reads its twelve string fields in one fixed order, so the write list and the read
 * list must stay in step.
 */
package com.bridarix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicBeanm implements Parcelable{

	public static class Data implements Parcelable {
		/**
		 *动态编号
		 */
		public String id;

		/**
		 *会员编号
		 */
		public String uid;

		/**
		 *动态内容
		 */
		public String push_content;

		/**
		 *动态图片
		 */
		public String push_img;

		/**
		 *动态创建时间
		 */
		public String create_time;

		/**
		 *动态更新时间
		 */
		public String modify_time;

		/**
		 *1:未删除，2：已删除
		 */
		public String is_delete;
		/**
		 * 动态状态
		 */
		public String status;

		/**
		 *赞数量
		 */
		public String push_count;
		/**
		 *评论数量
		 */
		public String comment_count;

		/**
		 *会员昵称
		 */
		public String name;
		/**
		 * 会员头像
		 */
		public String icon_server_url;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order here must match the reads in Data(Parcel). A field added, dropped or moved
			// on only one side shifts every later value into the wrong field.
			dest.writeString(this.id);
			dest.writeString(this.uid);
			dest.writeString(this.push_content);
			dest.writeString(this.push_img);
			dest.writeString(this.create_time);
			dest.writeString(this.modify_time);
			dest.writeString(this.is_delete);
			dest.writeString(this.status);
			dest.writeString(this.push_count);
			dest.writeString(this.comment_count);
			dest.writeString(this.name);
			dest.writeString(this.icon_server_url);
		}

		public Data() {
		}

		/**
		 * Reads the fields back in exactly the order writeToParcel wrote them.
		 */
		protected Data(Parcel in) {
			this.id = in.readString();
			this.uid = in.readString();
			this.push_content = in.readString();
			this.push_img = in.readString();
			this.create_time = in.readString();
			this.modify_time = in.readString();
			this.is_delete = in.readString();
			this.status = in.readString();
			this.push_count = in.readString();
			this.comment_count = in.readString();
			this.name = in.readString();
			this.icon_server_url = in.readString();
		}

		public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
			@Override
			public Data createFromParcel(Parcel source) {
				return new Data(source);
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
	}

	public List<Data> data;


	 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null data list is written as an empty marker, and it comes back from the Parcel
		// constructor as an empty list, not null.
		dest.writeList(this.data);
	}

	public DynamicBeanm() {
	}

	protected DynamicBeanm(Parcel in) {
		this.data = new ArrayList<Data>();
		// The list is created first because readList adds to an existing list. The class loader of
		// Data lets readList find Data.CREATOR when it rebuilds each item.
		in.readList(this.data, Data.class.getClassLoader());
	}

	public static final Parcelable.Creator<DynamicBeanm> CREATOR = new Parcelable.Creator<DynamicBeanm>() {
		@Override
		public DynamicBeanm createFromParcel(Parcel source) {
			return new DynamicBeanm(source);
		}

		@Override
		public DynamicBeanm[] newArray(int size) {
			return new DynamicBeanm[size];
		}
	};
}
