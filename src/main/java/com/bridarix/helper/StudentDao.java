/*
 * Keeps a local product list in the SQLite table student, and its queries match rows by
 * product_id. Every method opens the database through the one StudentDBOpenHelper and runs a
 * single insert, update, delete or query. It then closes the database before returning, so calls
 * share no open connection or cursor. Lookups return a column of the first matching row, or null.
 * findAll maps every row into a KeepBean.
 */
package com.bridarix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridarix.db.StudentDBOpenHelper;
import com.bridarix.db.domain.KeepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * student表的dao类
 *
 * 对数据库进行crud的操作的类
 *
 */
public class StudentDao {

	/**
	 * Created once per DAO; each method asks it for a fresh database handle.
	 */
	private StudentDBOpenHelper helper ;

	/**
	 * 在构造方法中得到StudentDBOpenHelper对象
	 * @param context
	 */
	public StudentDao(Context context) {
		helper = new StudentDBOpenHelper(context);

	}

	/**
	 * 添加商品
	 * @return 如果返回的是-1表示失败，否则成功
	 */
	public long add(String product_id, String name, String price,String count,String unit,String img ) {
		// add does not check for an existing product_id. A second add for the same product may
		// insert a duplicate row or fail with -1, depending on the table definition in
		// StudentDBOpenHelper.
		SQLiteDatabase database = helper.getWritableDatabase();//得到数据库并且添加权限来进行数据的修改
		ContentValues values = new ContentValues();
		values.put("product_id",product_id);
		values.put("name",name);
		values.put("price",price);
		values.put("count",count);
		values.put("unit",unit);
		values.put("img",img);

		// insert returns -1 on failure instead of throwing, which is why its return value is
		// passed straight back.
		long rowId = database.insert("student",null,values);//往表中插入数据
		// Closed before returning; rowId is already held, so nothing reads from the database after
		// this.
		database.close();
		return rowId;

	}

	/**
	 * 删除
	 * @param id 商品编号
	 * @return 删除的行数
	 */
	public int delete(String id) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Removes every row with that product_id, so the count can exceed 1 if duplicates exist; 0
		// means none matched.
		int rows = database.delete("student", "product_id=?",new String[]{id});//product_id字段名=?，new String[]{id}， 对应的字段值
		database.close();
		return rows;
	}

	/**
	 * 更新数量
	 */
	public int update(String product_id, String newcount) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("count", newcount);
		// Only count changes, and price, unit and the other columns are left as they are. Returns
		// the rows changed, which is 0 when the product is absent.
		int rows = database.update("student",values,"product_id=?",new String[]{product_id});
		database.close();
		return rows;
	}
	/**
	 * 更新规格
	 */
	public int updateUnit(String product_id, String newunit) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("unit", newunit);
		// Same pattern as update, but it writes the unit column.
		int rows = database.update("student",values,"product_id=?",new String[]{product_id});
		database.close();
		return rows;
	}
	/**
	 * 更新价格
	 */
	public int updatePrice(String product_id, String newprice) {
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("price", newprice);
		// Same pattern again, writing price; 0 rows means no row has that product_id.
		int rows = database.update("student",values,"product_id=?",new String[]{product_id});
		database.close();
		return rows;
	}
	/**
	 * 更新购买数量
	 */
	public int updateCount(String product_id,String count) {
		// Matched against product_id, so this does the same as update.
		SQLiteDatabase database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("count",count);
		int rows = database.update("student",values,"product_id=?",new String[]{product_id});
		database.close();
		return rows;
	}
	/**
	 * 查询
	 * @param id 商品编号
	 * @return 商品名称，null表示未找到
	 */
	public String find(String id) {
		String name = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		// Same query as findName: returns the name column for a product_id.
		Cursor cursor = database.query("student", new String[]{"name"},"product_id=?", new String[]{id}, null,null,null);
		// Only the first matching row is read; if several rows share the product_id, the later
		// ones are ignored.
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			name = cursor.getString(0);
		}
		// The cursor is closed before the database, so no open cursor outlives its connection.
		cursor.close();
		database.close();

		return name;
	}

	/**
	 * 查询商品名称
	 * @param id 商品编号
	 * @return 商品名称，null表示未找到
	 */
	public String findName(String id) {
		String name = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.query("student", new String[]{"name"},"product_id=?", new String[]{id}, null,null,null);
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			name = cursor.getString(0);
		}
		cursor.close();
		database.close();

		return name;
	}
	/**
	 * 按规格查询
	 * @param unit 规格
	 * @return 该规格的商品名称，null表示未找到
	 */
	public String findUnit(String unit) {
		String name = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		// Matched on unit, not product_id. It returns the name of the first row with that unit,
		// and no order is defined among several such rows.
		Cursor cursor = database.query("student", new String[]{"name"},"unit=?", new String[]{unit}, null,null,null);
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			name = cursor.getString(0);
		}
		cursor.close();
		database.close();

		return name;
	}
	/**
	 * 查询商品价格
	 * @param id 商品编号
	 * @return 商品价格，null表示未找到
	 */
	public String findPrice(String id) {
		String price = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		// The price comes back as the stored string, so callers parse it before doing arithmetic.
		Cursor cursor = database.query("student", new String[]{"price"},"product_id=?", new String[]{id}, null,null,null);
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			price = cursor.getString(0);
		}
		cursor.close();
		database.close();

		return price;
	}
	/**
	 * 查询商品售卖单位
	 * @param id 商品编号
	 * @return 商品单位，null表示未找到
	 */
	public String findToUnit(String id) {
		String unit = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.query("student", new String[]{"unit"},"product_id=?", new String[]{id}, null,null,null);
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			unit = cursor.getString(0);
		}
		cursor.close();
		database.close();

		return unit;
	}

	/**
	 * 查询购买数量
	 * @param id 商品编号
	 * @return 购买数量，null表示未找到
	 */
	public String findCount(String id) {
		String count = null;

		SQLiteDatabase database = helper.getReadableDatabase();
		// Returns the stored count string, e.g. "3" after update(id, "3"), and null when no row
		// has that product_id.
		Cursor cursor = database.query("student", new String[]{"count"},"product_id=?", new String[]{id}, null,null,null);
		if(cursor.moveToNext()){// moveToNext() ，如果有下一行返回true

			count = cursor.getString(0);
		}
		cursor.close();
		database.close();

		return count;
	}
	/**
	 * 获取表中所有数据
	 *
	 * @return 返回查询结果集合
	 */
	public List<KeepBean> findAll(){
		List<KeepBean> keeps= new ArrayList<KeepBean>();
		SQLiteDatabase database = helper.getReadableDatabase();
		// No selection is given, so every row is read. The column order here fixes the indexes 0
		// to 5 used below.
		Cursor cursor = database.query("student", new String[]{"product_id","name","price","count","unit","img"}, null,null,null,null,null);
		while (cursor.moveToNext()){
			String product_id = cursor.getString(0);
			String name = cursor.getString(1);
			String price = cursor.getString(2);
			String count = cursor.getString(3);
			String unit = cursor.getString(4);
			String img = cursor.getString(5);
			// A new KeepBean is made for each row; an empty table yields an empty list, never
			// null.
			KeepBean keepBean  = new KeepBean();
			keepBean.setProduct_id(product_id);
			keepBean.setName(name);
			keepBean.setPrice(price);
			keepBean.setCount(count);
			keepBean.setUnit(unit);
			keepBean.setImg(img);
			keeps.add(keepBean);
		}
		cursor.close();
		database.close();

		return keeps;
	}
}
