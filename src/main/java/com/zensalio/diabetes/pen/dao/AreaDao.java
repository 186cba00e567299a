package com.zensalio.diabetes.pen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensalio.diabetes.pen.constant.Const;

/**
 * Reads the province/city table "area" of DiabetesPen.sqlite, the database that
 * MainActivity.copyDiabetesPenDatabase copies from the assets into the databases folder.
 */
public class AreaDao {

    private static AreaDao instance;
    private final SQLiteDatabase db;

    private AreaDao(Context context) {
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(Const.DB_FILE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public static synchronized AreaDao getInstance(Context context) {
        if (instance == null) {
            instance = new AreaDao(context.getApplicationContext());
        }
        return instance;
    }

    /** One row per province, column "province". */
    public Cursor queryProvinces() {
        return db.rawQuery("select distinct " + Const.AREA_PROVINCE + " from area", null);
    }

    /** The cities of a province, column "city". */
    public Cursor queryCities(String province) {
        return db.rawQuery("select " + Const.AREA_CITY + " from area where " + Const.AREA_PROVINCE + " = ?",
                new String[] {province});
    }
}
