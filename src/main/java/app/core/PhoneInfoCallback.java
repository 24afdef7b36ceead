/*
 * Handles the advisor info stream for PhoneInfoFragment. When the response is a
 * WebCallbackResponse carrying AdvisorInfo, it builds a PhoneServiceInfo with the number, cost
 * type and cost label, and shows it in a PhoneDetailDialog whose title comes from a resource. Any
 * other response, or null objects, shows nothing.
 */
package app.core;

import kotlin.Unit;

public final class PhoneInfoCallback extends StreamHandler {
    private PhoneInfoFragment owner;

    PhoneInfoCallback(PhoneInfoFragment phoneInfoFragment, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.owner = phoneInfoFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess reactiveStreamSuccess) {
        Object response = reactiveStreamSuccess.getResponse();
        WebCallbackResponse webCallbackResponse = (WebCallbackResponse) (!(response instanceof WebCallbackResponse) ? null : response);
        if (webCallbackResponse != null) {
            Object objects = webCallbackResponse.objects;
            AdvisorInfo advisorInfo = (AdvisorInfo) objects;
            if (advisorInfo != null) {
                PhoneServiceInfo info = new PhoneServiceInfo();
                String phoneNumber = advisorInfo.getPhoneNumber();
                String empty = "";
                // A null number or cost label becomes an empty string, so the dialog gets non-null
                // text.
                info.setPhoneNumber(phoneNumber == null ? "" : phoneNumber);

                // Unknown cost types fall back to a free call
                PhoneServiceInfo.PhoneServiceType phoneType;
                try {
                    // The cost type's index picks the PhoneServiceType by position. A null cost
                    // type or an index outside the values array throws here and reaches the catch.
                    phoneType = PhoneServiceInfo.PhoneServiceType.values()[advisorInfo.getPhoneCostType().getIndex()];
                } catch (Exception e) {
                    phoneType = PhoneServiceInfo.PhoneServiceType.Free_Service_Free_Call;
                }

                info.setPhoneType(phoneType);
                String phoneCostLabel = advisorInfo.getPhoneCostLabel();
                info.setCostLabel(phoneCostLabel != null ? phoneCostLabel : empty);

                PhoneInfoFragment fragment = owner;
                String title = owner.getString(2131822069);
                // The dialog gets the validate label and a callback that only returns Unit, and it
                // is shown through ResourceUtils from this fragment.
                ResourceUtils.showDialogFragment(fragment,
                        (BaseDialog) PhoneDetailDialog.DetailDialogFactory.create((CharSequence) title, owner.getString(R.string.validate), null, info, null, dialog -> Unit.INSTANCE, null),
                        null);
            }
        }
    }
}
