/*
 * Holds one content item: ids, title, image, PDF, header and description text, five numbered link
 * slots and an attached pre-registration model. Most fields are plain storage. otherProperties,
 * however, carries a JSON string that getBrowserSettings turns into an AppFlags object on first
 * request and caches in browserSettings. Parsing uses the Gson instance held by MyApplication, so
 * that application object must exist before the first call. The setter for browserSettings can
 * replace or clear the cached object.
 */
package all.board.result.model;

import all.board.result.MyApplication;

import android.text.TextUtils;

import app.board.AppFlags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvevik.model.PreRegistrationModel;

public class Content {

    /**
     * Cache for the parsed otherProperties. Null means not yet parsed, and setting it to null
     * through setBrowserSettings makes the next getter call parse again.
     */
    private AppFlags browserSettings;
    private int category_id;
    private String description_mobile;
    private String header_message;
    private int id;
    private String image;
    /**
     * The five link slots are matched by their digit: linkTypeN, link_textN and link_urlN together
     * describe slot N. A slot that is never filled keeps type 0 and a null text and URL.
     */
    @Expose
    @SerializedName("link_type1")
    private int linkType1;
    @Expose
    @SerializedName("link_type2")
    private int linkType2;
    @Expose
    @SerializedName("link_type3")
    private int linkType3;
    @Expose
    @SerializedName("link_type4")
    private int linkType4;
    @Expose
    @SerializedName("link_type5")
    private int linkType5;
    private String link_text1;
    private String link_text2;
    private String link_text3;
    private String link_text4;
    private String link_text5;
    private String link_url1;
    private String link_url2;
    private String link_url3;
    private String link_url4;
    private String link_url5;
    /**
     * Holds raw JSON text, not an object. It is decoded into AppFlags only when getBrowserSettings
     * is called, so a malformed value shows up there and not when this string is stored.
     */
    @Expose
    @SerializedName("other_properties")
    private String otherProperties;
    private String pdf;
    /**
     * Filled from the nested registration_form_data object; it stays null until something sets it.
     */
    @Expose
    @SerializedName("registration_form_data")
    private PreRegistrationModel preRegistrationModel;
    private String title;

    // Lazily parsed from otherProperties; falls back to defaults when missing or malformed
    public AppFlags getBrowserSettings() {
        // Only the first call with an empty cache does any work. Later calls return the same
        // AppFlags instance, even after setOtherProperties changes the source string, because that
        // setter does not touch the cache.
        if (this.browserSettings == null) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one yields a default
            // AppFlags without calling Gson.
            if (TextUtils.isEmpty(this.otherProperties)) {
                this.browserSettings = new AppFlags();
            } else {
                try {
                    // Gson ignores keys that AppFlags does not declare, so extra properties in the
                    // string are dropped rather than failing the parse.
                    this.browserSettings = MyApplication.getInstance().getGson().fromJson(this.otherProperties, AppFlags.class);
                } catch (Exception e) {
                    // Any parse or lookup failure is swallowed. The caller still receives a
                    // default AppFlags and the cache is filled, so the failing string is not
                    // parsed again.
                    this.browserSettings = new AppFlags();
                    e.printStackTrace();
                }
            }
        }
        return this.browserSettings;
    }

    public int getCategory_id() {
        return this.category_id;
    }

    public String getDescription_mobile() {
        return this.description_mobile;
    }

    public String getHeader_message() {
        return this.header_message;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public int getLinkType1() {
        return this.linkType1;
    }

    public int getLinkType2() {
        return this.linkType2;
    }

    public int getLinkType3() {
        return this.linkType3;
    }

    public int getLinkType4() {
        return this.linkType4;
    }

    public int getLinkType5() {
        return this.linkType5;
    }

    public String getLink_text1() {
        return this.link_text1;
    }

    public String getLink_text2() {
        return this.link_text2;
    }

    public String getLink_text3() {
        return this.link_text3;
    }

    public String getLink_text4() {
        return this.link_text4;
    }

    public String getLink_text5() {
        return this.link_text5;
    }

    public String getLink_url1() {
        return this.link_url1;
    }

    public String getLink_url2() {
        return this.link_url2;
    }

    public String getLink_url3() {
        return this.link_url3;
    }

    public String getLink_url4() {
        return this.link_url4;
    }

    public String getLink_url5() {
        return this.link_url5;
    }

    public String getOtherProperties() {
        return this.otherProperties;
    }

    public String getPdf() {
        return this.pdf;
    }

    public PreRegistrationModel getPreRegistrationModel() {
        return this.preRegistrationModel;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBrowserSettings(AppFlags browserSettings) {
        this.browserSettings = browserSettings;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setDescription_mobile(String description_mobile) {
        this.description_mobile = description_mobile;
    }

    public void setHeader_message(String header_message) {
        this.header_message = header_message;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkType1(int linkType1) {
        this.linkType1 = linkType1;
    }

    public void setLinkType2(int linkType2) {
        this.linkType2 = linkType2;
    }

    public void setLinkType3(int linkType3) {
        this.linkType3 = linkType3;
    }

    public void setLinkType4(int linkType4) {
        this.linkType4 = linkType4;
    }

    public void setLinkType5(int linkType5) {
        this.linkType5 = linkType5;
    }

    public void setLink_text1(String link_text1) {
        this.link_text1 = link_text1;
    }

    public void setLink_text2(String link_text2) {
        this.link_text2 = link_text2;
    }

    public void setLink_text3(String link_text3) {
        this.link_text3 = link_text3;
    }

    public void setLink_text4(String link_text4) {
        this.link_text4 = link_text4;
    }

    public void setLink_text5(String link_text5) {
        this.link_text5 = link_text5;
    }

    public void setLink_url1(String link_url1) {
        this.link_url1 = link_url1;
    }

    public void setLink_url2(String link_url2) {
        this.link_url2 = link_url2;
    }

    public void setLink_url3(String link_url3) {
        this.link_url3 = link_url3;
    }

    public void setLink_url4(String link_url4) {
        this.link_url4 = link_url4;
    }

    public void setLink_url5(String link_url5) {
        this.link_url5 = link_url5;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPreRegistrationModel(PreRegistrationModel preRegistrationModel) {
        this.preRegistrationModel = preRegistrationModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
