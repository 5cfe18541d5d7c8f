/*
 * Maps annotated classes to SQLite tables by reflection over one shared static database handle.
 * Each entity method reads the table name from the class's TableName annotation and throws
 * NullPointerException when it is absent. It then goes through getSQLiteDatabase, which opens the
 * handle on first use unless create_SQLite set it earlier. save writes each declared field into a
 * column of the same name, and queryAllData and querySingleData turn cursor rows back into objects
 * with cursorToObject, which matches columns to fields by name.
 */
package com.velroto.wms.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velroto.wms.util.android.MyApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*************************************************************************
 * <p/>
 * 数据库操作工具类
 */
public class DataBaseUtil {
    /**
     * Shared handle, set by create_SQLite or lazily by getSQLiteDatabase and then reused by every
     * query.
     */
    public static SQLiteDatabase db;

    /*方法描述:创建数据库
     *
     */
    public static void create_SQLite(Context context) {
        DatabaseHelper DBHelper = new DatabaseHelper(context, DatabaseHelper.DB_NAME, null,
                DatabaseHelper.version);
        // getReadableDatabase runs DatabaseHelper.onCreate or onUpgrade when the file is new or at
        // an older version.
        db = DBHelper.getReadableDatabase();
    }

    // 获取 SQLiteDatabase 对象 , 保证只有一个 SQLiteDatabase 对象
    public static SQLiteDatabase getSQLiteDatabase() {
        // Only the first call made while db is unset opens a database; later calls return the same
        // object.
        if (db == null) {
            DatabaseHelper DBHelper = new DatabaseHelper(MyApp.getContext(),
                    "WeChat.db", null, DatabaseHelper.version);
            db = DBHelper.getReadableDatabase();
        }
        return db;
    }

    public static long save(Object object)
            throws IllegalArgumentException, IllegalAccessException {
        if (object == null) {
            throw new NullPointerException();
        }
        Class<?> clazz = object.getClass();
        TableName table = clazz.getAnnotation(TableName.class);
        if (table == null) {
            throw new NullPointerException();
        }
        ContentValues values = new ContentValues();
        String tableName = table.name();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // Needed so that private fields can be read; each value is stored as its toString text
            // and null becomes an empty string, so an Integer 5 is written as "5".
            field.setAccessible(true);
            values.put(field.getName(),
                    field.get(object) == null ? "" : field.get(object)
                            .toString());
        }
        // Returns the new row id, or -1 when the insert fails.
        return getSQLiteDatabase().insert(tableName, null, values);
    }


    /*查询数据表的所有数据,将数据封装成对象,存放在list当中*/
    public static <T> List<T> queryAllData(Class<T> clazz) {
        TableName table = clazz.getAnnotation(TableName.class);
        if (table == null) {
            throw new NullPointerException();
        }
        String tableName = table.name();
        //查询数据表的所有数据
        Cursor cursor = getSQLiteDatabase().query(tableName, null, null, null,
                null, null, null);
        List<T> list = new ArrayList<T>();
        // Adds one element per row; if reflection fails, the exception is printed and a null
        // element is still added.
        while (cursor.moveToNext()) {
            T mT = null;
            try {
                mT = cursorToObject(cursor, clazz);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            list.add(mT);
        }
        return list;
    }


    /*封装成一个对象*/
    @SuppressWarnings("unchecked")
    public static <T> T querySingleData(Class<T> clazz,
                                        String selection, String[] selectionArgs) {
        TableName table = clazz.getAnnotation(TableName.class);
        if (table == null) {
            throw new NullPointerException();
        }
        String tableName = table.name();
        Cursor cursor = getSQLiteDatabase().query(tableName, null, selection,
                selectionArgs, null, null, null);
        T mT = null;
        // Every matching row is converted and overwrites the one before, so the result is the
        // final row, or null when none match.
        while (cursor.moveToNext()) {
            try {
                mT = cursorToObject(cursor, clazz);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mT;
    }


    public static <T> int deleteAllInfo(Class<T> clazz) {
        TableName table = clazz.getAnnotation(TableName.class);
        if (table == null) {
            throw new NullPointerException();
        }
        String tableName = table.name();
        // A null where clause deletes every row; returns the number removed.
        return getSQLiteDatabase().delete(tableName, null, null);
    }

    public static int update(String table, ContentValues values,
                             String selection, String[] selectionArgs) {
        return getSQLiteDatabase().update(table, values, selection,
                selectionArgs);
    }


    //返回查询语句的实体类
    @SuppressWarnings("unchecked")
    public static <T> T cursorToObject(Cursor c, Class<T> clazz)
            throws IllegalArgumentException, IllegalAccessException {
        if (clazz == null) {
            throw new NullPointerException();
        }
        String name = clazz.getName();
        //返回值是单个参数并且是String
        if (name.endsWith("String") || name.endsWith("char") || name.endsWith("float") || name.endsWith("long") || name.endsWith("boolean")) {

            return (T) c.getString(c.getColumnIndex(c.getColumnName(0)));
        }
        //返回值是单个参数并且是int
        else if (name.endsWith("Integer") || name.endsWith("int")) {

            return (T) Integer.valueOf(c.getString(c.getColumnIndex(c.getColumnName(0))));
        }
        //返回值是map
        else if (name.endsWith("Map")) {
            int size = c.getColumnCount();
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < size; i++) {
                String key = c.getColumnName(i);
                map.put(key, c.getString(c.getColumnIndex(key)));
            }
            return (T) map;
        }

        T t = null;
        try {
            // Requires an accessible no-argument constructor; any failure is rethrown as
            // IllegalArgumentException without the cause.
            t = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            // For an int field this is "int" and for Integer it is "class java.lang.Integer", and
            // both end-with checks below depend on that.
            String type = field.getType().toString();
            //先获取cursor中实体类属性name的下标，若是不存在则index=-1
            int index = c.getColumnIndex(field.getName());
            // Fields with no matching column keep their default value and are only logged.
            if (index == -1) {
                Log.i("GetColumnError", "Don't hava column" + field.getName() + ", Please check your code");
                continue;
            }

            //获取完整的属性的类型，若属性类型是int或integer时，将字符串值转换为int
            //用set(obj, value)设置属性的值。
            if (type.endsWith("int") || type.endsWith("Integer")) {
                // Column text is parsed, so "42" becomes 42; other field types receive the raw
                // string.
                field.set(t, Integer.parseInt(c.getString(c.getColumnIndex(field.getName()))));
            } else {
                field.set(t, c.getString(c.getColumnIndex(field.getName())));
            }

        }
        return t;
    }

}
