package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import io.reactivex.Observable;

/**
 * Advisor contact section of the quick-access sheet: a shimmer until the web callback availability
 * arrives, then the contact or the call item added by {@link ContactSheetStreamCallback}.
 */
public final class ContactSheetFactory extends Cell {
    final Fragment fragment;
    final String primaryText;
    final String secondaryText;

    public ContactSheetFactory(Fragment fragment, String primaryText, String secondaryText) {
        super(R.layout.re_molecule_contact_sheet);
        this.fragment = fragment;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * Each inflation asks again for the availability; as in SupportStreams, the web callback side
     * is one fixed ReactiveStreamSuccess.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.createView(inflater, parent);
        EntryObservable stream = new EntryObservable(new EntityId("CONTACT_SHEET_WEBCALLBACK_ID"),
                Observable.just((BaseResult) new ReactiveStreamSuccess(null, null, 3, null)), false, 4);
        HotStreamCache.INSTANCE.subscribe(stream, new ContactSheetStreamCallback(this, view));
        return view;
    }

    /**
     * Dials the advisor's number from the advisor info, then dismisses the sheet.
     */
    static void call(final ContactSheetFactory factory) {
        HotStreamCache.INSTANCE.subscribe(SupportStreams.advisorInfoStream(new SupportStreams()),
                new StreamHandler(new ErrorDialogPresenter(factory.fragment), new DialogLoadingPresenter(factory.fragment)) {
                    @Override
                    public void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
                        Object response = result.getResponse();
                        AdvisorInfo advisor = response instanceof WebCallbackResponse
                                ? ((WebCallbackResponse) response).objects : null;
                        if (advisor == null || advisor.getPhoneNumber() == null || factory.fragment.getContext() == null) {
                            return;
                        }
                        Contacts.INSTANCE.call(factory.fragment.getContext(), advisor.getPhoneNumber());
                        if (factory.fragment instanceof DialogFragment) {
                            ((DialogFragment) factory.fragment).dismiss();
                        }
                    }
                });
    }
}
