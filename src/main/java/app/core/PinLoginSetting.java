/*
 * Fixed FormItem built with a title from string resources and the two PIN-login layouts.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class PinLoginSetting extends FormItem {

    public PinLoginSetting() {

        super(App.application.getString(2131822737), null, 0, false, 0, false, null, R.layout.re_element_security_pin_login, R.layout.re_molecule_security_pin_code_login, 126);
    }
}
