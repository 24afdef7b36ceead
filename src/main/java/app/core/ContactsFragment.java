/*
 * Builds one stream handler in onCreate and reuses it for the first request and every retry. The
 * handler shows a shimmer layout while loading and a titled error whose retry subscribes again. On
 * a result it inserts one call button. subscribe hands a fresh request, under a fixed entity id,
 * to HotStreamCache together with that handler.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.creatis_prod.bad.R;

import kotlin.Unit;

/**
 * Section of the help screen with the bank's phone number, as the phone number service gives it:
 * one button that opens the dialer with the number.
 */
public final class ContactsFragment extends DetailBaseFragment {
    /**
     * Must be assigned before subscribe runs, since every subscription, retries included, passes
     * this same handler.
     */
    private StreamHandler phoneNumberHandler;

    @Override
    public final int getLayoutResId() {
        return R.layout.re_element_common_detail_layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneNumberHandler = new StreamHandler(
                new TitledErrorFragmentHandler(this, getString(R.string.contacts_section_title), error -> {
                    // Retry resubscribes with the same handler; the Unit return satisfies the
                    // Kotlin function type.
                    subscribe();
                    return Unit.INSTANCE;
                }),
                new LayoutFragmentLauncher(this, R.layout.re_fragment_advisor_info_shimmer)) {
            @Override
            public void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
                Object response = result.getResponse();
                ContactPhoneNumberResponse contact = response instanceof ContactPhoneNumberResponse ? (ContactPhoneNumberResponse) response : null;
                // A null or differently typed response inserts nothing.
                if (contact == null) {
                    return;
                }
                // The number for logged-in clients wins over the public one.
                PhoneServiceInfo phone = contact.specialPhoneNumberAuthenticated != null
                        ? contact.specialPhoneNumberAuthenticated : contact.specialPhoneNumber;
                if (phone == null || phone.getPhoneNumber() == null) {
                    return;
                }
                final String number = phone.getPhoneNumber();
                // For example, number "01 23" gives a title ending in "01 23"; Contacts.call
                // strips the spaces before dialing.
                String title = getString(R.string.contacts_call_bank) + " " + number;
                insertElement(new AdvisorButtonItem(title, R.drawable.re_ic_call,
                        view -> Contacts.INSTANCE.call(view.getContext(), number)), null);
            }
        };
        subscribe();
    }

    private void subscribe() {
        EntryObservable stream = new EntryObservable(new EntityId("CONTACT_PHONE_NUMBER_ID"),
                new ContactPhoneNumberRequest().applyFilters());
        HotStreamCache.INSTANCE.subscribe(stream, this.phoneNumberHandler);
    }
}
