/*
 * Resolves, once when the class loads, the entry names of three layout resources and one view id,
 * and exposes them next to the rule list. DateTimeRule assigns layouts by these name strings, and
 * SummaryRule looks up outputs by the icon name. The rule list is built on the first getRules
 * call, after the static block has already set these names.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SpidLayouts {
    // ── Layout entry names ──────────────────────
    private static final String formSimpleLayoutName;
    private static final String dateOnelineLayoutName;
    private static final String timeOnelineLayoutName;
    public static String getFormSimpleLayoutName() {
        return formSimpleLayoutName;
    }

    public static String getDateOnelineLayoutName() {
        return dateOnelineLayoutName;
    }

    public static String getTimeOnelineLayoutName() {
        return timeOnelineLayoutName;
    }
    // ── View id entry names ───────────────

    private static final String nextItemIconName;
    public static String getNextItemIconName() {
        return nextItemIconName;
    }

    private static final Lazy rules = LazyKt.lazy(RulesInitializer.INSTANCE);
    /**
     * Each call returns the same lazily built list instance, so a change to it is seen by every
     * caller.
     */
    public static ArrayList getRules() {
        return (ArrayList)rules.getValue();
    }


    static {
        // This block reads App.resourcesContext. The class must not load before that
        // context is set, because a null fails the check and class initialization with it.
        Context c0 = App.resourcesContext;
        Intrinsics.checkNotNullExpressionValue(c0, "MyApplication.getResourcesContext()");
        // getResourceEntryName returns the bare name, without package or type, e.g.
        // item_form_simple_oneline for this layout.
        String s0 = c0.getResources().getResourceEntryName(R.layout.item_form_simple_oneline);
        Intrinsics.checkNotNullExpressionValue(s0, "MyApplication.getResourc…getResourceEntryName(res)");
        formSimpleLayoutName = s0;
        Context c1 = App.resourcesContext;
        Intrinsics.checkNotNullExpressionValue(c1, "MyApplication.getResourcesContext()");
        String s1 = c1.getResources().getResourceEntryName(R.layout.input_form_date_oneline);
        Intrinsics.checkNotNullExpressionValue(s1, "MyApplication.getResourc…getResourceEntryName(res)");
        dateOnelineLayoutName = s1;
        Context c2 = App.resourcesContext;
        Intrinsics.checkNotNullExpressionValue(c2, "MyApplication.getResourcesContext()");
        String s2 = c2.getResources().getResourceEntryName(R.layout.input_form_time_oneline);
        Intrinsics.checkNotNullExpressionValue(s2, "MyApplication.getResourc…getResourceEntryName(res)");
        timeOnelineLayoutName = s2;
        Context c3 = App.resourcesContext;
        Intrinsics.checkNotNullExpressionValue(c3, "MyApplication.getResourcesContext()");
        String s3 = c3.getResources().getResourceEntryName(R.id.nextItemIcon);
        Intrinsics.checkNotNullExpressionValue(s3, "MyApplication.getResourc…getResourceEntryName(res)");
        nextItemIconName = s3;
    }


}
