package com.ei.preferences;

/**
 * The stored preferences are missing (for example after the process was killed), so the app has
 * to be reinitialised.
 */
public class NullPreferencesException extends Exception {

    public NullPreferencesException() {
        super("Preferences are null");
    }
}
