/*
 * Firebase messaging service base that passes each received message's data map to track and calls
 * flush when a new token arrives. Both methods come through AnalyticsSink, and the token itself is
 * not passed on.
 */
package app.core;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class PushService extends FirebaseMessagingService implements AnalyticsSink {

    @Override
    public void onNewToken(String token) {
        flush();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = null;
        // A null message sends a null map to track.
        if (message != null) { data = message.getData(); }
        Map<String, String> map = data;
        track(map);
    }

}
