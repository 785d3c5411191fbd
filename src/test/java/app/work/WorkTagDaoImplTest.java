/*
 * Checks WorkTagDaoImpl on an in-memory WorkTagDatabase. Inserting the same tag and work spec id
 * pair again leaves one row, and a lookup returns only the distinct tags of the given id.
 */
package app.work;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkTagDaoImplTest {

    @Test
    public void insertsTagsAndListsTheDistinctTagsOfOneWorkSpec() {
        WorkTagDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WorkTagDatabase.class)
                .allowMainThreadQueries().build();
        WorkTagDao dao = new WorkTagDaoImpl(db);
        dao.insert(new WorkTag("sync", "spec-1"));
        dao.insert(new WorkTag("sync", "spec-1"));
        dao.insert(new WorkTag("upload", "spec-1"));
        dao.insert(new WorkTag("sync", "spec-2"));
        List<String> tags = dao.getTagsForWorkSpecId("spec-1");
        // Sorting in place keeps the check independent of row order. An unknown id yields an empty
        // list, not null.
        tags.sort(null);
        assertEquals(List.of("sync", "upload"), tags);
        assertEquals(List.of(), dao.getTagsForWorkSpecId("spec-3"));
        db.close();
    }
}
