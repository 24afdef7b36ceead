/*
 * Maps each push kind to the PushMessage subclass that holds its payload, which
 * getPushContentClass returns.
 */
package app.core;

public enum PushType {
    SECURITY (SecurityPushContent.class),
    NOMO (SpidLinkPushMessage.class);

    private Class<? extends PushMessage> pushContentClass;

    PushType(Class<? extends PushMessage> pushContentClass) {
        this.pushContentClass = pushContentClass;
    }

    public final Class getPushContentClass() {
        return pushContentClass;
    }
}
