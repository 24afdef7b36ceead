/*
 * Shared title function for the folder picker activity: after rejecting a null activity it returns
 * a fixed string, so nothing in the activity, such as its resources, is read.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FolderPickerTitle extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final FolderPickerTitle INSTANCE = new FolderPickerTitle();

    FolderPickerTitle() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "it");
        String title = "Choix du dossier";
        Intrinsics.checkExpressionValueIsNotNull(title, "it.getString(R.string.change_folder_title)");
        return title;
    }
}
