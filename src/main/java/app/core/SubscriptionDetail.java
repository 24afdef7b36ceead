/*
 * A serializable holder for a subscription's title and two codes that can open a page for a
 * funding account. startDetail builds a parameter map from mno, act and the account's webId, then
 * starts the intent that SpidActivity's companion builds for that page with a GET method and the
 * title.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SubscriptionDetail implements Serializable {
    private String mno;

    private String act;

    private String title;

    public SubscriptionDetail() {
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getMno() {
        return this.mno;
    }

    public final void setMno(String mno) {
        this.mno = mno;
    }

    public final String getAct() {
        return this.act;
    }

    public final void setAct(String act) {
        this.act = act;
    }

    /**
     * Expects mno, act and title to be set beforehand, but nothing here checks that they are.
     */
    public final void startDetail(final Context context, final FundingAccount account) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(account, "account");
        final SpidActivity.Companion companion = SpidActivity.Companion;
        final String pagePath = "DBAD_Souscriptions_SPID.aspx";
        final String mno = this.mno;
        String value;
        // A null code is sent as an empty string, so mno and act never map to null, while webId is
        // passed through as it is and may be null.
        if (mno == null) {
            value = "";
        } else {
            value = mno;
        }
        final Pair pair = new Pair("mno", value);
        value = this.act;
        final Pair[] array = new Pair[3];
        int n = 0;
        array[n] = pair;
        n = 1;
        array[n] = new Pair("act", ((value == null) ? "" : value));
        final String webid = account.webid;
        array[2] = new Pair("webId", webid);
        Intrinsics.checkNotNullParameter(array, "pairs");
        // mapCapacity sizes the map for the three pairs so that it does not resize while they are
        // inserted.
        final HashMap hashMap = new HashMap(MapsKt.mapCapacity(array.length));
        MapsKt.putAll((Map)hashMap, array);
        // Mask 32 leaves the sixth argument at its default value
        final Intent buildIntent = SpidActivity.Companion.buildIntent$default(companion, context, pagePath, hashMap, this.title, ServiceRequest.HttpMethod.GET, null, 32);
        context.startActivity(buildIntent);
    }
}
