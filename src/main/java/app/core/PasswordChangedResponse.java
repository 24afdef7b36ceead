/*
 * Response carrying the password change date as an unparsed string.
 */
package app.core;

public final class PasswordChangedResponse extends BaseResponse2 {
    public String password_changed_date;
}
