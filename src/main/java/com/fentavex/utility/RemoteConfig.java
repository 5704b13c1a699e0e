package com.fentavex.utility;

/**
 * The app-wide remote configuration, created once.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    private RemoteConfig() {
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }
}
