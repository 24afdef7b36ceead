package app.core;

import app.core.DA;
import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rebuilds the text and puts the app name wherever "appname"
 * occurs, so App.instance must already be set.
 */
final class AppNamePhraseSupplier12 extends Oo<CharSequence> implements NI<CharSequence> {
    public static final AppNamePhraseSupplier12 INSTANCE = new AppNamePhraseSupplier12();

    @Override
    public final CharSequence invoke() {
        // getText keeps any styled spans, which getString would drop.
        DA stringFormatter = new DA(App.instance.getText(2131822974));
        String string = App.instance.getString(com.foxit.uiextensions.R.string.app_name);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        CharSequence charSequence = (CharSequence) string;
        // Fill the "appname" placeholder only when the text contains it
        if (stringFormatter.aux.contains("appname")) {
            stringFormatter = stringFormatter.Aux("appname", charSequence);
        }
        CharSequence format = stringFormatter.AUx();
        On.aUx(format, "Phrase.from(R.string.on_…tring.app_name)).format()");
        return format;
    }

    AppNamePhraseSupplier12() {
        super(0);
    }
}
