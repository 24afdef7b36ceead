/*
 * Runs a card payment as an RxJava observable source. On subscribe it emits a loading result, sets
 * up test mode and registers a payment processor whose callback forwards the outcome to the same
 * emitter. It then starts the payment with the token and submits the card details on the main
 * thread. The expiry string is parsed as "MM/yy" and turned into a one-based month and a full year
 * before submission. The processor and test-mode objects are process-wide statics, and each
 * subscription replaces them.
 */
package app.core;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.text.Regex;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

public final class CardPaymentSource<T> implements ObservableOnSubscribe<T> {
    final Context context;
    final String paymentToken;
    final String expiryDate;
    final String cardNumber;
    final String cryptogram;
    final boolean isCryptogramOptional;

    @Override
    public final void subscribe(ObservableEmitter emitter) throws ParseException {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        emitter.onNext(new LoadingResult());
        // A fresh test-mode object replaces any previous one on every subscribe. Its flag is
        // raised only when the environment resource reads "TEST".
        PaymentTestMode.instance = new PaymentTestMode();
        // Reading Companion forces the static initializer of ThreeDsUrls, so both 3DS URLs are
        // resolved before the payment begins.
        ThreeDsUrls.ThreeDsConfig config = ThreeDsUrls.Companion;
        if (ThreeDsUrls.ThreeDsConfig.isTestEnvironment()) {
            PaymentTestMode.instance.flag = true;
        }

        // The processor must be registered before startPayment and before SubmitCard runs, because
        // SubmitCard reads PaymentProcessor.instance. The callback completes the emitter once the
        // processor reports an outcome.
        PaymentProcessor.instance = new PaymentProcessor(this.context, (PaymentProcessor.PaymentProcessorListener)(new ThreeDsUrls.PaymentCallback(emitter)));
        PaymentProcessor.startPayment(this.paymentToken);
        Calendar expireCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MM/yy", MainApplication.getLocale());
        // parse throws ParseException when the text does not begin with a month/year pattern, and
        // that exception propagates out of subscribe. Trailing text after a match is ignored.
        // Because the parser is lenient by default, a month of 13 rolls over into January of the
        // next year.
        Date expiry = format.parse(this.expiryDate);
        if (expiry != null) {
            Intrinsics.checkExpressionValueIsNotNull(expireCalendar, "expireCalendar");
            expireCalendar.setTime(expiry);
            // For "07/30", MONTH is 6 and YEAR is the four-digit year, so SubmitCard receives 7
            // and that full year.
            int month = expireCalendar.get(Calendar.MONTH);
            int year = expireCalendar.get(Calendar.YEAR);
            // Calendar months are zero-based
            MainThread.runOnMain((Function0)(new CardPaymentSource.SubmitCard(month + 1, year)));
        } else {
            // This branch runs only if parse returns null instead of throwing. It emits a generic
            // error with code -1 and ends the stream, so no card is submitted.
            ReactiveStreamError error = new ReactiveStreamError(null, -1, null);
            emitter.onNext(error);
            emitter.onComplete();
        }
    }

    public CardPaymentSource(Context context, String paymentToken, String expiryDate, String cardNumber, String cryptogram, boolean isCryptogramOptional) {
        this.context = context;
        this.paymentToken = paymentToken;
        this.expiryDate = expiryDate;
        this.cardNumber = cardNumber;
        this.cryptogram = cryptogram;
        this.isCryptogramOptional = isCryptogramOptional;
    }

    /**
     * Card submission deferred to the main thread. It reads the enclosing source's card number,
     * cryptogram and optional flag at the moment it runs.
     */
    final class SubmitCard extends Lambda<Unit> implements Function0<Unit> {
        final int cardExpirationMonth;
        final int cardExpirationYear;

        @Override
        public final Unit invoke() {
            // Every space is removed, so a grouped number such as "1234 5678" reaches the
            // processor as "12345678".
            String number = (new Regex(" ")).replace((CharSequence)CardPaymentSource.this.cardNumber, "");
            String cryptogram = CardPaymentSource.this.cryptogram;
            int month = this.cardExpirationMonth;
            int year = this.cardExpirationYear;
            boolean cryptogramOptional = CardPaymentSource.this.isCryptogramOptional;
            Integer boxedMonth = month;
            Integer boxedYear = year;
            // If no processor is registered when this runs, the card is not submitted and nothing
            // is emitted from here.
            PaymentProcessor processor = PaymentProcessor.instance;
            if (processor != null) {
                processor.submitCard(number, cryptogram, boxedMonth, boxedYear, cryptogramOptional);
            }

            return Unit.INSTANCE;
        }

        SubmitCard(int cardExpirationMonth, int cardExpirationYear) {
            super(0);
            this.cardExpirationMonth = cardExpirationMonth;
            this.cardExpirationYear = cardExpirationYear;
        }
    }
}
