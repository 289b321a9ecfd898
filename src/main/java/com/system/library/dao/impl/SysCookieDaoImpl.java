/*
 * Stores cookie rows in the cookie table of an SQLite database reached through SysDBHelper, each
 * row holding a uri, a cookieKey and a cookieValue. Every method opens its own database handle
 * from the helper, runs one query or statement, and closes the cursor and database in a finally
 * block, so no connection is held between calls. Reads turn each cursor row into a new
 * SysCookiePo, while insert and update first turn a SysCookiePo into ContentValues through
 * convert2ContentValues. Rows are matched on uri alone or on uri together with cookieKey.
 */
package com.system.library.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.system.library.dao.SysICookieDao;
import com.system.library.other.helper.SysDBHelper;
import com.system.library.other.po.SysCookiePo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *    CookieDao接口的实现
 * </p>
 */
public class SysCookieDaoImpl implements SysICookieDao {

    // DB的辅助类
    SysDBHelper dbHelper;

    /**
     * 初始化
     * @param context Context
     */
    public SysCookieDaoImpl(Context context) {
        // Each instance has its own helper; the database itself is opened per call, not here.
        dbHelper = new SysDBHelper(context);
    }

    /**
     * 根据Uri查询
     * @param uri Uri
     * @return 记录列表
     */
    @Override
    public List<SysCookiePo> queryList(String uri) {
        // Declared outside try so the finally block can close whatever was opened, even if the
        // query throws.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<SysCookiePo> list = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            // The uri is bound as a parameter rather than joined into the SQL text, so quotes in
            // it do not change the query.
            String sql = "SELECT uri , cookieKey, cookieValue FROM cookie WHERE uri = ?";
            String[] params = new String[]{uri};
            cursor = db.rawQuery(sql, params);
            // Column positions are looked up by name for each row; an unmatched uri skips the loop
            // and returns an empty list, never null.
            while (cursor.moveToNext()) {
                String uri1 = cursor.getString(cursor.getColumnIndex("uri"));
                String cookieKey = cursor.getString(cursor.getColumnIndex("cookieKey"));
                String cookieValue = cursor.getString(cursor.getColumnIndex("cookieValue"));
                SysCookiePo po = new SysCookiePo();
                po.setUri(uri1);
                po.setCookieKey(cookieKey);
                po.setCookieValue(cookieValue);
                list.add(po);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing here means the next call reopens the database through the helper.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据Uri和Key查询
     * @param uri Uri
     * @param cookieKey Key
     * @return 记录
     */
    @Override
    public SysCookiePo query(String uri, String cookieKey) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "SELECT uri , cookieKey, cookieValue FROM cookie WHERE uri = ? AND cookieKey = ?";
            String[] params = new String[]{uri, cookieKey};
            cursor = db.rawQuery(sql, params);
            // Only the first matching row becomes the result; the method returns inside the loop,
            // and finally still closes the cursor and database before the return completes.
            while (cursor.moveToNext()) {
                String uri1 = cursor.getString(cursor.getColumnIndex("uri"));
                String cookieKey1 = cursor.getString(cursor.getColumnIndex("cookieKey"));
                String cookieValue = cursor.getString(cursor.getColumnIndex("cookieValue"));
                SysCookiePo po = new SysCookiePo();
                po.setUri(uri1);
                po.setCookieKey(cookieKey1);
                po.setCookieValue(cookieValue);
                return po;
            }
            // No row for that uri and key yields null, so callers must check for it.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 查询所有
     * @return 所有记录
     */
    @Override
    public List<SysCookiePo> queryAll() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<SysCookiePo> list = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            // No WHERE clause and no arguments, so every stored cookie comes back.
            String sql = "SELECT uri , cookieKey, cookieValue FROM cookie";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String uri = cursor.getString(cursor.getColumnIndex("uri"));
                String cookieKey = cursor.getString(cursor.getColumnIndex("cookieKey"));
                String cookieValue = cursor.getString(cursor.getColumnIndex("cookieValue"));
                SysCookiePo po = new SysCookiePo();
                po.setUri(uri);
                po.setCookieKey(cookieKey);
                po.setCookieValue(cookieValue);
                list.add(po);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 插入Cookie
     * @param sysCookiePo Cookie
     * @return 插入结果
     */
    @Override
    public boolean insert(SysCookiePo sysCookiePo) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = convert2ContentValues(sysCookiePo);
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so any other row id
            // counts as success.
            long result = db.insert("cookie", null, values);
            return result != -1;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 将Cookie转换为ContentValues
     * @param sysCookiePo Cookie
     * @return 转换后的Cookie
     */
    private ContentValues convert2ContentValues(SysCookiePo sysCookiePo) {
        ContentValues values = new ContentValues();
        // Null fields are left out rather than stored as NULL; for update a null field keeps its
        // current column value, and for insert the column gets the table's default.
        if (sysCookiePo.getUri() != null) {
            values.put("uri", sysCookiePo.getUri());
        }
        if (sysCookiePo.getCookieKey() != null) {
            values.put("cookieKey", sysCookiePo.getCookieKey());
        }
        if (sysCookiePo.getCookieValue() != null) {
            values.put("cookieValue", sysCookiePo.getCookieValue());
        }
        return values;
    }

    /**
     * 根据Uri和Key删除
     * @param uri Uri
     * @param cookieKey Key
     * @return 删除结果
     */
    @Override
    public boolean delete(String uri, String cookieKey) {
         SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String whereClause = "uri = ? AND cookieKey = ?";
            String[] whereArgs = new String[]{uri, cookieKey};
            // delete returns the number of rows removed, so true means at least one matched and no
            // match gives false, not an error.
            int result = db.delete("cookie", whereClause, whereArgs);
            return result > 0;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 根据Uri删除
     * @param uri Uri
     * @return 删除结果
     */
    @Override
    public boolean delete(String uri) {
         SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String whereClause = "uri = ?";
            String[] whereArgs = new String[]{uri};
            // Removes every key stored under the uri, e.g. three cookies for one uri give result 3
            // and true.
            int result = db.delete("cookie", whereClause, whereArgs);
            return result > 0;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 删除所有
     * @return 删除结果
     */
    @Override
    public boolean deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause deletes all rows; on an empty table result is 0 and false comes
            // back even though nothing failed.
            int result = db.delete("cookie", null, null);
            return result > 0;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 更新Cookie
     * @param sysCookiePo Cookie
     * @return 更新结果
     */
    @Override
    public boolean update(SysCookiePo sysCookiePo) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = convert2ContentValues(sysCookiePo);
            String whereClause = "uri = ? AND cookieKey = ?";
            // The row is located by the object's own uri and cookieKey, so update cannot move a
            // cookie to a new uri or key; in effect it rewrites cookieValue in the matched row.
            String[] whereArgs = new String[]{sysCookiePo.getUri(), sysCookiePo.getCookieKey()};
            int result = db.update("cookie", values, whereClause, whereArgs);
            return result > 0;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
