/*
 * Gson mapping for a user record with identity, contact, verification and profile fields, plus a
 * list of permission strings. Most fields have plain getters and setters. The phone-verified value
 * also has a string view and a lenient string parser, so it can be read and written as text.
 */
package app.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    /**
     * Gson reads the uid from "uid", "uuid" or "firebase_id", and always writes it as "uid".
     */
    @Expose
    @SerializedName(value = "uid", alternate = {"uuid", "firebase_id"})
    private String uid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("photo_url")
    private String photoUrl;
    @Expose
    @SerializedName("provider_id")
    private String providerId;
    /**
     * Stored as a long, unlike the int email flag, so it can hold values beyond the int range.
     */
    @Expose
    @SerializedName("phone_verified")
    private long phoneVerified;
    @Expose
    @SerializedName("email_verified")
    private int emailVerified;
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("gender")
    private int gender;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("postal")
    private String postal;
    @Expose
    @SerializedName("state")
    private int state;
    @Expose
    @SerializedName("about_me")
    private String aboutMe;
    @Expose
    @SerializedName("exam")
    private String exam;
    /**
     * Stays null, not empty, when the JSON has no "permissions" key.
     */
    @Expose
    @SerializedName("permissions")
    private List<String> permissions = null;

    public UserProfile() {
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getAddress() {
        return address;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    /**
     * Concatenating with the empty string turns the long into its decimal text, for example 0
     * becomes "0".
     */
    public String getPhoneVerifiedText() {
        return "" + getPhoneVerified();
    }

    public String getName() {
        return name;
    }

    public long getPhoneVerified() {
        return phoneVerified;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPostal() {
        return postal;
    }

    public String getProviderId() {
        return providerId;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null or empty input leaves the value unchanged. Text that Long.parseLong rejects, such as
     * "abc" or a number beyond the long range, throws inside the try; the stack trace is printed
     * and the old value is kept. For example, "17" sets the value to 17.
     */
    public void setPhoneVerifiedFromString(String phoneVerifiedStr) {
        try {
            if (!TextUtils.isEmpty(phoneVerifiedStr)) {
                setPhoneVerified(Long.parseLong(phoneVerifiedStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneVerified(long phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
