package app.config;

import java.util.Collections;
import java.util.Map;

/**
 * Remote Config defaults: none, so a key the console has not set reads as empty.
 */
public class RemoteConfigDefaults {
    public static final Map<String, Object> DEFAULTS = Collections.emptyMap();
}
