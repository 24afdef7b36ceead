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

    public final void setTitle(String s) {
        this.title = s;
    }

    public final String getMno() {
        return this.mno;
    }

    public final void setMno(String s) {
        this.mno = s;
    }

    public final String getAct() {
        return this.act;
    }

    public final void setAct(String s) {
        this.act = s;
    }

    /**
     * Opens the subscription page in SpidActivity with a GET, passing mno, act and the account's
     * webId as parameters.
     */
    public final void startDetail(final Context context, final FundingAccount account) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(account, "account");
        final SpidActivity.Companion companion = SpidActivity.Companion;
        final Context context2 = context;
        final String s = "DBAD_Souscriptions_SPID.aspx";
        final String mno = this.mno;
        String s2;
        // A missing mno or act is sent as an empty string rather than left out, so the page always
        // gets all three keys.
        if (mno == null) {
            s2 = "";
        } else {
            s2 = mno;
        }
        final Pair pair = new Pair("mno", s2);
        s2 = this.act;
        final Pair[] array = new Pair[3];
        int n = 0;
        array[n] = pair;
        n = 1;
        array[n] = new Pair("act", ((s2 == null) ? "" : s2));
        final String webid = account.webid;
        array[2] = new Pair("webId", webid);
        Intrinsics.checkNotNullParameter(array, "pairs");
        // The map is sized up front for the three pairs.
        final HashMap hashMap = new HashMap(MapsKt.mapCapacity(array.length));
        MapsKt.putAll((Map)hashMap, array);
        // Mask 32 leaves the sixth argument at its default value
        final Intent buildIntent = SpidActivity.Companion.buildIntent$default(companion, context2, s, hashMap, this.title, ServiceRequest.HttpMethod.GET, null, 32);
        context.startActivity(buildIntent);
    }
}
