/*
 * Static helpers that send login-configuration, category, account, profile and OTP requests
 * through the app-settings client held by LoginManager, and report each outcome to an ApiCallback.
 * Most entry points check connectivity, build a string map of form arguments, confirm that
 * LoginManager and its app settings exist, and then send with an anonymous ApiClientListener. In
 * that listener only onComplete calls the caller's callback. It parses the body with Gson, writes
 * any results to SessionStore (the login-process JSON, the user profile, the photo URL, exam
 * preferences), then calls onSuccess or onFailure. A shared static flag stops two account syncs
 * from running at once.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.model.Category;
import app.model.LoginConfig;
import app.model.OtpRequest;
import app.model.UserProfile;
import app.model.UserResponse;
import app.login.LoginManager;
import app.util.JsonParser;
import app.util.NetworkUtils;
import app.config.DeviceUtils;

import apierror.ApiErrorInfo;
import callback.ApiCallback;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import remoteconfig.ApiCallHandler;
import remoteconfig.ApiClient;
import remoteconfig.ConfigPrefs;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Has no instance state. Its one field is the static sync flag, so every caller in the process
 * shares that flag.
 */
public class AccountApi {

    /**
     * Loads the login configuration. The reply is a wrapper whose jsonData is itself a JSON string
     * of a LoginConfig, so it is parsed twice. On success the inner string is cached. When the
     * request reports a failed status or an empty body, the cached string is parsed instead.
     */
    public static void fetchDataFromStore(final Activity activity,
                                          String hostName,
                                          final ApiCallback<LoginConfig> callback) {

        // Offline calls fail right away, without reading the cached configuration, even though the
        // completion handler can fall back to it.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        // Both arguments are fixed strings, so every call sends the same request body.
        Map<String, String> args = new HashMap<>();
        args.put("version", "1");
        args.put("data_type", "1");

        // If either the manager or its app settings is missing, nothing is sent and the caller
        // gets the generic "try later" failure.
        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(0, hostName, "get-data-from-json-data-store",
                    args, new ApiClient.ApiClientListener() {

                        // Transport-level callbacks on this listener are handed, with the listener
                        // itself, to ApiCallHandler. Only onComplete below calls the caller's
                        // callback. The same split is used by every listener in this class.
                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                // The parse path is taken only for a true status with a non-empty
                                // body. A successful reply whose content is unusable does not fall
                                // back to the cache; it ends in the failure below.
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    LoginConfig loginConfig = LoginManager.getGson().fromJson(response, LoginConfig.class);
                                    if (loginConfig != null && loginConfig.getJsonData() != null) {
                                        // The inner parse produces the object actually returned.
                                        // The outer object only carries the jsonData string.
                                        LoginConfig dataConfig = LoginManager.getGson().fromJson(loginConfig.getJsonData(), LoginConfig.class);
                                        if (dataConfig != null) {
                                            // The raw inner string is cached rather than the outer
                                            // reply, so the fallback below can parse the cache
                                            // straight into a LoginConfig.
                                            SessionStore.putLoginProcessJson(loginConfig.getJsonData());
                                            callback.onSuccess(dataConfig);
                                            return;
                                        }
                                    }
                                } else {
                                    // Fallback for a failed or empty response: the previously
                                    // cached inner JSON is parsed. If that yields no object,
                                    // control falls through to the "Data not found" failure.
                                    LoginConfig loginConfig = LoginManager.getGson().fromJson(SessionStore.getLoginProcessJson(activity), LoginConfig.class);
                                    if (loginConfig != null) {
                                        callback.onSuccess(loginConfig);
                                        return;
                                    }
                                }
                                // Reached when the outer object, its jsonData or the inner object
                                // is null, or when the fallback parse produced nothing.
                                callback.onFailure(new Exception("Error, Data not found"));
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON, whether from the server or the cache, is
                                // reported with the same message as missing data. The stack trace
                                // is only printed.
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }

    /**
     * Requests the children of one category and returns them sorted by ranking. Success requires a
     * non-empty list, so callers never get an empty list through onSuccess.
     */
    public static void fetchSubcategories(final Activity activity, String categoryId,
                                          String hostName,
                                          final ApiCallback<List<Category>> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        Map<String, String> args = new HashMap<>();
        // The same id is sent under two keys. Concatenating with "" turns a null categoryId into
        // the text "null" rather than failing.
        args.put("id", "" + categoryId);
        args.put("parent_id", "" + categoryId);
        args.put("children_level", "1");

        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(0, hostName, "get-subcategories-with-map-categories",
                    args, new ApiClient.ApiClientListener() {

                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    JSONObject mainObject = new JSONObject(response);

                                    // The list is read from the "data" field as a string and
                                    // handed to JsonParser with a TypeToken. The token lets the
                                    // element type Category survive erasure.
                                    List<Category> categories = JsonParser.parseList(mainObject.optString("data"), new TypeToken<List<Category>>() {});

                                    // A null or empty list is treated like a failed request.
                                    if (categories != null && categories.size() > 0) {
                                        // Sorting happens in place before delivery, so the
                                        // callback receives the same list object, already ordered.
                                        sortCategories(categories);
                                        callback.onSuccess(categories);
                                        return;
                                    }
                                }
                                callback.onFailure(new Exception("Error, Data not found"));
                            } catch (JsonSyntaxException | JSONException e) {
                                // Both Gson and org.json parse errors end in the same "Data not
                                // found" failure.
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }

    /**
     * Sorts in place by ascending ranking; rankings 3, 1, 2 become 1, 2, 3. Collections.sort is
     * stable, so items with equal rankings keep the order the server sent.
     */
    private static void sortCategories(List<Category> categories) {
        // sort categories
        Collections.sort(categories, new Comparator<Category>() {
            @Override
            public int compare(Category o1, Category o2) {
                // Integer.compare is used instead of subtraction, so extreme rankings cannot
                // overflow and flip the order.
                return Integer.compare(o1.getRanking(), o2.getRanking());
            }
        });
    }

    /**
     * Set while a login-signup request is in flight. A syncAccount call made while it is true does
     * nothing and never calls its callback.
     */
    private static boolean syncInProgress = false;

    /**
     * Syncs the profile currently stored in user preferences against the "login_host" host key.
     */
    public static void syncCurrentAccount(final Context context, boolean showDialog, final ApiCallback<UserProfile> callback) {
        syncAccount(context, CommonUtils.getUserPrefs(), "login_host", showDialog, callback);
    }

    /**
     * Registers or signs in the given user on the server. On a status of 1 or 3 the returned user
     * is saved, registration is marked complete, the FCM token is marked synced if one exists, and
     * the callback receives the stored profile. Connectivity is not checked here.
     */
    public static void syncAccount(final Context context, UserProfile user,
                                   String hostName,
                                   boolean showDialog,
                                   final ApiCallback<UserProfile> callback) {
        // The guard covers the whole method, so a call during an active sync also skips the dialog
        // and the argument building.
        if (!syncInProgress) {
            Map<String, String> args = new HashMap<>();
            args.put("email", user.getEmail());
            args.put("firebase_id", user.getUid());
            args.put("is_verified", "" + user.getEmailVerified());
            args.put("name", user.getName());
            args.put("photo_url", user.getPhotoUrl());
            args.put("provider_id", user.getProviderId());
            // Device and push identifiers are sent along with the profile fields, so the server
            // record ties the account to this device.
            args.put("device_id", CommonUtils.getAndroidId());
            args.put("device_type", "1");
            args.put("player_id", SessionStore.getValue("PLAYER_ID"));
            args.put("application_id", LoginManager.getInstance().getPackageName());
            // The current FCM token is sent, so a successful reply can mark it as synced below.
            args.put("fcm_token", ConfigPrefs.getFcmToken(context));

            if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
                // The loading dialog appears only when the caller asks for it and a context is
                // available.
                if (showDialog && context != null) {
                    CommonUtils.showLoadingDialog(context, "Completing Registration Process...");
                }
                // The flag is set only after the checks pass and just before sending. The else
                // branch below therefore never has to undo a request.
                syncInProgress = true;
                LoginManager.getInstance().getAppSettings().send(1, hostName, "login-signup",
                        args, new ApiClient.ApiClientListener() {

                            @Override
                            public void onFailure(Call request, Throwable throwable) {
                                ApiCallHandler.handleFailure(this, request, throwable);
                            }

                            @Override
                            public void onResponse(Call request, Response response) {
                                ApiCallHandler.handleResponse(this, request, response);
                            }

                            @Override
                            public void onComplete(boolean status, String response) {
                                // The dialog is dismissed first in every completion outcome,
                                // including when it was never shown.
                                CommonUtils.dismissDialog();
                                try {
                                    if (status && !CommonUtils.isEmptyString(response)) {
                                        UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                                        // Only statuses 1 and 3 count as success. Any other
                                        // status, or an unparsed reply, goes to the "Account Sync
                                        // failed." path.
                                        if (userResponse != null && (userResponse.getStatus() == 3 || userResponse.getStatus() == 1)) {
                                            // The reply's image path becomes the base URL for the
                                            // user's photo. A null user is skipped by
                                            // applyUserUpdate, but registration is still marked
                                            // complete.
                                            applyUserUpdate(userResponse.getUser(), userResponse.getUserImagePath());
                                            LoginManager.getInstance().setRegistrationComplete(true);
                                            // The token is marked synced only if one is stored,
                                            // matching what was just sent in fcm_token.
                                            if (!TextUtils.isEmpty(ConfigPrefs.getFcmToken(context))) {
                                                ConfigPrefs.setFcmTokenSynced(context, true);
                                            }
                                            if (callback != null) {
                                                // The callback gets the profile read back from
                                                // preferences, not the parsed reply. It therefore
                                                // carries the resolved photo URL saved by
                                                // applyUserUpdate.
                                                callback.onSuccess(CommonUtils.getUserPrefs());
                                            }
                                            // The flag is cleared here because the return below
                                            // skips the reset at the end of the method.
                                            syncInProgress = false;
                                            return;
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onFailure(new Exception("Account Sync failed."));
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onFailure(new Exception("Account Sync failed."));
                                    }
                                }
                                // Clears the flag after both failure paths, so the next
                                // syncAccount call can send again.
                                syncInProgress = false;
                            }

                            @Override
                            public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                                ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                            }

                            @Override
                            public void onError(int statusCode, Throwable throwable) {
                                ApiCallHandler.handleError(this, statusCode, throwable);
                            }
                        });
            } else {
                // No request was made, so the flag and dialog are reset and the caller is told the
                // sync failed.
                syncInProgress = false;
                CommonUtils.dismissDialog();
                if (callback != null) {
                    callback.onFailure(new Exception("Account Sync failed."));
                }
            }
        }
    }

    /**
     * Updates the server profile, optionally uploading an image. With an existing image file the
     * request goes as multipart; otherwise it is a plain form send. Connectivity is not checked
     * before sending.
     */
    public static void updateProfile(final Context context, UserProfile user, final String imageData, boolean showDialog, final ApiCallback<UserProfile> callback) {
        File file = null;
        MultipartBody.Part imagePart = null;
        if (!CommonUtils.isEmptyString(imageData)) {
            // Text starting with "file" is treated as a URI and resolved to a filesystem path
            // through FileUtils. Any other non-empty text is used directly as a path.
            if (imageData.startsWith("file")) {
                String path = FileUtils.getPathFromUri(context, Uri.parse(imageData));
                if (path != null) {
                    file = new File(path);
                }
            } else {
                file = new File(imageData);
            }

            // If the path could not be resolved or the file does not exist, the image is dropped
            // without error and the request goes out without it.
            if (file != null && file.exists()) {
                // The whole file becomes the request body, and it is attached as the form field
                // "image" under its own file name.
                RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                imagePart = MultipartBody.Part.createFormData("image", file.getName(), filePart);
            }
        }

        // Without app settings no request is made; the dialog is dismissed and the caller gets the
        // sync failure.
        if (LoginManager.getInstance().getAppSettings() != null) {
            if (showDialog) {
                CommonUtils.showLoadingDialog(context, "Updating Your Info.....");
            }
            // All profile fields are sent as strings. Fields built with "" + value become the text
            // "null" when the value is null.
            Map<String, String> args = new HashMap<>();
            args.put("email", user.getEmail());
            args.put("id", "" + user.getId());
            args.put("email_verified", "" + user.getEmailVerified());
            args.put("address", user.getAddress());
            args.put("state", "" + user.getState());
            args.put("postal", user.getPostal());
            args.put("dob", user.getDob());
            args.put("gender", "" + user.getGender());
            args.put("device_id", CommonUtils.getAndroidId());
            args.put("player_id", SessionStore.getValue("PLAYER_ID"));
            args.put("about_me", user.getAboutMe());
            args.put("application_id", LoginManager.getInstance().getPackageName());
            args.put("name", user.getName());
            args.put("fcm_token", ConfigPrefs.getFcmToken(context));

            // plain-text name part sent along with the image upload
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), user.getName());

            // One listener instance serves both the multipart and the plain send paths below.
            ApiClient.ApiClientListener apiClientListener = new ApiClient.ApiClientListener() {

                @Override
                public void onFailure(Call request, Throwable throwable) {
                    ApiCallHandler.handleFailure(this, request, throwable);
                }

                @Override
                public void onResponse(Call request, Response response) {
                    ApiCallHandler.handleResponse(this, request, response);
                }

                @Override
                public void onComplete(boolean status, String response) {
                    // The dialog is dismissed on every completion, whether or not one was shown.
                    CommonUtils.dismissDialog();
                    try {
                        if (status && !CommonUtils.isEmptyString(response)) {
                            UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                            // Success here depends only on the reply parsing to an object. Unlike
                            // syncAccount, its status is not read.
                            if (userResponse != null) {
                                // Only a non-empty photo URL from the reply is stored. Other
                                // fields of the returned user are not written here, so the
                                // callback's profile reflects earlier saves plus this URL.
                                if (userResponse.getUser() != null && !CommonUtils.isEmptyString(userResponse.getUser().getPhotoUrl())) {
                                    SessionStore.putString("photoUrl", userResponse.getUser().getPhotoUrl());
                                }
                                // The token is marked synced whenever one is stored, since it was
                                // included in the request arguments.
                                if (!TextUtils.isEmpty(ConfigPrefs.getFcmToken(context))) {
                                    ConfigPrefs.setFcmTokenSynced(context, true);
                                }
                                if (callback != null) {
                                    callback.onSuccess(CommonUtils.getUserPrefs());
                                }
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onFailure(new Exception("Error in syncing Data. Please try again."));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(new Exception("Error in syncing Data. Please try again."));
                        }
                    }
                }

                @Override
                public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                    ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                }

                @Override
                public void onError(int statusCode, Throwable throwable) {
                    ApiCallHandler.handleError(this, statusCode, throwable);
                }
            };
            // The multipart variant carries the name part and the image part besides the form
            // args. Without an image the plain send is used with the same endpoint and host key.
            if(imagePart != null){
                LoginManager.getInstance().getAppSettings().sendMultipart(3, "login_host", "update-user-profile", args, name, imagePart, apiClientListener);
            }else {
                LoginManager.getInstance().getAppSettings().send(1, "login_host", "update-user-profile", args, apiClientListener);
            }

        } else {
            // The dialog is dismissed even though it was never shown on this path, so a dialog
            // left open by an earlier call is also closed.
            CommonUtils.dismissDialog();
            if (callback != null) {
                callback.onFailure(new Exception("Error in syncing Data. Please try again."));
            }
        }
    }

    /**
     * Resolves the user's photo URL against baseUrl and saves the user with both flags true. The
     * passed object is changed in place, and a null user is ignored.
     */
    public static void applyUserUpdate(UserProfile user, String baseUrl) {
        if (user != null) {
            // syncAccount calls this with the reply's user image path as baseUrl, so a relative
            // photo path from the server is stored as a full URL.
            user.setPhotoUrl(CommonUtils.buildUrl(baseUrl, user.getPhotoUrl()));
            SessionStore.saveUserAndFlags(user, true, true);
        }
    }

    /**
     * Delegates unchanged to generateOtp.
     */
    public static void requestOtp(Activity activity, String phone, String hostName, ApiCallback<String> callback) {
        generateOtp(activity, phone, hostName, callback);
    }

    /**
     * Asks the server to send a login OTP to the phone. Status 1 passes the server message to
     * onSuccess. Any other parsed status passes that message to onFailure as the exception text.
     */
    public static void generateOtp(Activity activity, String phone, String hostName, final ApiCallback<String> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        Map<String, String> args = new HashMap<>();
        // The phone number and the app signature hash from DeviceUtils are combined into one JSON
        // string under a single form field.
        args.put("otp_data", OtpRequest.toJson(phone, DeviceUtils.getSignatureHash(activity)));

        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(1, hostName, "generate-otp-for-login",
                    args, new ApiClient.ApiClientListener() {

                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                                    if (userResponse != null) {
                                        // Unlike the login-signup sync, only status 1 counts as
                                        // success for the OTP endpoints.
                                        if (userResponse.getStatus() == 1) {
                                            callback.onSuccess(userResponse.getMessage());
                                        } else {
                                            callback.onFailure(new Exception(userResponse.getMessage()));
                                        }
                                        return;
                                    }
                                }
                                callback.onFailure(new Exception("Error, Data not found"));

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }

    /**
     * Checks the OTP the user entered. On status 1 it marks the mobile number as verified, saves
     * the returned user with both flags, stores any returned preferences, and reports the server
     * message.
     */
    public static void validateOtp(Activity activity, String otpHash, String userOtp, String topCoachingPreferences, String hostName, final ApiCallback<String> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        Map<String, String> args = new HashMap<>();
        // The hash passed in goes under "phone_verified" beside the entered code, so both reach
        // the server together for comparison.
        args.put("phone_verified", otpHash);
        args.put("user_submitted_otp", userOtp);
        args.put("category_ids", topCoachingPreferences);
        // The user id comes from local storage rather than from the caller.
        args.put("firebase_id", CommonUtils.getStoredUserId(activity));


        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(1, hostName, "validate-otp-for-login",
                    args, new ApiClient.ApiClientListener() {

                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                                    if (userResponse != null) {
                                        if (userResponse.getStatus() == 1) {
                                            // Set is Mobile Verified
                                            LoginManager.getInstance().setMobileVerified(true);
                                            // The user is saved with both flags true, as
                                            // applyUserUpdate does, after the mobile-verified
                                            // state is set on the manager.
                                            SessionStore.saveUserAndFlags(userResponse.getUser(), true, true);
                                            // Stored exam preferences are replaced only when the
                                            // reply carries a non-empty list, so an empty list
                                            // keeps the previous ones.
                                            if (userResponse.getUserPreferences() != null && userResponse.getUserPreferences().size() > 0) {
                                                SessionStore.putUserExam(userResponse.getUserPreferencesJson());
                                            }

                                            callback.onSuccess(userResponse.getMessage());
                                        } else {
                                            callback.onFailure(new Exception(userResponse.getMessage()));
                                        }
                                        return;
                                    }
                                }
                                callback.onFailure(new Exception("Error, Data not found"));

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }

    /**
     * The int state is sent as its decimal string.
     */
    public static void updateProfileState(Activity activity, String email, int state, String hostName, ApiCallback<String> callback) {
        // Builds the argument map for the shared OTP-profile update; the stored user id identifies
        // the account.
        Map<String, String> args = new HashMap<>();
        args.put("firebase_id", CommonUtils.getStoredUserId(activity));
        args.put("email", email);
        args.put("state", "" + state);

        // The connectivity check, request and reply handling all happen in updateOtpProfile.
        updateOtpProfile(activity, args, hostName, callback);
    }

    /**
     * Sends only the new name with the stored user id, through the same endpoint as
     * updateProfileState.
     */
    public static void updateProfileName(Activity activity, String username, String hostName, ApiCallback<String> callback) {
        Map<String, String> args = new HashMap<>();
        args.put("firebase_id", CommonUtils.getStoredUserId(activity));
        args.put("name", username);

        updateOtpProfile(activity, args, hostName, callback);
    }

    /**
     * Sends a caller-built argument map to the OTP-login profile endpoint. The map is passed
     * through unchanged, so the caller decides which fields are updated. On status 1 the returned
     * user is saved and the server message is reported.
     */
    public static void updateOtpProfile(Activity activity, Map<String, String> args, String hostName, final ApiCallback<String> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(1, hostName, "update-profile-for-otp-login",
                    args, new ApiClient.ApiClientListener() {

                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                                    if (userResponse != null) {
                                        if (userResponse.getStatus() == 1) {
                                            // Uses saveUser rather than saveUserAndFlags, so no
                                            // flag values are passed when the profile is stored.
                                            SessionStore.saveUser(userResponse.getUser());
                                            callback.onSuccess(userResponse.getMessage());
                                        } else {
                                            callback.onFailure(new Exception(userResponse.getMessage()));
                                        }
                                        return;
                                    }
                                }
                                callback.onFailure(new Exception("Error, Data not found"));

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }

    /**
     * Saves the user's chosen categories on the server. Success requires the reply to carry a
     * non-empty preferences list, which is then stored locally; the callback receives true. The
     * reply status is not read.
     */
    public static void saveCoachingPreferences(Activity activity, String coachingPreference, String hostName, final ApiCallback<Boolean> callback) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onFailure(new Exception("No Internet Connection"));
            return;
        }

        Map<String, String> args = new HashMap<>();
        args.put("firebase_id", CommonUtils.getStoredUserId(activity));
        // Uses the same "category_ids" key that validateOtp sends, so the same preference string
        // can be passed in either call.
        args.put("category_ids", coachingPreference);

        if (LoginManager.getInstance() != null && LoginManager.getInstance().getAppSettings() != null) {
            LoginManager.getInstance().getAppSettings().send(1, hostName, "save-top-coaching-user-preferences",
                    args, new ApiClient.ApiClientListener() {

                        @Override
                        public void onFailure(Call request, Throwable throwable) {
                            ApiCallHandler.handleFailure(this, request, throwable);
                        }

                        @Override
                        public void onResponse(Call request, Response response) {
                            ApiCallHandler.handleResponse(this, request, response);
                        }

                        @Override
                        public void onComplete(boolean status, String response) {
                            try {
                                if (status && !CommonUtils.isEmptyString(response)) {
                                    UserResponse userResponse = LoginManager.getGson().fromJson(response, UserResponse.class);
                                    // A reply that parses but has no preferences, or an empty
                                    // list, is reported as "Data not found", and the stored exams
                                    // stay unchanged.
                                    if (userResponse != null && userResponse.getUserPreferences() != null && userResponse.getUserPreferences().size() > 0) {
                                        SessionStore.putUserExam(userResponse.getUserPreferencesJson());
                                        callback.onSuccess(true);
                                        return;
                                    }
                                }
                                callback.onFailure(new Exception("Error, Data not found"));

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                callback.onFailure(new Exception("Error, Data not found"));
                            }
                        }

                        @Override
                        public void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
                            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
                        }

                        @Override
                        public void onError(int statusCode, Throwable throwable) {
                            ApiCallHandler.handleError(this, statusCode, throwable);
                        }
                    });
        } else {
            callback.onFailure(new Exception("Error, please try later."));
        }
    }
}
