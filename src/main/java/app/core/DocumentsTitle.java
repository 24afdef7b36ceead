/*
 * Supplies a tabs activity's title as one shared function instance: it rejects a null activity,
 * then returns the fixed string Documents without reading anything from the activity.
 */
package app.core;

import com.ei.controls.activities.ReTabsFragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DocumentsTitle extends Lambda<String> implements Function1<ReTabsFragmentActivity, String> {
    public static final DocumentsTitle INSTANCE = new DocumentsTitle();

    DocumentsTitle() {
        super(1);
    }

    @Override
    public final String invoke(ReTabsFragmentActivity receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "it");
        String title = "Documents";
        Intrinsics.checkExpressionValueIsNotNull(title, "it.getString(R.string.rib_and_documents_title)");
        return title;
    }
}
