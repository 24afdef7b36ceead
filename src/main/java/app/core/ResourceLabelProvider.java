/*
 * A BaseCurrencyFormatter whose pattern is read from an app string resource each time getPattern
 * is called.
 */
package app.core;

public final class ResourceLabelProvider extends BaseCurrencyFormatter
{
    public ResourceLabelProvider() {
        super((byte) 0);
    }

    @Override
    public final String getPattern() {
        final String string = App.instance.getString(2131822223);
        return string;
    }
}
