/*
 * Currency formatter whose getPattern fetches an App.instance string resource anew on every call.
 */
package app.core;

public final class ResourceLabelFive
        extends BaseCurrencyFormatter {
    public ResourceLabelFive() {
        super((byte) 0);
    }

    @Override
    public final String getPattern() {
        String string = App.instance.getString(2131822215);
        return string;
    }
}
