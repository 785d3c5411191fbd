package app.work;

import java.util.List;

/**
 * Tags of work specs.
 */
public interface WorkTagDao {
    void insert(WorkTag workTag);

    List<String> getTagsForWorkSpecId(String workSpecId);
}
