/*
 * Single-flag result recording whether enrolment is with push. It is compared, hashed and printed
 * by that flag alone.
 */
package app.core;

public final class VerifyEnrolmentResult {
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return other instanceof VerifyEnrolmentResult && this.isEnrolledWithPush == ((VerifyEnrolmentResult)other).isEnrolledWithPush;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is 1 for true and 0 for false, which matches equality on the one flag.
        return this.isEnrolledWithPush ? 1 : 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("VerifyEnrolmentResult(isEnrolledWithPush=");
        builder.append(this.isEnrolledWithPush);
        builder.append(")");
        return builder.toString();
    }

    public VerifyEnrolmentResult(boolean isEnrolledWithPush) {
        super();
        this.isEnrolledWithPush = isEnrolledWithPush;
    }

    public final boolean isEnrolledWithPush;
}
