/*
 * Maps each settings section to the fragment class that displays it; SecureAuthActivity takes its
 * fragment from SECURE_AUTH.
 */
package app.core;

import java.io.Serializable;

public enum SettingsSection2 implements Serializable {
    LOCATION(LocationSettingsFragment.class),
    SECURITY(SecuritySettingsFragment.class),
    SECURE_AUTH(SecurityCheckFragment.class),
    NOTIFICATION(NotificationSettingsFragment.class);
    
    private final Class<? extends SettingsFragment> fragmentClass;

    private SettingsSection2(Class<? extends SettingsFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public final Class<? extends SettingsFragment> getFragmentClass() {
        return this.fragmentClass;
    }
}
