/*
 * Gauge header presets. A single amount sits under the base label next to a no-information text.
 * Two amounts use the zeroing-date and current-month repayment labels, and true is passed to the
 * parent.
 */
package app.core;

import com.creatis_prod.bad.R;

public class BaseDialogItem  extends GaugeHeaderItem {
    public BaseDialogItem(Money amount){
        super(App.instance.getString(R.string.re_credit_content_base),amount,App.instance.getString(R.string.re_no_information),null);
    }
    public BaseDialogItem(Money amount1,Money amount2){
        super(App.instance.getString(R.string.re_credit_content_zeroing_date),amount1,App.instance.getString(R.string.re_credit_content_repayment_current_month),amount2,true);
    }
}
