/*
 * Function object that renders one LogCategory as a text section: a dashed title line, then its
 * queued events separated by blank lines.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class CategoryFormatter extends Lambda<String> implements Function1<LogCategory, String> {
    public static final CategoryFormatter INSTANCE = new CategoryFormatter();

    @Override
    public final String invoke(LogCategory it) {
        // toList snapshots the queue before joining. A limit of -1 means no limit, so every event
        // is included and the "..." marker is never appended.
        String section = "----- " + it.getTitle() + " -----\n\n "
                + CollectionsKt.joinToString(CollectionsKt.toList(it.events), (CharSequence) "\n\n", "", "", -1, "...", null)
                + " \n";
        return '\n' + section + '\n';
    }

    CategoryFormatter() {
        super(1);
    }
}
