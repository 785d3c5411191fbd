/*
 * Declares the heartbeat-code query; COMBINED's value 3 equals SDK (1) plus GLOBAL (2).
 */
package app.heartbeat;

public interface HeartbeatInfo {
  HeartbeatCode getHeartbeatCode(String persistenceKey);

  enum HeartbeatCode {
    NONE(0),  SDK(1),  GLOBAL(2),  COMBINED(3);

    private final int value;

     HeartbeatCode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
