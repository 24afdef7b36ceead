/*
 * Shared title function for the search activity: it rejects a null activity and then returns the
 * fixed string Recherche. The activity is null-checked but never read.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SearchTitle extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final SearchTitle INSTANCE = new SearchTitle();

    SearchTitle() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "it");
        String string = "Recherche";
        Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(R.string.search_document_title)");
        return string;
    }
}
