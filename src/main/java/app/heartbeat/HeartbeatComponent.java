/*
 * Contributes one anonymous HeartbeatTag to the set that enables heartbeat storing.
 */
package app.heartbeat;

import com.google.firebase.components.Component;

public class HeartbeatComponent {
  public static Component<?> getComponent() {
    HeartbeatTag tag = new HeartbeatTag() {
    };
    return Component.intoSet(tag, HeartbeatTag.class);
  }
}
