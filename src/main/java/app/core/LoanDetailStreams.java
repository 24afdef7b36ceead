/*
 * Builds the loan detail stream for one funding account under LOAN_STREAM_ID. Without an account,
 * it emits a single ReactiveStreamError carrying a fixed error message and makes no request.
 * Otherwise it calls DETPRE.html with the account's webid and the currency of getAmount(true).
 */
package app.core;

import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class LoanDetailStreams extends CacheUtils {
    public static EntryObservable buildLoanStream(FundingAccount account) {
        EntityId id = new EntityId("LOAN_STREAM_ID");
        Observable observeLoan;
        if (account == null) {
            Intrinsics.checkNotNullExpressionValue(App.instance, "EIApplication.getApplication()");
            observeLoan = Observable.just(new ReactiveStreamError(null, 0,
                    "Erreur lors de la lecture des donn\u00e9es. Veuillez r\u00e9essayer ult\u00e9rieurement.", 3, null));
            Intrinsics.checkNotNullExpressionValue(observeLoan, "Observable.just(Reactive….commun_erreur_donnees)))");
        } else {
            String webId = account.webid;
            Money amount = account.getAmount(true);
            // An account with no amount still gets a request, sent with a null currency.
            String currency = amount != null ? amount.getCurrency() : null;
            observeLoan = new DeviceRequest("DETPRE.html", webId, currency).observe();
            Intrinsics.checkNotNullExpressionValue(observeLoan, "DETPREService(EIApplicat…rency).createObservable()");
        }
        return new EntryObservable(id, observeLoan, false, 4);
    }
}
