/*
 * Application singleton holding lazily created, process-wide services: the remote-config session
 * client, the ad manager, the app-open ad manager, a Gson instance and OneSignal push setup.
 * onCreate stores the instance and initializes OneSignal and pre-registration. The first activity
 * calls registerActivityTracking, which installs lifecycle callbacks tracking the resumed
 * activity, creates the session and starts it when a token exists, and listens for token changes.
 * Config loaded by the session is parsed with Gson and saved in Prefs.
 */
package all.board.result;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import appopen.AppOpenManager;

import base.SessionCallback;

import all.board.result.model.NetworkConfigBean;

import app.board.Prefs;
import app.board.PromoBanner;

import callback.AppOpenListener;
import callback.RatingCallback;

import com.midanix.AdsManager;
import com.config.util.CryptoUtil;
import com.google.gson.Gson;
import com.helper.application.ActivityTrackingApplication;
import com.onesignal.OneSignal;
import com.selvevik.PreRegistration;

import app.config.DeviceUtils;

import lifecycle.ActivityCallbacks;

import app.notification.NotificationHandler;

import remoteconfig.ApiClient;

import tracking.Tracker;

public class MyApplication extends ActivityTrackingApplication {

    /**
     * Created on the first getSession call; while null, syncSession does nothing.
     */
    private ApiClient session;
    private AdsManager adManager;
    private AppOpenManager appOpenManager;
    /**
     * Set in onCreate and cleared in onTerminate; getInstance returns null outside that span.
     */
    private static MyApplication instance;
    private Tracker tracker;
    /**
     * Most recently resumed activity, recorded by the callbacks installed in
     * registerActivityTracking; null before any resume.
     */
    private Activity currentActivity;
    /**
     * Makes registerActivityTracking's setup run once per process.
     */
    private boolean firstRun = true;
    private Gson gson;

