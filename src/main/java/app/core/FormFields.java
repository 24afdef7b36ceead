/*
 * Holds four string maps for a request (headers, parameters, form fields and a private extra map)
 * plus four public flags. joinHeaders and joinParameters render a map as key:value pairs joined by
 * "; ". The pairs come out in HashMap iteration order, which is unspecified.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class FormFields {
    private final HashMap<String, String> extraParams;
    public final HashMap<String, String> formFields;
    public final HashMap<String, String> headers;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;

    public final HashMap<String, String> parameters;

    public FormFields() {
        this.headers = new HashMap<String, String>();
        this.parameters = new HashMap<String, String>();
        this.extraParams = new HashMap<String, String>();
        this.formFields = new HashMap<String, String>();
    }

    /**
     * An empty map gives an empty string. The limit of -1 means no limit, so the "..." marker is
     * never added.
     */
    public final String joinParameters() {
        final HashMap<String, String> map = this.parameters;
        final Collection<Object> list = new ArrayList<Object>(map.size());
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            list.add(entry.getKey() + ':' + entry.getValue());
        }
        return CollectionsKt.joinToString(list, "; ", "", "", -1, "...", null);
    }

    /**
     * Uses the same key:value format and separator as joinParameters, applied to the headers map.
     */
    public final String joinHeaders() {
        final HashMap<String, String> map = this.headers;
        final Collection<Object> list = new ArrayList<Object>(map.size());
        for (final Map.Entry<String, String> entry : map.entrySet()) {
                list.add(entry.getKey() + ':' + entry.getValue());
        }
        return CollectionsKt.joinToString(list, "; ", "", "", -1, "...", null);
    }
}
