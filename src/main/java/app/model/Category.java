/*
 * Gson mapping for a category tree node. Each node carries an id, title, ranking and an optional
 * list of child nodes of the same type, plus a selection flag used only by the list UI.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    /**
     * When reading JSON, Gson takes the id from "id", "category_id" or "child_id"; it always
     * writes the key "id".
     */
    @Expose
    @SerializedName(value = "id", alternate = {"category_id", "child_id"})
    private String id;
    @Expose
    @SerializedName(value = "title")
    private String title;
    @Expose
    @SerializedName(value = "ranking")
    private int ranking;
    /**
     * The children field is recursive, so nested "map_categories" arrays build a tree of any
     * depth. It is null when the key is absent.
     */
    @Expose
    @SerializedName(value = "map_categories")
    private List<Category> children;

    private boolean selected;

    public Category() {
    }

    public List<Category> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public int getRanking() {
        return ranking;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
