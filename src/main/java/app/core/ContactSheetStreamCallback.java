/*
 * Receives the web callback availability result for a contact sheet and adds exactly one item to
 * it. Loading results are ignored. Any other result first stops the shimmer inside the held view.
 * If the response reports availability, a contact item that opens the help screen is added;
 * otherwise a call item is added. Both items load their icons from the view's context, or from the
 * application when that context is null.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

/** Adds a contact or a call item to the {@link ContactSheetFactory} once the availability result arrives. */
public final class ContactSheetStreamCallback implements ResultSink {

    ContactSheetStreamCallback(ContactSheetFactory contactSheetFactory, View view) {
        this.factory = contactSheetFactory;
        this.view = view;
    }

    final ContactSheetFactory factory;
    private View view;

    @Override
    public final void deliver(EntityId streamEntry, BaseResult result) {
        // A loading result leaves the shimmer running and adds nothing; only a later result fills
        // the sheet.
        if (!(result instanceof LoadingResult)) {
            ViewGroup shimmer = (ViewGroup) this.view.findViewById(R.id.shimmer);
            if (shimmer != null) {
                ViewExtensions.stopShimmer((View) shimmer);
            }
            Context context = this.view.getContext();
            // A view not attached to a context falls back to the application context, so the icon
            // lookups below still have one.
            if (context == null) {
                context = App.getApplication();
            }
            if (result instanceof ReactiveStreamSuccess) {
                Object response = ((ReactiveStreamSuccess) result).getResponse();
                GenericResponse genericResponse = response instanceof WebCallbackAvailabilityResponse ? (WebCallbackAvailabilityResponse) response : null;
                if (genericResponse != null) {
                    WebCallbackAvailability availability = (WebCallbackAvailability) genericResponse.objects;
                    // Returning here keeps the call item from also being added.
                    if (availability != null && availability.isAvailable) {
                        Cell sheet = this.factory;
                        String contactLabel = App.getApplication().getString(2131822112);
                        sheet.addChildren(new StatefulBottomSheetItem(contactLabel, ContextCompat.getDrawable(context, R.drawable.re_ic_contact), new OpenActivityAndDismissListener(this, context)));
                        return;
                    }
                }
            }
            // Reached for any non-success result, for a response of another type, for a response
            // with no objects, or when the callback is unavailable.
            Cell sheet2 = this.factory;
            String callLabel = App.getApplication().getString(2131822110);
            sheet2.addChildren(new StatefulBottomSheetItem(callLabel, ContextCompat.getDrawable(context, R.drawable.re_ic_call), new CallClickListener(this)));
        }
    }
}
