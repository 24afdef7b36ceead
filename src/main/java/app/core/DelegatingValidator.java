/*
 * Wraps another Validator and forwards every validate call to it unchanged. It also carries an
 * ImageUtils object in the public errorMessage field, which validation itself never reads.
 */
package app.core;

public final class DelegatingValidator
extends Validator {
    private final Validator delegate;
    public ImageUtils errorMessage;

    public DelegatingValidator(Validator validator, ImageUtils imageUtils) {
        this.delegate = validator;
        this.errorMessage = imageUtils;
    }

    @Override
    public final boolean validate(Object object, ResourceUtils fragmentHelpers) {
        return this.delegate.validate(object, fragmentHelpers);
    }
}
