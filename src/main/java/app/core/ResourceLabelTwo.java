/*
 * Currency formatter whose pattern is looked up from an App.instance string resource per
 * getPattern call.
 */
package app.core;

public final class ResourceLabelTwo
        extends BaseCurrencyFormatter {
    public ResourceLabelTwo() {
        super((byte) 0);
    }

    @Override
    public final String getPattern() {
        String string = App.instance.getString(2131822214);
        return string;
    }
}
