/*
 * Room entity linking a tag to a work spec id. Because the pair is the primary key, each tag is
 * stored once per spec.
 */
package app.work;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One tag of one work spec.
 */
@Entity(primaryKeys = {"tag", "work_spec_id"})
public class WorkTag {
    public final String tag;

    @ColumnInfo(name = "work_spec_id")
    public final String workSpecId;

    public WorkTag(String tag, String workSpecId) {
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
