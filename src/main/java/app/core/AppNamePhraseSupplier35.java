/*
 * Builds a display text by loading a resource text pattern and filling its "appname" placeholder
 * with the app_name string. The shared INSTANCE is a zero-argument function that repeats both
 * lookups on each invoke, so App.instance must be set before the first call.
 */
package app.core;

import com.squareup.phrase.Phrase;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class AppNamePhraseSupplier35 extends Lambda<CharSequence> implements Function0<CharSequence> {
    public static final AppNamePhraseSupplier35 INSTANCE = new AppNamePhraseSupplier35();

    @Override
    public final CharSequence invoke() {
        Phrase stringFormatter = Phrase.from(App.instance.getText(2131822970));
        String string = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        CharSequence charSequence = (CharSequence) string;
        // Fill the "appname" placeholder only when the text contains it
        stringFormatter = stringFormatter.putOptional("appname", charSequence);
        // format() throws if the pattern has any placeholder other than "appname", because only
        // that key is given a value.
        CharSequence format = stringFormatter.format();
        Intrinsics.checkNotNullExpressionValue(format, "Phrase.from(R.string.on_…tring.app_name)).format()");
        return format;
    }

    AppNamePhraseSupplier35() {
        super(0);
    }
}
