/*
 * Keeps one client per process: create stores it and the application context, and setBaseUrl then
 * setEnabled(true) start loadConfig, which fetches the config over OkHttp, tries the backup URL
 * once on failure, parses it on the main thread and notifies the LoadListeners. Later requests
 * look up their host in that config, build a new Retrofit with the token and signature hash, and
 * deliver every outcome to an ApiClientListener on the main thread; executeRequest skips the host
 * lookup and uses a full endpoint URL.
 */
package remoteconfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.config.ConfigProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apierror.ApiErrorInfo;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Client of the config server: loads the remote config from the base URL (the backup config when
 * that fails), resolves host keys through its host section and sends requests to those hosts.
 * Every outcome is reported to an ApiClientListener.
 */
public class ApiClient {

    /**
     * Preference (ConfigPrefs) that, when stored, replaces the base URL given to setBaseUrl.
     */
    public static final String KEY_BASE_URL = "config_base_url";
    /**
     * Timeout for config and host requests; executeRequest takes its own.
     */
    private static final int TIMEOUT_SECONDS = 30;
    /**
     * Replaced by each create call; null until the first.
     */
    private static ApiClient instance;

    /**
     * Read each time a Retrofit is built, so a change applies only to requests made after it.
     */
    public boolean logEnabled;
    private final Context context;
    private final String signatureHash;
    private final boolean trackingEnabled;
    /**
     * Sent through the Retrofit factory and as an argument of every ApiService call; setToken
     * changes it for later requests only.
     */
    private String token;
    private String baseUrl;
    private boolean enabled;
    private boolean sessionActive;
    /**
     * True while a config fetch runs, so overlapping loadConfig calls return at once.
     */
    private boolean loading;
    /**
     * Non-null means loaded; configJson holds the same answer's raw text.
     */
    private RemoteConfig config;
    private String configJson;
    private final LoadListeners loadListeners = new LoadListeners();

    /**
     * Called with the result of a request: onComplete gets the status and the response data as a
     * JSON string; the other outcomes are reported through ApiCallHandler.
     */
    public interface ApiClientListener {
        /**
         * The default methods below hand each outcome, with this listener, to ApiCallHandler's
         * static methods; an implementation that overrides one takes that outcome away from
         * ApiCallHandler.
         */
        void onComplete(boolean status, String response);

        default void onResponse(Call call, Response response) {
            ApiCallHandler.handleResponse(this, call, response);
        }

        default void onFailure(Call call, Throwable throwable) {
            ApiCallHandler.handleFailure(this, call, throwable);
        }

        default void onError(int statusCode, Throwable throwable) {
            ApiCallHandler.handleError(this, statusCode, throwable);
        }

        default void onRequestError(ApiErrorInfo errorInfo, Throwable throwable) {
            ApiCallHandler.handleRequestError(this, errorInfo, throwable);
        }
    }

    public interface LoadListener {
        /**
         * onConfigLoaded passes config != null for both flags, so both are true after a load and
         * both false after a failure.
         */
        void onLoad(boolean connected, boolean changed);
    }

    /**
     * Listeners keyed by their owner, told when a config load ends.
     */
    public static class LoadListeners {
        /**
         * Keeps registration order; registering an existing key replaces its listener in the same
         * place.
         */
        private final Map<Integer, LoadListener> listeners = new LinkedHashMap<>();

        public void register(int key, LoadListener listener) {
            listeners.put(key, listener);
        }

        public void unregister(int key) {
            listeners.remove(key);
        }

        void notifyAll(boolean connected, boolean changed) {
            // Iterates over a copy, so a listener may register or unregister during the call
            // without a ConcurrentModificationException.
            for (LoadListener listener : listeners.values().toArray(new LoadListener[0])) {
                listener.onLoad(connected, changed);
            }
        }
    }

    private ApiClient(Context context, String signatureHash, String token, boolean trackingEnabled) {
        this.context = context.getApplicationContext();
        this.signatureHash = signatureHash;
        this.token = token;
        this.trackingEnabled = trackingEnabled;
    }

    public static ApiClient create(Context context, String signatureHash, String token, boolean trackingEnabled) {
        ConfigProvider.appContext = context.getApplicationContext();
        instance = new ApiClient(context, signatureHash, token, trackingEnabled);
        return instance;
    }

    /**
     * The client created by the application, or null before it exists.
     */
    public static ApiClient create() {
        // Creates nothing; it returns the same instance as getInstance.
        return instance;
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public ApiClient setBaseUrl(Context context, String baseUrl) {
        // Must run before setEnabled(true): loadConfig returns at once while baseUrl is null.
        this.baseUrl = ConfigPrefs.getStringOrDefault(context, KEY_BASE_URL, baseUrl);
        return this;
    }

    /**
     * An enabled client loads the remote config at once.
     */
    public ApiClient setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling only clears the flag: a loaded config stays and a fetch in flight still
        // completes.
        if (enabled) {
            loadConfig();
        }
        return this;
    }

