/*
 * Bold text view that shows the price text for a paid phone service item. setSpidItem pulls
 * per-call and per-minute costs from the item's outputs by position name, then, only for items
 * whose layout name equals the paid-call layout's resource entry name, writes one of three texts;
 * other items leave the text as it was.
 */
package app.core;


import android.content.Context;
import android.util.AttributeSet;

import com.creatis_prod.bad.R;

public class PhoneServiceItemView extends ArialBoldTextView {

    private SelectableItem spidItem;
    private Money costPerCall;
    private Money costPerMinute;

    public PhoneServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpidItem(SelectableItem item) {
        spidItem = item;

        // Reset so costs from a previously set item never carry over.
        costPerCall = null;
        costPerMinute = null;
        // A repeated position overwrites the earlier parsed cost.
        for(OutputItem ouput: item.getOutputs()) {

            if(ouput.getPosition().equals("cost_per_call")) {
                costPerCall = Money.parse(ouput.getValue());
            } else if(ouput.getPosition().equals("cost_per_minute")) {
                costPerMinute = Money.parse(ouput.getValue());
            }
        }


        if(spidItem.getLayout().equals(App.instance.getResources().getResourceEntryName(R.layout.item_generic_phonenumber_sva_paid_service_paid_call))) {

            if(costPerMinute == null &&
                 costPerCall == null) {

                setText("Service\n+ prix appel");

            } else if(costPerMinute != null) {

                // Reached whenever a per-minute cost exists, so it wins when both costs are
                // present.
                CharSequence text = App.instance.getText(R.string.plan_services_phone_number_sva_paid_service_paid_call_per_minute_full);

                TextTemplate template = new TextTemplate(text);
                setText(template.fill("minuteCost", costPerMinute.format(Money.PHONE_AMOUNT_FORMATTER)).toString());

            } else {
                CharSequence text = App.instance.getText(R.string.plan_services_phone_number_sva_paid_service_paid_call_per_call_full);

                TextTemplate template = new TextTemplate(text);
                setText(template.fill("callCost", costPerCall.format(Money.PHONE_AMOUNT_FORMATTER)).toString());
            }
        }
    }
}
