package app.core;

/**
 * Adds nothing to BaseModel; FaqResponse extends it.
 */
public abstract class BaseResponse2 extends BaseModel {
    public BaseResponse2() {
    }
}
