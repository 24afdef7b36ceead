/*
 * Builds a ticket consumer URL. buildTicketUrl sets a cookie on the consumer URL and collects
 * media, ticket, at most one redirect parameter and an optional encoded query string.
 * appendParameters then appends them to the consumer URL in insertion order.
 */
package app.core;

import android.net.Uri;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class TicketLinks {
    public static final TicketUrlBuilder helper = new TicketUrlBuilder((byte) 0);

    public static final class TicketUrlBuilder {
        private TicketUrlBuilder() {
        }

        public TicketUrlBuilder(byte b) {
            this();
        }

        public static String buildTicketUrl(IdentificationTicketData ticketData, String redirectUrl, String redirectId,
                                            HashMap<String, String> queryParams) {
            // Set cookie
            CookieManager.getInstance().setCookie(ticketData.ticketConsumerUrl, "ticket_origin=mobile");
            String consumerUrl = ticketData.ticketConsumerUrl;

            LinkedHashMap<String, String> params = new LinkedHashMap<>(MapsKt.mapCapacity(2));
            params.put("media", "AN");
            params.put("ticket", ticketData.ticket);

            // A nonempty redirectUrl is sent as redirect_url and redirectId is ignored; only when
            // redirectUrl is null or empty is a nonempty redirectId sent.
            if (redirectUrl == null || redirectUrl.length() == 0) {
                if (redirectId != null && redirectId.length() != 0) {
                    params.put("redirect_link_identifier", redirectId.toString());
                }
            } else {
                params.put("redirect_url", redirectUrl.toString());
            }

            if (queryParams != null) {
                // queryParams are appended to an empty URL and only the encoded query is kept, so
                // {a=1} becomes "a=1", which is encoded again as the redirect_query_string value.
                // An empty map gives "".
                String queryString = Uri.parse(appendParameters("", queryParams)).getEncodedQuery();
                params.put("redirect_query_string", queryString != null ? queryString : "");
            }

            return appendParameters(consumerUrl, params);
        }

        public static String appendParameters(String url, HashMap<String, String> params) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            String result = builder.toString();
            return result;
        }
    }
}
