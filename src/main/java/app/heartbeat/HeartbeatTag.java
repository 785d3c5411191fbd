package app.heartbeat;

/**
 * Marks an SDK whose use is recorded as heartbeats.
 */
public interface HeartbeatTag {
}
