/*
 * Opens the aladdin.db SQLite database and builds its schema from SQL scripts in the app assets:
 * onCreate.txt for a new database, and upgrade_N.txt for each version step on upgrade. Each script
 * is read whole, its lines are joined, the text is split on ';', and the statements run in one
 * transaction, so a script applies fully or not at all.
 */
package com.system.library.other.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 数据库助手类
 */
public class SysDBHelper extends SQLiteOpenHelper {
    // 数据库名称
    private static final String DB_NAME = "aladdin.db";
    // 数据库版本
    private static final int DB_VERSION = 1;
    // 起始版本号
    private static final int START_DB_CONTROLL_VERSION = 1;
    // 上下文对象
    private Context context;
    // ONCREATE方法文件
    private final String CREATE_SQL_NAME = "onCreate.txt";

    public SysDBHelper(Context context) {
        // Null selects the default cursor factory; raising DB_VERSION is what makes Android call
        // onUpgrade on existing installs.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqLsFromTxt[] = readSQLsFromTxt(context, CREATE_SQL_NAME);
        executeSQL(db, sqLsFromTxt);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs every intermediate script in order, e.g. old 1 and new 3 run upgrade_2.txt then
        // upgrade_3.txt; a step whose file is missing is skipped silently.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            String sqlFileName = "upgrade_" + i + ".txt";
            String sqLsFromTxt[] = readSQLsFromTxt(context, sqlFileName);
            executeSQL(db, sqLsFromTxt);
        }
    }

    /**
     * 执行手动拼装的语句
     *
     * @param db
     * @param sqLsFromTxt
     */
    private void executeSQL(SQLiteDatabase db, String sqLsFromTxt[]) {
        if (sqLsFromTxt == null || sqLsFromTxt.length == 0) {
            return;
        }
        // If any statement throws, setTransactionSuccessful is never reached, so endTransaction
        // rolls the whole script back and the exception goes on to the caller.
        db.beginTransaction();
        try {
            for (String sql : sqLsFromTxt) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读取sql文件
     *
     * @param context
     * @param txtName
     * @return
     */
    private String[] readSQLsFromTxt(Context context, String txtName) {
        String result[] = null;
        InputStream inStream = null;
        BufferedReader buffer = null;
        StringBuilder resultString = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            inStream = assetManager.open(txtName);
            if (inStream != null) {
                buffer = new BufferedReader(new InputStreamReader(inStream));
                String receiveString = "";
                while ((receiveString = buffer.readLine()) != null) {
                    // Lines are joined with no separator, so a statement that wraps must keep a
                    // space at the end or start of a line.
                    resultString.append(receiveString);
                }
                // split drops trailing empty strings, so a script ending in ';' adds no empty
                // statement; a ';' inside a quoted value would still split there.
                result = resultString.toString().split(";");
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives an empty array rather than null, which executeSQL
            // treats as nothing to run.
            result = new String[]{};
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }
}
