/*
 * Counts recent API calls in a sliding time window and keeps them through ObjectStore, so a new
 * instance with the same key prefix resumes the earlier count. Each call is keyed by its
 * millisecond timestamp in two tables: one holds the API name and one holds the time the call
 * stops counting. Every public operation first purges expired entries and then saves both tables.
 * hasCapacity compares the number of live entries with maxCount, so the expiry and the maximum
 * should be set before use.
 */
package app.config;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;

import app.util.ObjectStore;

public class ApiCallLimiter {

    private final Context context;
    private final String keyPrefix;

    /**
     * Maps each call's timestamp to the moment it stops counting. apiTimes uses the same keys, and
     * the entries are removed from both tables together.
     */
    private final Hashtable<Long, Long> expireTimes;
    private final Hashtable<Long, String> apiTimes;


    private int expireSeconds = 0;
    /**
     * While this is 0, hasCapacity returns false, because a table size is never below zero.
     */
    private int maxCount = 0;

    public ApiCallLimiter(Context context, String keyPrefix) {
        this.context = context;
        this.keyPrefix = keyPrefix;

        expireTimes = new Hashtable<>();
        apiTimes = new Hashtable<>();

        Hashtable<Long, String> timeApiMap = ObjectStore.load(context, buildKey("timeApiMap"), new TypeToken<Hashtable<Long, String>>() {
        });
        if (timeApiMap != null) {
            apiTimes.putAll(timeApiMap);
        }

        Hashtable<Long, Long> expireTimeMap = ObjectStore.load(context, buildKey("expireTimeMap"), new TypeToken<Hashtable<Long, Long>>() {
        });
        if (expireTimeMap != null) {
            expireTimes.putAll(expireTimeMap);
        }
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    private void removeExpired() {
        try {
            long currentTime = System.currentTimeMillis();
            // Iterate over a copy so entries can be removed from the map.
            for (long key : new ArrayList<>(expireTimes.keySet())) {
                // Only entries that expired strictly before now are dropped. An entry expiring at
                // the current millisecond still counts.
                if (expireTimes.get(key) != null && expireTimes.get(key) < currentTime) {
                    expireTimes.remove(key);
                    if (apiTimes.get(key) != null) {
                        apiTimes.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saves even when nothing expired, so every caller of this method also writes both tables.
        saveState();
    }

    private String buildKey(String key) {
        return keyPrefix + "_" + key;
    }

    private void saveState() {
        ObjectStore.save(context, buildKey("timeApiMap"), apiTimes);
        ObjectStore.save(context, buildKey("expireTimeMap"), expireTimes);
    }


    public void recordCall(String apiName) {
        removeExpired();
        long currentTime = System.currentTimeMillis();
        // Calls recorded in the same millisecond share a key, so the later one replaces the
        // earlier one and both count once. With expireSeconds 60, a call at time t counts until t
        // + 60000.
        apiTimes.put(currentTime, apiName);
        expireTimes.put(currentTime, currentTime + (expireSeconds * 1000));
        saveState();
    }


    public boolean hasCapacity() {
        removeExpired();
        return apiTimes.size() < maxCount;
    }
}
