/*
 * Prefixes the inherited formatting of a Money value with "+ " when isPositive holds and "- "
 * otherwise. Any input that is not Money yields null.
 */
package app.core;

public final class SignedAmountFormatter
        extends ResourceLabelBase {
    @Override
    public final String format2(Object object, String... strings) {
        if (object instanceof Money) {
            Money money = (Money) object;
            String formatted = super.format2(object, strings);
            if (money.isPositive()) {
                return new StringBuilder().append("+ ").append(formatted).toString();
            }
            return new StringBuilder().append("- ").append(formatted).toString();
        }
        return null;
    }
}
