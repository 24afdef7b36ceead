/*
 * Single-fragment host fixed to the SECURE_AUTH section's fragment, whatever class the launching
 * intent carries.
 */
package app.core;

public final class SecureAuthActivity extends SingleFragmentActivity5 {
    private final Class<? extends SettingsFragment> fragmentClass = SettingsSection2.SECURE_AUTH.getFragmentClass();

    @Override
    public final Class<? extends SettingsFragment> getFragmentClassOf() {
        return this.fragmentClass;
    }
}
