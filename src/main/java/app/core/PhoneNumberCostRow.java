/*
 * List row for a phone number and its cost, styled by service type. The type picks both the
 * number's text color and the background drawable behind the cost. inflate builds the row from its
 * layout, hides the title, fills in the number and cost, and makes the holder clickable with this
 * row as listener. A click passes the number and the row view's context to the Contacts helper.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class PhoneNumberCostRow extends SpidLoadingActivity.ListRow implements View.OnClickListener {

    private String phoneNumber;
    private String cost;

    private PhoneServiceInfo.PhoneServiceType serviceType;

    public PhoneNumberCostRow(String phoneNumber, String cost, PhoneServiceInfo.PhoneServiceType serviceType) {
        super(R.layout.special_phone_item);
        this.phoneNumber = phoneNumber;
        this.cost = cost;
        this.serviceType = serviceType;
    }

    @Override
    public final View inflate(LayoutInflater inflater, ViewGroup container) {
        // The inflated row is kept in view, and onClick later takes its context from getView(), so
        // inflate must run before any click.
        view = inflater.inflate(this.getLayoutRes(), container, false);
        View titleView = (TextView)view.findViewById(R.id.title);
        TextView phoneView = (TextView)view.findViewById(R.id.telephone_number);
        TextView costLabel = (TextView)view.findViewById(R.id.cost_label);
        View costHolder = (ViewGroup)view.findViewById(R.id.cost_holder);
        View holder = (LinearLayout)view.findViewById(R.id.holder);
        // The title is always hidden; only the number and the cost are shown.
        titleView.setVisibility(View.GONE);
        phoneView.setText((CharSequence)this.phoneNumber);

        PhoneServiceInfo.PhoneServiceType type = this.serviceType;
        // Free service with a free call, free service with a paid call, and any other type,
        // including null, each get their own fixed ARGB color.
        int color;
        if (type == PhoneServiceInfo.PhoneServiceType.Free_Service_Free_Call) {
            App.instance.getApplicationContext();
            color = -8866786;
        } else if (type == PhoneServiceInfo.PhoneServiceType.Free_Service_Paid_Call) {
            color = -7237221;
        } else {
            color = -5959816;
        }

        phoneView.setTextColor(color);

        costLabel.setText((CharSequence)this.cost);
        PhoneServiceInfo.PhoneServiceType backgroundType = this.serviceType;
        // The same three-way choice sets the cost holder's background, and null or any other type
        // gets the paid-service background.
        costHolder.setBackgroundDrawable(backgroundType == PhoneServiceInfo.PhoneServiceType.Free_Service_Free_Call
                ? App.instance.getResources().getDrawable(R.drawable.sva_free_service_free_call_background)
                : backgroundType == PhoneServiceInfo.PhoneServiceType.Free_Service_Paid_Call
                ? App.instance.getResources().getDrawable(R.drawable.sva_free_service_paid_call_background)
                : App.instance.getResources().getDrawable(R.drawable.sva_paid_service_paid_call_background));
        // The whole holder is the click target, with this row as its listener.
        holder.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View v) {
        Contacts.INSTANCE.call(this.getView().getContext(), this.phoneNumber);
    }

}
