package app.heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Gives the stored heartbeats as one request header.
 */
public interface HeartbeatController {
  Task<String> getHeartbeatsHeader();
}
