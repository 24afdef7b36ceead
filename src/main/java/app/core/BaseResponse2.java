package app.core;

/**
 * Adds nothing to BaseResponse; FaqResponse extends it.
 */
public abstract class BaseResponse2 extends BaseResponse {
    public BaseResponse2() {
    }
}
