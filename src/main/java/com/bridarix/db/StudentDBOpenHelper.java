/*
 * Opens student.db at version 1 and, when the file is first created, makes a single table whose
 * six columns are all text, price and count included.
 */
package com.bridarix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 购物车数据库: table "student" holds one row per product in the cart.
 */
public class StudentDBOpenHelper extends SQLiteOpenHelper {

	public StudentDBOpenHelper(Context context) {
		super(context, "student.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key: nothing here stops two rows with the same product_id.
		db.execSQL("create table student (product_id text, name text, price text, count text, unit text, img text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
