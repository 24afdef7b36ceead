package app.core;

/**
 * Value object holding a single availability flag, with equality, hashing and text form all based
 * on that flag.
 */
public final class WebCallbackAvailability {

    public boolean isAvailable;

    public WebCallbackAvailability(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal. Otherwise it is equal only to another
        // WebCallbackAvailability with the same flag.
        if (this != other) {
            if (other instanceof WebCallbackAvailability) {
                WebCallbackAvailability that = (WebCallbackAvailability) other;
                if (this.isAvailable == that.isAvailable) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is 1 for true and 0 for false, which matches equals.
        boolean available = this.isAvailable;
        if (available) {
            available = true;
        }

        return available ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "WebCallbackAvailability(isAvailable=" + this.isAvailable + ")";
    }
}
