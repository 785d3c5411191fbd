package com.config.util;

/**
 * Gate of the config client's features.
 */
public class ConfigGate {

    /**
     * Told when a feature falls back to its default.
     */
    public interface FallbackListener {
    }
}
