/*
 * Reads SPID launch settings from a Bundle's keys: cookie, endpoint, HTTP method, root URL and a
 * skip-ident flag. The endpoint and method can then be turned into a relative SpidLink.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;

public final class SpidParams implements Serializable {

    private static final String COOKIE_EXTRA = "spid.cookie";
    private static final String ENDPOINT_EXTRA = "spid.endpoint";
    private static final String METHOD_EXTRA = "spid.http.method";
    private static final String ROOTURL_EXTRA = "spid.rooturl";
    private static final String SKIPIDENT_EXTRA = "spid.skipident";
    private String cookie;
    private String endpoint;
    private ServiceRequest.HttpMethod method;
    private String rootUrl;
    private boolean skipIdent;

    public final SpidLink toSpidLink() {
        // Endpoint and method stay null when their keys were missing from the bundle.
        SpidLink spidLink = new SpidLink(this.endpoint, SpidLink.LinkType.RELATIVE);
        spidLink.setMethod(this.method);
        return spidLink;
    }

    public SpidParams(Bundle bundle) {
        // A null bundle leaves every field at its default: null strings, a null method and
        // skipIdent false.
        if (bundle != null) {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (COOKIE_EXTRA.equals(next)) {
                    // String.valueOf turns a null value into the text null instead of leaving the
                    // field null.
                    this.cookie = String.valueOf(bundle.get(next));
                } else if (SKIPIDENT_EXTRA.equals(next)) {
                    // The key's presence alone sets the flag; its stored value, even false, is
                    // never read.
                    this.skipIdent = true;
                } else if (ENDPOINT_EXTRA.equals(next)) {
                    this.endpoint = String.valueOf(bundle.get(next));
                } else if (ROOTURL_EXTRA.equals(next)) {
                    this.rootUrl = String.valueOf(bundle.get(next));
                } else if (METHOD_EXTRA.equals(next)) {
                    // Enum valueOf throws IllegalArgumentException when the text matches no
                    // HttpMethod constant exactly, for example a lowercase get.
                    this.method = ServiceRequest.HttpMethod.valueOf(String.valueOf(bundle.get(next)));
                }
            }
        }
    }

    public final String getRootUrl() {
        // Both null and an empty string come back as null, so callers only ever see a non-empty
        // root URL or null.
        if (TextUtils.isEmpty(rootUrl)) {
            return null;
        }
        return rootUrl;
    }

    public final String getCookie() {
        return cookie;
    }

    public final boolean skipIdent() {
        return skipIdent;
    }
}
