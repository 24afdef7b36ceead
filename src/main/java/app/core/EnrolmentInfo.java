/*
 * Holds an enrolment status and a push string in public mutable fields. It also offers a static
 * helper that turns a phone service pricing model and its two costs into a display string.
 */
package app.core;


public final class EnrolmentInfo {
    public EnrolmentStatus existsEnrolment;
    public String push;

    public EnrolmentInfo() {
    }

    public EnrolmentInfo(EnrolmentStatus existsEnrolment, String push) {
        this.existsEnrolment = existsEnrolment;
        this.push = push;
    }

    public EnrolmentInfo(EnrolmentStatus existsEnrolment) {
        this(existsEnrolment, null);
    }

    public static String formatCallCost(PhoneServiceInfo.PhoneServiceType modelType, Money callCostPerMin,
                                        Money callCostByCall) {
        // A null model type yields null, as does any enum constant not handled in the switch.
        if (modelType == null) {
            return null;
        }

        switch (modelType) {
            case Free_Service_Paid_Call:
                App.instance.getApplicationContext();
                return "Service gratuit\n+ prix appel";
            case Paid_Service_Paid_Call:
                String priceString = "";
                String unit = "";

                // The per-minute cost wins when it is present and nonzero. Otherwise a nonzero
                // per-call cost is used with "/appel". If both are null or zero, the template gets
                // an empty callCost.
                if (callCostPerMin == null || callCostPerMin.getAmount() == 0.0) {
                    if (callCostByCall != null && callCostByCall.getAmount() != 0.0) {
                        App.instance.getApplicationContext();
                        priceString = Money.replaceCurrencyWithSign(
                                callCostByCall.format(Money.UNSIGNED_AMOUNT_FORMATTER));
                        unit = "/appel";
                    }
                } else {
                    App.instance.getApplicationContext();
                    priceString = Money.replaceCurrencyWithSign(
                            callCostPerMin.format(Money.UNSIGNED_AMOUNT_FORMATTER));
                    unit = "/min";
                }

                // The template's callCost placeholder receives the formatted price followed by its
                // unit, for example the per-minute amount followed by "/min".
                CharSequence template = App.instance.getText(2131823884);
                TextTemplate textTemplate = new TextTemplate(template);
                return textTemplate.put("callCost", priceString + unit).format().toString();
            case Free_Service_Free_Call:
                App.instance.getApplicationContext();
                return "Service & appel\ngratuits";
            default:
                return null;
        }
    }
}
