/*
 * Records heartbeats (a timestamp plus the user-agent string) into HeartbeatStorage and later
 * drains them into a compressed header string. It is registered as a Firebase component that also
 * reports whether a global heartbeat is due. storeHeartbeatAsync and getHeartbeatsHeader return an
 * already-completed task while the device user is locked; otherwise they run on the background
 * executor. Storing, draining and getHeartbeatCode all lock on this instance, so a store and a
 * drain never interleave.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultHeartbeatController implements HeartbeatController, HeartbeatInfo {
  private final Context context;
  private final Provider<HeartbeatStorage> storageProvider;
  private final Provider<UserAgentPublisher> agentProvider;
  private final Set<HeartbeatTag> heartbeatTags;
  private final Executor executor;

  private DefaultHeartbeatController(
      Context context,
      String persistenceKey,
      Set<HeartbeatTag> heartbeatTags,
      Provider<UserAgentPublisher> agentProvider,
      Executor executor) {
    // Each get() on this provider builds a new HeartbeatStorage for the given persistence key.
    this(
        () -> createStorage(context, persistenceKey),
        heartbeatTags,
        executor,
        agentProvider,
        context);
  }

  /**
   * Takes the storage provider directly, so a caller can supply its own storage instead of the one
   * built from a persistence key.
   */
  DefaultHeartbeatController(
      Provider<HeartbeatStorage> storageProvider,
      Set<HeartbeatTag> heartbeatTags,
      Executor executor,
      Provider<UserAgentPublisher> agentProvider,
      Context context) {
    this.storageProvider = storageProvider;
    this.heartbeatTags = heartbeatTags;
    this.executor = executor;
    this.agentProvider = agentProvider;
    this.context = context;
  }

  /**
   * Publishes one instance under three types; the factory reads the Background-qualified Executor,
   * so that dependency must be declared here too.
   */
  public static Component<DefaultHeartbeatController> getComponents() {
    Qualified<Executor> executor =
        Qualified.qualified(Background.class, Executor.class);
    return Component.builder(
            DefaultHeartbeatController.class,
            HeartbeatController.class,
            HeartbeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartbeatTag.class))
        .add(Dependency.requiredProvider(UserAgentPublisher.class))
        .add(Dependency.required(executor))
        .factory(container -> createInstance(executor, container))
        .build();
  }

  private static DefaultHeartbeatController
  createInstance(Qualified<Executor> executor, ComponentContainer container) {
    // Storage is keyed by the FirebaseApp's persistence key, so each app instance keeps its own
    // heartbeats.
    return new DefaultHeartbeatController(
        container.get(Context.class),
        container.get(FirebaseApp.class)
            .getPersistenceKey(),
        container.setOf(HeartbeatTag.class),
        container.getProvider(UserAgentPublisher.class),
        container.get(executor));
  }

  private String encodeHeartbeats()
      throws Exception {
    synchronized (this) {
      HeartbeatStorage storage = this.storageProvider.get();
      List<HeartbeatEntry> entries = storage.getEntries();
      // Clearing right after reading means each stored entry appears in at most one header.
      storage.clear();
      JSONArray heartbeatsJsonArray = new JSONArray();
      for (int i = 0; i < entries.size(); i++) {
        HeartbeatEntry heartbeatEntry = entries.get(i);
        JSONObject heartbeatJson = new JSONObject();
        heartbeatJson.put("agent", heartbeatEntry.getAgent());
        heartbeatJson.put("dates", new JSONArray(heartbeatEntry.getDates()));
        heartbeatsJsonArray.put(heartbeatJson);
      }
      JSONObject heartbeatsJson = new JSONObject();
      heartbeatsJson.put("heartbeats", heartbeatsJsonArray);
      heartbeatsJson.put("version", "2");
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      // Resources close in reverse order: gzip first writes its trailer into b64, then b64 flushes
      // its last characters into bout, so bout is read only after both are closed.
      try (Base64OutputStream b64 = new Base64OutputStream(bout, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
          GZIPOutputStream gzip = new GZIPOutputStream(b64)) {
        gzip.write(heartbeatsJson.toString().getBytes("UTF-8"));
      }
      // Base64 output is plain ASCII, so decoding it as UTF-8 gives the exact characters.
      return bout.toString("UTF-8");
    }
  }

  private static HeartbeatStorage createStorage(Context context, String persistenceKey) {
    return new HeartbeatStorage(context, persistenceKey);
  }

  private Void storeHeartbeat()
      throws Exception {
    synchronized (this) { this.storageProvider
      .get()
      .addEntry(System.currentTimeMillis(), this.agentProvider.get().getUserAgent());
      return null;
    }
  }

  @Override
  public Task<String> getHeartbeatsHeader() {
    // While the user is locked (direct boot), the header is an empty string and storage is not
    // touched.
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult("");
    }
    return Tasks.call(this.executor, () -> encodeHeartbeats());
  }

  @Override
  public synchronized HeartbeatCode getHeartbeatCode(String sdkName) {
    long currentTime = System.currentTimeMillis();
    HeartbeatStorage storage = this.storageProvider.get();
    if (storage.isGlobalDue(currentTime)) {
      storage.markGlobalSent();
      return HeartbeatCode.GLOBAL;
    }
    return HeartbeatCode.NONE;
  }

  public Task<Void> storeHeartbeatAsync() {
    // With no HeartbeatTag in the set, nothing is stored.
    if (this.heartbeatTags.size() <= 0) {
      return Tasks.forResult(null);
    }
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult(null);
    }
    return Tasks.call(this.executor, () -> storeHeartbeat());
  }
}