    public void setToken(String token) {
        this.token = token;
        // A new token ends the session until startSession runs again; the loaded config is kept.
        sessionActive = false;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void startSession() {
        sessionActive = true;
        // Retries the config when none is loaded, e.g. after both fetches failed; loadConfig still
        // returns if the client is disabled or already loading.
        if (!isLoaded()) {
            loadConfig();
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    public LoadListeners getLoadListeners() {
        return loadListeners;
    }

    public boolean isStatisticsLogEnabled() {
        // Needs both the constructor flag and the statistics switch in ConfigPrefs.
        return trackingEnabled && ConfigPrefs.isStatisticsEnabled(context);
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The config requests then carry an empty version.
            return "";
        }
    }

    private Retrofit retrofit(String url) {
        // Retrofit needs a base URL ending in "/", so "host/api" becomes "host/api/"; each caller
        // checks for a null return from the factory.
        return ApiClientFactory.buildRetrofit(url.endsWith("/") ? url : url + "/", token, null,
                () -> signatureHash, TIMEOUT_SECONDS, logEnabled);
    }

    private void loadConfig() {
        if (!enabled || loading || isLoaded() || baseUrl == null) {
            return;
        }
        // Cleared only in onConfigLoaded, which the null-Retrofit, failure and success paths below
        // reach.
        loading = true;
        Retrofit retrofit = retrofit(baseUrl);
        if (retrofit == null) {
            onConfigLoaded(null);
            return;
        }
        // The Retrofit call is used only for its request (URL, query and headers); fetchConfig
        // runs it on Retrofit's OkHttp call factory, so no converter parses the body.
        fetchConfig(retrofit, retrofit.create(ConfigService.class).getConfig(context.getPackageName(), getAppVersion()),
                false);
    }

    private void loadBackupConfig(String error) {
        // A null Retrofit for the backup URL ends the load with no config, as at the primary step.
        Retrofit retrofit = retrofit(ConfigPrefs.getApiUrl(context));
        if (retrofit == null) {
            onConfigLoaded(null);
            return;
        }
        // The primary fetch's error text, such as "HTTP 500", goes to the backup service.
        fetchConfig(retrofit, retrofit.create(BackupConfigService.class).getBackupConfig(context.getPackageName(), error, getAppVersion()),
                true);
    }

    /**
     * Sends the config request and keeps the answer's JSON as it came, since the config carries
     * more than RemoteConfig reads; results arrive on the main thread. A failed config request
     * falls back to the backup config.
     */
    private void fetchConfig(Retrofit retrofit, Call<RemoteConfig> call, boolean backup) {
        Handler main = new Handler(Looper.getMainLooper());
        retrofit.callFactory().newCall(call.request()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // OkHttp calls back on a worker thread, so results are posted to the main thread;
                // a null exception message becomes "null".
                main.post(() -> onConfigFailed(backup, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // The body is read on the OkHttp thread before posting; a non-2xx answer or a
                // missing body becomes null and fails as, e.g., "HTTP 404".
                String body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                main.post(() -> {
                    if (body == null) {
                        onConfigFailed(backup, "HTTP " + response.code());
                    } else {
                        onConfigLoaded(body);
                    }
                });
            }
        });
    }

    private void onConfigFailed(boolean backup, String error) {
        // A primary failure tries the backup once; a backup failure ends the load with no config
        // and is not retried.
        if (backup) {
            onConfigLoaded(null);
        } else {
            loadBackupConfig(error);
        }
    }

    private void onConfigLoaded(String json) {
        loading = false;
        try {
            // Unparseable JSON leaves no config, the same as a failed fetch.
            config = json == null ? null : new Gson().fromJson(json, RemoteConfig.class);
        } catch (JsonSyntaxException e) {
            config = null;
        }
        // Raw text is kept only when it parsed, so getConfigJson and isLoaded agree.
        configJson = config == null ? null : json;
        if (config != null && config.getBackupHost() != null) {
            // The backup host is stored only when the loaded config names one; otherwise the
            // stored value is left alone.
            ConfigPrefs.setBackupApiUrl(context, config.getBackupHost());
        }
        loadListeners.notifyAll(config != null, config != null);
    }

    /**
     * The loaded config as JSON, or null before it loads.
     */
    public String getConfigJson() {
        return configJson;
    }

    /**
     * The host of a host key: a host section whose title is the key, or an api host entry whose
     * api name is the key. Null when the config has neither.
     */
    String resolveHost(String hostKey) {
        // Before a config loads, or without host sections, every key resolves to null and the
        // request fails with "No host for".
        List<ConfigHostEntry> sections = config == null ? null : config.getHostSections();
        if (sections == null) {
            return null;
        }
        // Sections are checked in order, each by its title before its api hosts, and the first
        // match wins: key "results" takes the host of a section titled "results" even if a later
        // api entry has that name. A title match with a null host falls through to the section's
        // api hosts.
        for (ConfigHostEntry section : sections) {
            if (hostKey.equals(section.getTitle()) && section.getHost() != null) {
                return section.getHost();
            }
            if (section.getApiHosts() != null) {
                for (ApiInfo api : section.getApiHosts()) {
                    if (hostKey.equals(api.getApiName())) {
                        // A matching api entry returns its host even when null, which
                        // sendMultipart reports as no host.
                        return api.getApiHost();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Method 0 sends a GET with the params as query, 1 a form POST, 3 a multipart POST.
     */
    public void send(int method, String hostKey, String endpoint, Map<String, String> params, ApiClientListener listener) {
        sendMultipart(method, hostKey, endpoint, params, null, null, listener);
    }

    public void sendMultipart(int method, String hostKey, String endpoint, Map<String, String> params,
                              RequestBody namePart, MultipartBody.Part file, ApiClientListener listener) {
        // Host lookup and Retrofit are redone for each request; either failing reports
        // onRequestError and sends nothing.
        String host = resolveHost(hostKey);
        if (host == null) {
            listener.onRequestError(new ApiErrorInfo(endpoint, "No host for " + hostKey), null);
            return;
        }
        Retrofit retrofit = retrofit(host);
        if (retrofit == null) {
            listener.onRequestError(new ApiErrorInfo(endpoint, "Bad host " + host), null);
            return;
        }
        enqueue(buildCall(retrofit.create(ApiService.class), method, endpoint, params, namePart, file), listener);
    }

    private Call<ApiResponse> buildCall(ApiService service, int method, String endpoint, Map<String, String> params,
                                        RequestBody namePart, MultipartBody.Part file) {
        Map<String, String> args = params == null ? new HashMap<>() : params;
        switch (method) {
            case 0:
                return service.getEndpoint(endpoint, args, token);
            case 3:
                return service.uploadMultipart(endpoint, args, namePart, file, token);
            // Methods 1, 2 and any other value besides 0 and 3 post a form.
            default:
                return service.postForm(endpoint, args, token);
        }
    }

    /**
     * The listener hears on the main thread.
     */
    private static void enqueue(Call<ApiResponse> call, ApiClientListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Posting keeps the listener on the main thread whatever executor Retrofit calls
                // back on.
                main.post(() -> {
                    // Only 2xx answers reach onResponse; others go to onError with the code and
                    // text such as "HTTP 500 Internal Server Error".
                    if (response.isSuccessful()) {
                        listener.onResponse(call, response);
                    } else {
                        listener.onError(response.code(), new Exception("HTTP " + response.code() + " " + response.message()));
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                main.post(() -> listener.onFailure(call, t));
            }
        });
    }

    /**
     * Issues a request held back for login: refused with onRequestError when login failed,
     * otherwise sent to the endpoint URL, multipart when asked, else as a form POST of the headers
     * map.
     */
    public static void executeRequest(ApiClient client, int retryCount, String endpoint, String secureToken, Map headers,
                                      RequestBody body, MultipartBody.Part part, boolean multipart,
                                      ApiClientListener listener, int timeoutSeconds, Activity activity,
                                      boolean cancelable, boolean logged, String reason) {
        // Without a client it refuses too, passing the caller's reason.
        if (!logged || client == null) {
            listener.onRequestError(new ApiErrorInfo(endpoint, reason), null);
            return;
        }
        // Splits after the last "/": "a/b/save" gives base "a/b/" and path "save"; an endpoint
        // without "/" gives an empty base and the whole text as path.
        int slash = endpoint.lastIndexOf('/') + 1;
        // Only this path passes a secure token and a caller-chosen timeout to the factory.
        Retrofit retrofit = ApiClientFactory.buildRetrofit(endpoint.substring(0, slash), client.token, secureToken,
                () -> client.signatureHash, timeoutSeconds, client.logEnabled);
        if (retrofit == null) {
            listener.onRequestError(new ApiErrorInfo(endpoint, "Bad endpoint"), null);
            return;
        }
        enqueue(client.buildCall(retrofit.create(ApiService.class), multipart ? 3 : 1, endpoint.substring(slash),
                headers, body, part), listener);
    }
}
