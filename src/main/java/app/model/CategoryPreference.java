/*
 * Gson mapping for a single preference entry that carries only an integer id, read from either
 * "id" or "category_id".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryPreference implements Serializable {
    @Expose
    @SerializedName(value = "id", alternate = "category_id")
    private int id;

    public CategoryPreference() {
    }

    public int getId() {
        return id;
    }
}
