// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: stores objects as rows of a local SQLite
// database, one table per class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.getApplicationContext()
                .openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    /**
     * Inserts one row holding the entity's instance fields (its superclasses' too) into the table
     * named after its class, creating the table first if it is missing. Strings, numbers and
     * booleans are stored as text; other values as JSON.
     */
    public void saveBindingId(Object entity) throws DbException {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    fields.add(f);
                }
            }
        }
        String table = entity.getClass().getName().replace('.', '_').replace('$', '_');
        try {
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
            ContentValues values = new ContentValues();
            Gson gson = new Gson();
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                f.setAccessible(true);
                create.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" TEXT");
                Object value = f.get(entity);
                if (value == null) {
                    values.putNull(f.getName());
                } else if (value instanceof String || value instanceof Number
                        || value instanceof Boolean || value instanceof Character) {
                    values.put(f.getName(), String.valueOf(value));
                } else {
                    values.put(f.getName(), gson.toJson(value));
                }
            }
            create.append(')');
            db.execSQL(create.toString());
            db.insertOrThrow(table, null, values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
