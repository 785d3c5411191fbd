/*
 * Manages one shared login session on Firebase Authentication: it signs users in anonymously,
 * fetches and caches ID tokens, and routes the user to the profile, an account sync or the login
 * screen based on flags kept in SessionStore. Token requests are queued by request code and
 * answered together when a sign-in or token refresh finishes, while two boolean guards keep at
 * most one anonymous sign-in and one forced refresh in flight. Login outcomes go to registered
 * ResultCallback lists through dispatchCompletion. getInstance or init must run before the static
 * accessors that read the instance.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import callback.ApiCallback;

import com.config.ConfigProvider;
import com.config.util.ConfigGate;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;
import com.login.activity.LoginActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.Logger;
import app.login2.AccountApi;
import app.login2.ProfileNavigator;
import app.login2.ResultCallback;
import app.login2.SessionStore;
import app.login2.ToastHelper;
import app.model.LoginConfig;
import app.model.UserProfile;
import remoteconfig.ApiClient;

public class LoginManager {

    /**
     * Receives true with the ID token string, or false with an empty string on any failure.
     */
    public interface LoginCallback {
        void onResult(boolean isSuccess, String accessToken);
    }

    /**
     * Set once by getInstance or init, whichever runs first; neither replaces an existing
     * instance.
     */
    private static LoginManager instance;
    private static final Gson gson = new Gson();
    private final ApiClient appSettings;
    private final Picasso picasso;
    private FirebaseAuth firebaseAuth;
    /**
     * Cached current Firebase user; cleared by reinitUser and reloaded lazily by getUser.
     */
    private FirebaseUser user;
    /**
     * Last ID token result; null means no token yet, which isTokenExpired treats as expired.
     */
    private GetTokenResult tokenResult;
    private ConfigGate.FallbackListener config;
    private ResultCallback.ClassSupplier loginTarget;
    private Context context;
    private String sessionKey;
    private int runs = 0;
    private boolean isEnabled = false;
    private boolean retryAllowed = true;

    /**
     * Login outcome listeners, emptied after each successful dispatchCompletion pass.
     */
    private final ArrayList<ResultCallback> loginCallbacks = new ArrayList<>();
    private final ArrayList<ResultCallback> customCallbacks = new ArrayList<>();
    /**
     * True while a forced token refresh is pending, so concurrent requestToken calls wait in the
     * map instead of starting another refresh.
     */
    private boolean firebaseSignInTaskRunning = false;
    /**
     * True while an anonymous sign-in task is pending; signInAnonymously ignores calls while it is
     * set.
     */
    private boolean onSignInAnonymously = false;
    /**
     * Pending token callbacks by request code, created on first use; a repeated code replaces the
     * earlier callback.
     */
    private HashMap<Integer, LoginCallback> requestCodeList = null;
    private boolean isLoginReady = true;
    private boolean isSkip = true;
    private boolean hasAccess = true;

    private LoginManager(Context appContext, ApiClient appSettings) {
        this.context = appContext;
        this.appSettings = appSettings;
        this.picasso = Picasso.get();
        this.firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * A missing token counts as expired. Otherwise it counts as expired when its expiry is below the
     * threshold, so a token is renewed five minutes early.
     */
    private boolean isTokenExpired() {
        if (tokenResult != null) {
            // Timestamps are in seconds: with the clock at 1,000,000 the threshold is 1,000,300,
            // so a token expiring at 1,000,200 counts as expired and one at 1,000,400 does not.
            boolean isExpired = tokenResult.getExpirationTimestamp() < getExpirationTimeThreshold();
            Logger.logDebug("Login Token Expired : " + isExpired);
            Logger.logDebug("Login Token Expired time : " + tokenResult.getExpirationTimestamp());
            Logger.logDebug("Login Token Expired time thresh: " + getExpirationTimeThreshold());
            return isExpired;
        } else {
            return true;
        }
    }

    /**
     * On success it loads the new user's cached token without forcing a refresh, stores it and
     * passes it to the callback; on failure the callback gets false at once and the error is only
     * logged.
     */
    private void handleSignInAnonymously(LoginCallback callback, Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Logger.logDebug("signInAnonymously:success");
            user = getFirebaseAuth().getCurrentUser();
            user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        tokenResult = task.getResult();
                        if (callback != null) {
                            callback.onResult(true, task.getResult().getToken());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, "");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult(false, "");
            }
            try {
                if (task.getException() != null) {
                    Logger.logDebug("signInAnonymously:failure - " + task.getException().getMessage());
                } else {
                    Logger.logDebug("signInAnonymously:failure - Exception is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared as soon as the sign-in task ends, before the token fetch above finishes, so a
        // new sign-in may start while that fetch is pending.
        onSignInAnonymously = false;
    }

    /**
     * Answers every queued request with the same outcome, then empties the map so each callback
     * fires once per result.
     */
    private void notifyCallbackAll(boolean isSuccess, String accessToken) {
        if (getRequestCodeList() != null && getRequestCodeList().size() > 0) {
            for (int reqCode : getRequestCodeList().keySet()) {
                if (getRequestCodeList().get(reqCode) != null) {
                    getRequestCodeList().get(reqCode).onResult(isSuccess, accessToken);
                }
            }
            getRequestCodeList().clear();
        }
    }

    private long getExpirationTimeThreshold() {
        return (System.currentTimeMillis() / 1000) + 300; // (5 * 60)
    }

    /**
     * Falls back to the auth's current user when nothing is cached; stays null when nobody is
     * signed in.
     */
    private FirebaseUser getUser() {
        if (user == null) {
            user = getFirebaseAuth().getCurrentUser();
        }
        return user;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Builds the instance from ConfigProvider's app context and a new ApiClient, throwing if that
     * context is unset; an instance made earlier by init is returned as is.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            Context appContext = ConfigProvider.appContext;

            if (appContext == null) {
                throw new IllegalStateException("ConfigProvider.context == null");
            }
            instance = new LoginManager(appContext, ApiClient.create());
        }
        return instance;
    }

    /**
     * The first call wins; later calls return the existing instance and ignore both arguments.
     */
    public static LoginManager init(Context appContext, ApiClient appSettings) {
        if (instance == null) {
            instance = new LoginManager(appContext, appSettings);
        }
        return instance;
    }

    /**
     * Uses the class given through setLoginTarget when it supplies one, else the default
     * LoginActivity.
     */
    private Class<?> getLoginActClass() {
        if (loginTarget != null && loginTarget.getClassType() != null) {
            return loginTarget.getClassType();
        }
        return LoginActivity.class;
    }

    /**
     * Reads through the static instance, so getInstance or init must have run first or this throws
     * NullPointerException.
     */
    public static String getSessionKey() {
        return instance.sessionKey;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Same precondition as getSessionKey.
     */
    public boolean isSkipAllowed() {
        return instance.isSkip;
    }

    /**
     * Use this function to start Login activity on UI.
     */
    public void startLoginFromActivity(Activity activity, boolean isOpenEditProfile) {
        launchLoginFlow(activity, activity, isOpenEditProfile, 0);
    }

    public void startLogin(Context context, boolean isOpenEditProfile) {
        startLoginForResult(context, isOpenEditProfile, 0);
    }

    /**
     * Picks one of three routes from the stored flags: registered users go to their profile,
     * logged-in but unregistered users first sync their account, and everyone else gets the login
     * screen.
     */
    public void launchLoginFlow(final Context context, final Activity activity, boolean isOpenEditProfile, int requestCode) {
        boolean isRegistrationComplete = isRegistrationComplete();
        boolean isLoginComplete = isLoginComplete();

        if (isRegistrationComplete) {
            ProfileNavigator.openProfile(context, false);
        } else if (isLoginComplete) {
            // On a non-null synced profile this re-enters the flow through startLogin with request
            // code 0, so the route is chosen again from the flags as they then stand; a failure
            // only shows its message, if any.
            AccountApi.syncCurrentAccount(context, true, new ApiCallback<UserProfile>() {
                @Override
                public void onSuccess(UserProfile result) {
                    ToastHelper.showSuccessToast(context, "Account Creation Successful.");
                    if (result != null) {
                        startLogin(context, isOpenEditProfile);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (e != null && e.getMessage() != null) {
                        ToastHelper.showToast(context, e.getMessage());
                    }
                }
            });
        } else {
            Intent loginIntent = new Intent(context, getLoginActClass());
            loginIntent.putExtra("isOpenEditProfile", isOpenEditProfile);

            // A result is requested only with a nonzero code and a real Activity; otherwise the
            // screen starts as a new task, which Android requires when starting from a
            // non-Activity context.
            if (requestCode != 0 && activity != null) {
                activity.startActivityForResult(loginIntent, requestCode);
            } else {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            }
        }
    }

    public void startLoginForResult(Context context, boolean isOpenEditProfile, int requestCode) {
        // A non-Activity context yields a null activity, so the request code is dropped and the
        // screen opens as a new task.
        launchLoginFlow(context, context instanceof Activity ? (Activity) context : null, isOpenEditProfile, requestCode);
    }

    /**
     * Drops the cached user and token and reloads the current user, so the next requestToken
     * fetches a fresh token.
     */
    public void reinitUser() {
        Logger.logDebug("Login reInitFirebaseUser");
        this.user = null;
        this.tokenResult = null;
        getUser();
    }

    /**
     * Setters return this so options can be chained after getInstance or init.
     */
    public LoginManager setOptions(boolean isSkip, boolean hasAccess) {
        this.isSkip = isSkip;
        this.hasAccess = hasAccess;
        return this;
    }

    public LoginManager setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    public LoginManager setLoginTarget(ResultCallback.ClassSupplier loginTarget) {
        this.loginTarget = loginTarget;
        return this;
    }

    public LoginManager addCallback(ResultCallback callback) {
        this.loginCallbacks.add(callback);
        return this;
    }

    public LoginManager addCustomCallback(ResultCallback callback) {
        this.customCallbacks.add(callback);
        return this;
    }

    /**
     * Flags live in SessionStore under fixed keys that isLoginComplete and isRegistrationComplete
     * read back, so the keys must match.
     */
    public void setLoginComplete(boolean isLoginComplete) {
        SessionStore.putFlag("isLogComplete", isLoginComplete);
    }

    public void setMobileVerified(boolean isMobileVerified) {
        SessionStore.putFlag("is_mobile_verify", isMobileVerified);
    }

    public void setRegistrationComplete(boolean isRegistrationComplete) {
        SessionStore.putFlag("isRegComplete", isRegistrationComplete);
    }

    /**
     * While a sign-in is pending, a later call returns without running or storing its callback.
     */
    public void signInAnonymously(LoginCallback callback) {
        if (!onSignInAnonymously) {
            onSignInAnonymously = true;
            getFirebaseAuth().signInAnonymously().addOnCompleteListener(task ->
                    handleSignInAnonymously(callback, task)
            );
        }
    }

    /**
     * isSuccess sends onSuccess to every callback. Otherwise only the exact message "User Action :
     * Skipped" maps to onCancel, and anything else, including a null e, goes to onError.
     */
    public void dispatchCompletion(boolean isSuccess, Exception e) {
        // An exception from any callback is caught here, which skips the remaining entries, the
        // clearing of loginCallbacks and the whole custom list.
        try {
            if (loginCallbacks != null && loginCallbacks.size() > 0) {
                for (ResultCallback entry : loginCallbacks) {
                    if (isSuccess) {
                        entry.onSuccess();
                        continue;
                    }
                    if (e != null && e.getMessage() != null && e.getMessage().equals("User Action : Skipped")) {
                        entry.onCancel();
                        continue;
                    }

                    entry.onError(e);
                }
                // Only this list is emptied; customCallbacks stay registered and are called again
                // on every later completion.
                loginCallbacks.clear();
            }
            if (customCallbacks != null && customCallbacks.size() > 0) {
                for (ResultCallback entry : customCallbacks) {
                    if (isSuccess) {
                        entry.onSuccess();
                        continue;
                    }
                    if (e != null && e.getMessage() != null && e.getMessage().equals("User Action : Skipped")) {
                        entry.onCancel();
                        continue;
                    }
                    entry.onError(e);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void putRequest(int requestCode, LoginCallback callback) {
        getRequestCodeList().put(requestCode, callback);
    }

    /**
     * Queues the callback, then picks a path: no user starts an anonymous sign-in whose result
     * answers the whole queue; a missing or near-expiry token starts one forced refresh; a fresh
     * cached token answers the queue at once.
     */
    public void requestToken(LoginCallback callback, int requestCode) {
        putRequest(requestCode, callback);

        if (getUser() == null) {
            signInAnonymously((success, token) ->
                    notifyCallbackAll(success, token)
            );
        } else {
            // When a refresh is already running, no branch fires and the callback waits in the map
            // for that refresh's answer.
            if (!firebaseSignInTaskRunning && (tokenResult == null || isTokenExpired())) {
                firebaseSignInTaskRunning = true;

                // Passing true makes Firebase issue a new token instead of returning the cached
                // one.
                getUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            tokenResult = task.getResult();
                            if (tokenResult != null) {
                                notifyCallbackAll(true, tokenResult.getToken());
                            } else {
                                Logger.logDebug("AccessToken - null");
                                notifyCallbackAll(false, "");
                            }
                        } else {
                            Logger.logDebug("AccessToken - getIdToken failed");
                            notifyCallbackAll(false, "");
                        }
                        // Cleared on success and failure alike so a later request can start a new
                        // refresh.
                        firebaseSignInTaskRunning = false;
                    }
                });

            } else if (tokenResult != null && !isTokenExpired()) {
                notifyCallbackAll(true, tokenResult.getToken());
            }
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The phone login settings: the login config last loaded from the server, or null.
     */
    public LoginConfig getPhoneConfig() {
        return gson.fromJson(SessionStore.getLoginProcessJson(getContext()), LoginConfig.class);
    }

    public ConfigGate.FallbackListener getConfig() {
        return config;
    }

    public ApiClient getAppSettings() {
        return appSettings;
    }

    /**
     * Falls back to ConfigProvider's app context when none was stored.
     */
    public Context getContext() {
        if (context == null) {
            context = ConfigProvider.appContext;
        }
        return context;
    }

    public FirebaseAuth getFirebaseAuth() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        return firebaseAuth;
    }

    /**
     * Caches the project ID in SessionStore; a null or empty stored value is replaced by the ID
     * from the default FirebaseApp options, which is then saved.
     */
    public String getFirebaseProjectId() {
        String projectId = SessionStore.getValue("firebase_project_id");
        if (TextUtils.isEmpty(projectId)) {
            projectId = FirebaseApp.getInstance().getOptions().getProjectId();
            SessionStore.putString("firebase_project_id", projectId);
        }
        return projectId;
    }

    public HashMap<Integer, LoginCallback> getRequestCodeList() {
        if (requestCodeList == null) {
            requestCodeList = new HashMap<>();
        }
        return requestCodeList;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public String getUserUid() {
        return SessionStore.getValue("userUid");
    }

    public boolean isLoginComplete() {
        return SessionStore.getFlag("isLogComplete");
    }

    public boolean isNavigationAllowed() {
        return instance.hasAccess;
    }

    public boolean isRegistrationComplete() {
        return SessionStore.getFlag("isRegComplete");
    }

    public boolean isRetryAllowed() {
        return retryAllowed;
    }
}
