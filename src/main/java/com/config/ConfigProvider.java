package com.config;

import android.content.Context;

/**
 * Holds the application context for the config client and the login module; set when the
 * application's config client is created.
 */
public class ConfigProvider {
    public static Context appContext;
}
