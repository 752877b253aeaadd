// Stand-in for DBFlow 4.x DatabaseDefinition: one SQLite database file, opened through SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {
    private final Class<?> databaseClass;
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, DatabaseConfig config) {
        databaseClass = config.getDatabaseClass();
        helper = new SQLiteOpenHelper(context, config.getDatabaseName() + ".db", null, version(databaseClass)) {
            // No tables are created and no migrations run in this stub, while DBFlow's helper
            // creates the model tables on create and runs the database's migrations on upgrade.
            @Override public void onCreate(SQLiteDatabase db) { }

            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
        };
    }

    /** The database class's static VERSION field, if it has one, else 1. */
    private static int version(Class<?> databaseClass) {
        try {
            return databaseClass.getField("VERSION").getInt(null);
        } catch (Exception e) {
            return 1;
        }
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return databaseClass;
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        return wrapper;
    }
}
