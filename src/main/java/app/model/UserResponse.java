/*
 * Gson target for a user reply that wraps a message, a numeric status, an image path, the user
 * profile and a list of category preferences. The preferences can be turned back into a JSON array
 * string through JsonParser.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.util.JsonParser;

import java.util.List;

public class UserResponse {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Declared as a boxed Integer, so it is null when "status" is missing instead of defaulting to
     * 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("user_image_path")
    private String userImagePath;
    @Expose
    @SerializedName("user")
    private UserProfile user;
    @Expose
    @SerializedName("user_preferences")
    private List<CategoryPreference> userPreferences;

    public UserResponse() {
    }

    public UserProfile getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public List<CategoryPreference> getUserPreferences() {
        return userPreferences;
    }

    /**
     * The anonymous TypeToken subclass keeps the full List<CategoryPreference> type at runtime
     * despite erasure, so JsonParser gets the element type along with the list.
     */
    public String getUserPreferencesJson() {
        TypeToken<List<CategoryPreference>> typeToken = new TypeToken<List<CategoryPreference>>() {
        };
        return JsonParser.toJsonList(userPreferences, typeToken);
    }

}
