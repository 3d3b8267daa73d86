/*
 * Opens one shared Room database for the app and upgrades older files to the current schema.
 * getInstance builds it on the first call from the application context and registers the four
 * migrations; Room chains them from the stored version, so a version 3 file runs 3→4, 4→5 and 5→6.
 * The three abstract accessors hand out the DAOs, whose bodies AppDatabase_Impl supplies.
 */
package io.velviro.base.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dbsync.ConfigDao;
import app.dbsync.MacroDao;
import app.dbsync.OtpDao;

/**
 * Room database holding connection configurations, macros and OTP tokens.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Cached database returned by getInstance; null until the first call.
     */
    public static AppDatabase instance;

    public abstract ConfigDao configDao();

    public abstract MacroDao macroDao();

    public abstract OtpDao tokenDao();

    public static AppDatabase getInstance(Context context) {

        if (instance == null) {

            // The name "database" is the SQLite file name, so changing it opens a different, empty
            // file. No migration starts below version 2.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "database")
                    .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                    .build();
        }

        return instance;
    }

    /**
     * Add additional column to config
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.i("DB", "Migrate database v2 to v3");
            // DEFAULT 0 gives existing rows a value, which NOT NULL requires; the action and auto
            // columns added later follow the same rule.
            database.execSQL("ALTER TABLE `config` ADD COLUMN `driver` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Add table for authenticator tokens
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.i("DB", "Migrate database v3 to v4");
            // This column list must match the tokens table that AppDatabase_Impl creates and
            // validates, or the schema check that follows the migration fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `tokens` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `host` TEXT, `name` TEXT, `value` TEXT, `issuer` TEXT, `secret` TEXT)");
        }
    };

    /**
     * Add additional column to config
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.i("DB", "Migrate database v4 to v5");
            database.execSQL("ALTER TABLE `config` ADD COLUMN `action` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Add additional column to config
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.i("DB", "Migrate database v5 to v6");
            database.execSQL("ALTER TABLE `config` ADD COLUMN `auto` INTEGER NOT NULL DEFAULT 0");
        }
    };

}
