/*
 * Holds a shared FormFields state store, reachable through the static INSTANCE field.
 */
package app.core;

public final class AppStateHolder extends InstanceHolder{

    public static AppStateHolder INSTANCE;

    public FormFields stateStore;


    public final class ScopeMarker {
    }


}
