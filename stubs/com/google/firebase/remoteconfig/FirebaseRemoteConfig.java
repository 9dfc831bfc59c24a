// Stand-in for Firebase Remote Config (Google's remote config service, not rebuilt here): nothing
// is ever fetched, so every boolean is false, as the client answers before a fetch.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
