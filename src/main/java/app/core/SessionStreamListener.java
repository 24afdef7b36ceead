/*
 * Disconnect-stream listener that runs SessionManager's inherited disconnection handling once a
 * LoadingResult arrives. It uses the reconnect flag captured at creation.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SessionStreamListener implements ResultSink {

    private boolean reconnect;

    SessionStreamListener(boolean reconnect) {
        this.reconnect = reconnect;
    }

    @Override
    public final void deliver(EntityId entityId, BaseResult baseResult) {
        Intrinsics.checkNotNullParameter(entityId, "streamEntry");
        Intrinsics.checkNotNullParameter(baseResult, "result");
        // Any other result type is ignored.
        if (baseResult instanceof LoadingResult) {
            SessionManager.handleDisconnectionAsParent(SessionManager.INSTANCE, this.reconnect);
        }
    }
}
