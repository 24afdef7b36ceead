/*
 * Base of single-value checks that return pass or fail, each carrying an optional error message.
 */
package app.core;

public abstract class Rule {
    public final String errorMessage;
    public RibSource<?, ?> item;

    public Rule(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public abstract boolean validate(Object object);
}
