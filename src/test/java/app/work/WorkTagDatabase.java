package app.work;

import androidx.room.RoomDatabase;

/**
 * The smallest Room database with the WorkTag table, for WorkTagDaoImpl.
 */
public abstract class WorkTagDatabase extends RoomDatabase {
}
