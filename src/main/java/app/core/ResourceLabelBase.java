/*
 * Currency formatter whose pattern is re-read from an App.instance string resource on every
 * getPattern call.
 */
package app.core;

public class ResourceLabelBase
        extends BaseCurrencyFormatter {
    public ResourceLabelBase() {
        super((byte) 0);
    }

    @Override
    public final String getPattern() {
        String string = App.instance.getString(2131822222);
        return string;
    }

}
