package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Heartbeats kept in preferences: for each user agent, the UTC days it was seen on, and the time
 * of the last global heartbeat.
 */
public class HeartbeatStorage {
  private static final String KEY_GLOBAL = "fire-global";
  private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private final SharedPreferences prefs;
  private final SharedPreferences agents;

  public HeartbeatStorage(Context context, String persistenceKey) {
    prefs = context.getSharedPreferences("HeartbeatStorage" + persistenceKey, Context.MODE_PRIVATE);
    agents = context.getSharedPreferences("HeartbeatAgents" + persistenceKey, Context.MODE_PRIVATE);
  }

  private static String day(long millis) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(millis));
  }

  /**
   * Records the agent for the day of the given time; a day is kept once per agent.
   */
  public synchronized void addEntry(long millis, String userAgent) {
    Set<String> dates = new HashSet<>(agents.getStringSet(userAgent, new HashSet<>()));
    dates.add(day(millis));
    agents.edit().putStringSet(userAgent, dates).commit();
  }

  public synchronized List<HeartbeatEntry> getEntries() {
    List<HeartbeatEntry> entries = new ArrayList<>();
    for (Map.Entry<String, ?> entry : agents.getAll().entrySet()) {
      @SuppressWarnings("unchecked")
      List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
      Collections.sort(dates);
      entries.add(new HeartbeatEntry(entry.getKey(), dates));
    }
    return entries;
  }

  public synchronized void clear() {
    agents.edit().clear().commit();
  }

  /**
   * True when no global heartbeat was sent on the day of the given time.
   */
  public synchronized boolean isGlobalDue(long now) {
    long last = prefs.getLong(KEY_GLOBAL, -1);
    return last < 0 || !day(last).equals(day(now)) && now - last > 0;
  }

  public synchronized void markGlobalSent() {
    prefs.edit().putLong(KEY_GLOBAL, System.currentTimeMillis()).commit();
  }
}
