/*
 * Supplies the open helper and invalidation tracker that Room's builder asks a WorkTagDatabase
 * subclass for. At version 1, creation makes a single WorkTag table whose composite primary key on
 * tag and work spec id allows each pair once. Upgrades change nothing, and clearAllTables deletes
 * nothing.
 */
package app.work;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * What Room's code generator would write for WorkTagDatabase.
 */
public class WorkTagDatabase_Impl extends WorkTagDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The helper factory and name come from the builder's configuration. For an in-memory
        // builder the name is null, so no file is opened.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL,"
                                + " PRIMARY KEY(`tag`, `work_spec_id`))");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches the single WorkTag table, so its changes reach invalidation observers.
        return new InvalidationTracker(this, "WorkTag");
    }

    @Override
    public void clearAllTables() {
    }
}
