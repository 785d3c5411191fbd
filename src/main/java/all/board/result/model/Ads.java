/*
 * Holds one ad entry read from JSON. Each field is bound to a snake_case key through
 * @SerializedName, and the class only stores and returns those values through plain getters and
 * setters.
 */
package all.board.result.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ads {

    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * This is a boxed Integer, so an entry that never sets it reports null rather than 0, and
     * callers comparing versions must handle null.
     */
    @Expose
    @SerializedName("minimum_version")
    private Integer minimumVersion;
    @Expose
    @SerializedName("on_click_hide")
    private Integer onClickHide;
    /**
     * Unlike its neighbours this field is a primitive int, so an unset value reads as 0 and the
     * boxing getter never returns null.
     */
    @Expose
    @SerializedName("on_click_override_version")
    private int onClickOverride;
    @Expose
    @SerializedName("open_url")
    private String openUrl;
    @Expose
    @SerializedName("ads_package_name")
    private String packageName;
    @Expose
    @SerializedName("ui_type")
    private String uiType;

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getMinimumVersion() {
        return minimumVersion;
    }

    public Integer getOnClickHide() {
        return onClickHide;
    }

    public Integer getOnClickOverride() {
        return onClickOverride;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUiType() {
        return uiType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMinimumVersion(Integer minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setOnClickHide(Integer onClickHide) {
        this.onClickHide = onClickHide;
    }

    /**
     * The Integer argument is unboxed into the int field, so this setter needs a non-null value.
     */
    public void setOnClickOverride(Integer onClickOverride) {
        this.onClickOverride = onClickOverride;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUiType(String ui_type) {
        this.uiType = ui_type;
    }

}
