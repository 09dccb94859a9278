package com.garvomex.breakblockbricks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The default configuration's database that SplashScreenActivity opens. Nothing reads it yet, so it has no table.
 */
public class DefaultConfigDatabaseHandler extends SQLiteOpenHelper {
    public DefaultConfigDatabaseHandler(Context context) {
        super(context, "config.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
