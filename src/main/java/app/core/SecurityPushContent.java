/*
 * Holds the fields of a security push message, filled from a string map of push extras on top of
 * what PushMessage reads. The constructor tags each instance with PushType.SECURITY, and
 * fillWithExtras copies the usage, user id, transaction id, random push value and route URL from
 * the map.
 */
package app.core;

import java.util.Map;

public class SecurityPushContent extends PushMessage {
    private static final String USAGE_KEY = "usage";
    private static final String UNIQUE_ID_KEY = "userId";
    private static final String TRANSACTION_ID_KEY = "transactionId";
    private static final String RANDOM_PUSH_KEY = "randomPush";
    private static final String ROUTE_URL = "routeUrl";

    private String uniqueId;
    private String transactionId;
    private String randomPush;
    private PushUsage usage;
    private String routeUrl;

    public SecurityPushContent() {
        super();
        // Tags the message so its type matches the class PushType.SECURITY maps to.
        setType(PushType.SECURITY);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getRandomPush() {
        return randomPush;
    }

    public void setRandomPush(String randomPush) {
        this.randomPush = randomPush;
    }

    public PushUsage getUsage() {
        return usage;
    }

    /**
     * valueOf is case-sensitive and only accepts "mobile" or "website"; any other string throws
     * IllegalArgumentException.
     */
    public void setUsage(String usage) {
        this.usage = PushUsage.valueOf(usage);
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    /**
     * Usage is set only when its key is present, so an earlier value survives a map without it.
     * The other four fields are overwritten every time, becoming null when their key is missing.
     */
    @Override
    public void fillWithExtras (Map<String, String> extra) {
        super.fillWithExtras(extra);
        //get usage from extras
        if (extra.containsKey(USAGE_KEY)) {
            String usage = extra.get(USAGE_KEY);
            this.setUsage(usage);
        }
        // get unique id from extras
        this.setUniqueId(extra.get(UNIQUE_ID_KEY));
        // get transaction id from extras
        this.setTransactionId(extra.get(TRANSACTION_ID_KEY));
        // get random push from extras
        this.setRandomPush(extra.get(RANDOM_PUSH_KEY));
        // get url route from extras
        this.setRouteUrl(extra.get(ROUTE_URL));

    }

    /**
     * The constants are lowercase so that setUsage's valueOf matches the raw strings from the push
     * extras.
     */
    public enum PushUsage {
        mobile,
        website
    }
}
