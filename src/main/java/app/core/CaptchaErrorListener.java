/*
 * Closes the captcha activity when its error dialog is dismissed, through the owning callback's
 * activity reference.
 */
package app.core;

final class CaptchaErrorListener implements DismissListener {
    private CaptchaCallback callback;

    @Override
    public final void onDismiss(BaseDialog dialog) {
        callback.captchaActivity.finish();
    }

    CaptchaErrorListener(CaptchaCallback callback) {
        this.callback = callback;
    }
}