    public static void refresh(MyApplication myApplication){
        myApplication.syncSession();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Server root the session client is pointed at in getSession.
     */
    String baseUrl = new StringBuilder("https:").append("").append("").append("//server.example:8083").append("").append("/").toString();

    private void onInit() {
    }

    /**
     * The app id is read from manifest meta-data; an empty or missing value throws here, and since
     * onCreate calls this, application startup fails. The context is initialized before the app id
     * is set.
     */
    private void initOneSignal() {
        final String appId = getOneSignalAppId();

        if(TextUtils.isEmpty(appId)) {
            throw new NullPointerException("one_signal_app_id String Resource is null for current Flavour");
        }

        OneSignal.initWithContext(this);
        // OneSignal Initialization
        OneSignal.setAppId(appId);

        OneSignal.setNotificationOpenedHandler(new NotificationHandler());
        OneSignal.setNotificationWillShowInForegroundHandler(new NotificationHandler());
    }

    /**
     * Pushes the current token into the session, then restarts it through ensureSession if it is
     * no longer active; ensureSession starts nothing while the token is empty.
     */
    private void syncSession() {
        if(null != session) {
            session.setToken(CryptoUtil.getToken(instance));
            if(!session.isSessionActive()) {
                ensureSession();
            }
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Passed to ApiClient.create as its tracking flag.
        return false;
    }

    /**
     * Initializes first, so the returned manager is never null.
     */
    public AdsManager getAdManager() {
        initAdManager();
        return adManager;
    }

    /**
     * Can still return null when given a null activity, since initAppOpen only builds the manager
     * from a non-null activity.
     */
    public AppOpenManager getAppOpenManager(Activity activity){
        if(appOpenManager == null){
            initAppOpen(activity);
        }
        return appOpenManager;
    }

    public Tracker getTracker() {
        return tracker;
    }


    /**
     * Called when the application is starting, before any other application objects have been created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other setup steps so code reached from here can use getInstance.
        instance = this;

        // init OneSignal
        initOneSignal();
        // init
        onInit();

        // init preRegistration
        PreRegistration.getInstance().setSourceTag("1.7").setAutoSubmit(false);
    }

    /**
     * This method is for use in emulated process environments. It will never be called on a production device,
     * where processes are removed by simply killing them; no user code (including this callback) is executed when doing so.
     */
    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }

    public ApiClient getSession() {
        if(null == session) {
            // Built once with the app signature hash, the current token and the tracking flag,
            // then pointed at baseUrl and enabled; the load listener is keyed by this
            // application's hashCode.
            session = ApiClient.create(this, DeviceUtils.getSignatureHash(this), CryptoUtil.getToken(instance), isTrackingEnabled())
                    .setBaseUrl(this, baseUrl)
                    .setEnabled(true);
            // The app config rides in the remote config: its promo block goes to Prefs.
            session.getLoadListeners().register(hashCode(), (connected, changed) -> {
                // On each connected load the session's config JSON is parsed into
                // NetworkConfigBean and saved; a load without a connection saves nothing.
                if (connected) Prefs.saveConfig(getGson().fromJson(session.getConfigJson(), NetworkConfigBean.class));
            });
        }
        return session;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Gson getGson() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    public String getOneSignalAppId() {
        return PromoBanner.getMetaDataValue(this, "com.apikey.onesignal");
    }

    public void initAdManager(){
        if(adManager == null){
            // Runs once per process because of the null check; consent is set before the manager
            // is built, then its ad count is set to its own show frequency.
            AdsManager.setConsent(this, true);
            adManager = new AdsManager(this, false, getPackageName());
            adManager.setAdCount(adManager.getShowFrequency());
        }
    }

    /***************************************
     *               App Open
     ***************************************/
    public void initAppOpen(Activity activity){
        if(appOpenManager == null){
            if(activity != null){
                // A null activity leaves the field null, so a later call can still build it. The
                // activity is attached as app-open listener or rating callback (keyed by its
                // hashCode) only if it implements those interfaces, and load starts afterwards.
                appOpenManager = AppOpenManager.getInstance(activity, 7).setDebugMode(false);
                if(activity instanceof AppOpenListener){
                    appOpenManager.setAppOpenListener((AppOpenListener)activity);
                }
                if(activity instanceof RatingCallback){
                    appOpenManager.addRatingCallback(activity.hashCode(),(RatingCallback)activity);
                }
                appOpenManager.load();
            }
        }
    }

    /**
     * prepare user sessions and requirements
     */
    public void ensureSession() {
        // No session is started without a non-empty token; getSession creates the client if
        // needed, so session is non-null on the next line.
        if(!TextUtils.isEmpty(CryptoUtil.getToken(this))) {
            if(!getSession().isSessionActive()) {
                session.startSession();
            }
        }
    }

    /**
     * invoke to register activity tracking
     */
    public void registerActivityTracking() {
        if(firstRun) {
            tracker = getTracker();
            firstRun = false;
            // Registered under this application's hashCode; most callbacks forward to the
            // interface defaults, creation is ignored, and resume records the current activity.
            addActivityCallbacks(hashCode(),
                new ActivityCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        ActivityCallbacks.DefaultImpls.onActivityDestroyed(this, activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        ActivityCallbacks.DefaultImpls.onActivityPaused(this, activity);
                    }

                    @Override
                    public void onActivityPostCreated(Activity activity, Bundle bundle) {
                        ActivityCallbacks.DefaultImpls.onActivityPostCreated(this, activity, bundle);
                    }

                    @Override
                    public void onActivityPreCreated(Activity activity, Bundle bundle) {
                        ActivityCallbacks.DefaultImpls.onActivityPreCreated(this, activity, bundle);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        currentActivity = activity;
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        ActivityCallbacks.DefaultImpls.onActivitySaveInstanceState(this, activity, bundle);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        ActivityCallbacks.DefaultImpls.onActivityStarted(this, activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        ActivityCallbacks.DefaultImpls.onActivityStopped(this, activity);
                    }
                }
            );
            // After the callbacks, the session is created and started when a token exists, then
            // SessionCallback is registered for token changes.
            getSession();
            ensureSession();
            CryptoUtil.addTokenListener(instance, new SessionCallback(this));
        }
    }
}
