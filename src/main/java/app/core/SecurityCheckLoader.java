/*
 * Runs the device security check when subscribed and turns its outcome into a result stream,
 * logging analytics along the way. The check from CheckTask gets 5000 ms, timed on the computation
 * scheduler. A timeout is logged as an event, and any error is replaced by ResumeOnError's
 * FormFields. The mapping step logs how long the check took in 500 ms buckets and records root and
 * emulator user properties. When a flag is raised, it also sends an error report and an event
 * naming the detection.
 */
package app.core;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableTimeoutTimed;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import kotlin.collections.CollectionsKt;

public final class SecurityCheckLoader {
    /**
     * Exécute la détection de sécurité et retourne le flux du résultat.
     */
    public final Observable<BaseResult> loadCheckResult() {
        // The start time is taken when the stream is built, not when it is subscribed, so any
        // delay before subscribing is included in the logged duration.
        long startTime = System.currentTimeMillis();

        Observable observable = Observable.fromCallable((Callable) CheckTask.INSTANCE);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        if (timeUnit == null) {
            throw new NullPointerException("timeUnit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // If detectAll yields nothing within 5000 ms, the computation scheduler's timer signals a
        // TimeoutException. With a null fallback source, that error flows downstream instead of
        // switching to another Observable.
        Observable timed = new ObservableTimeoutTimed<>(observable, 5000L, timeUnit, scheduler, null);

        Consumer<Throwable> onError = new Consumer() {
            @Override
            public final void accept(Object o) {
                Throwable throwable = (Throwable) o;
                // Only timeouts are logged here; any other error passes on unlogged to the resume
                // step.
                if (throwable instanceof TimeoutException) {
                    String eventNameTemplate = App.instance.getString(2131821514);
                    String res = App.instance.getString(2131821516);
                    String eventDataTemplate = App.instance.getString(2131821516);

                    // 56 : masque des paramètres laissés à leur valeur par défaut
                    Analytics.trackEventLegacy(
                            eventNameTemplate,
                            res,
                            eventDataTemplate,
                            null,
                            null,
                            null,
                            56
                    );
                }
            }
        };

        Consumer emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        Observable withErrorHandler = timed.doOnError(onError);
        Function resumeFunction = (Function) ResumeOnError.INSTANCE;
        if (resumeFunction == null) {
            throw new NullPointerException("resumeFunction is null");
        }
        // Every upstream error, the timeout included, is replaced by ResumeOnError's FormFields.
        // The mapper below therefore runs for the fallback as well, and errors from the check or
        // its timeout never reach subscribers.
        ObservableOnErrorNext resumed = new ObservableOnErrorNext<>(withErrorHandler, resumeFunction, false);

        Function toResult = new Function() {
            @Override
            public final Object apply(Object param1) {
                return toServiceResult((FormFields) param1);
            }

            private ReactiveStreamSuccess toServiceResult(FormFields result) {
                try {
                    long start = startTime;
                    long currentTime = System.currentTimeMillis();

                    String eventNameTemplate = App.instance.getString(2131821514);
                    String eventDataTemplate = App.instance.getString(2131821513);

                    // Elapsed time is rounded down to a multiple of 500, so 1234 ms gives low 1000
                    // and high 1500 in the event text.
                    long timeIntervalLow = (currentTime - start) / 500L * 500L;
                    CharSequence text = App.instance.getText(2131821515);

                    Analytics.trackEventLegacy(
                            eventNameTemplate,
                            eventDataTemplate,
                            new TextTemplate(text)
                                    .put("low", (CharSequence) String.valueOf(timeIntervalLow))
                                    .put("high", (CharSequence) String.valueOf(timeIntervalLow + 500L))
                                    .format().toString(),
                            null,
                            null,
                            null,
                            56
                    );

                    // The root property records flagC alone and the emulator property records
                    // flagD; flagB only counts toward rooted below.
                    Analytics.setUserProperty2("user_root", String.valueOf(result.flagC));
                    Analytics.setUserProperty2("user_emulator", String.valueOf(result.flagD));
                    boolean rooted = result.flagC || result.flagB;

                    boolean alert;
                    // An alert is raised when any of flagD, flagC, flagB or flagA is set.
                    if (!result.flagD && !rooted && !result.flagA) {
                        alert = false;
                    } else {
                        alert = true;
                    }

                    if (alert) {
                        TextTemplate template1 = new TextTemplate(App.instance.getText(2131823684));
                        int textResId1;
                        // The detection text follows a fixed priority: flagD, then flagC, then
                        // flagA. When only flagB is set, the last resource is chosen.
                        if (result.flagD) {
                            textResId1 = 2131823686;
                        } else if (result.flagC) {
                            textResId1 = 2131823687;
                        } else if (result.flagA) {
                            textResId1 = 2131823683;
                        } else {
                            textResId1 = 2131823688;
                        }

                        String detection = App.instance.getString(textResId1);

                        String audioFocusLabel = template1
                                .put("detection", (CharSequence) detection).format().toString();

                        String details;
                        // Details follow the same priority. For flagD, each map entry becomes
                        // "key:value", joined by "; " with no length limit, so {a=1, b=2} gives
                        // "a:1; b:2" in map iteration order. For flagC and flagA the result's own
                        // joiners supply the text, and flagB alone yields "".
                        if (result.flagD) {
                            Map<String, String> formFields = (Map<String, String>) result.formFields;
                            Collection<String> collection = new ArrayList<>(formFields.size());

                            for (Map.Entry<String, String> element : formFields.entrySet()) {
                                String key = element.getKey();
                                String value = element.getValue();
                                String transform = key + ':' + value;
                                collection.add(transform);
                            }

                            details = CollectionsKt.joinToString(
                                    collection,
                                    "; ",
                                    "",
                                    "",
                                    -1,
                                    "...",
                                    null
                            );
                        } else if (result.flagC) {
                            details = result.joinParameters();
                        } else if (result.flagA) {
                            details = result.joinHeaders();
                        } else {
                            details = "";
                        }

                        Object e;
                        try {
                            Object[] args = {details};
                            // The exception is created reflectively with the details as its
                            // message. If creation fails, the underlying cause is rethrown when
                            // present, and the outer catch passes it on unchanged.
                            e = Exception.class.getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }

                        StringBuilder infoMessage = new StringBuilder().append(audioFocusLabel).append(" \n ");
                        String message;
                        try {
                            // Read reflectively, getMessage returns the details string given to
                            // the constructor above.
                            message = (String) Exception.class.getMethod("getMessage").invoke(e);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }

                        // The INFO report text is the filled detection template, a " \n "
                        // separator, then the details.
                        Analytics.sendErrorReport(
                                infoMessage.append(message).toString(),
                                ReportLevel.INFO,
                                (Throwable) e
                        );

                        String eventNameMessage = App.instance.getString(2131821514);

                        String eventMessage;
                        try {
                            String rawMessage = (String) Exception.class.getMethod("getMessage").invoke(e);
                            // A null message is logged as an empty string.
                            eventMessage = rawMessage != null ? rawMessage : "";
                        } catch (Throwable e3) {
                            Throwable cause = e3.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e3;
                        }

                        Analytics.trackEventLegacy(
                                eventNameMessage,
                                audioFocusLabel,
                                eventMessage,
                                null,
                                null,
                                null,
                                56
                        );
                    }

                    // The result is wrapped as a success whether or not an alert was reported.
                    return new ReactiveStreamSuccess(result, null);
                } catch (Throwable thrown) {
                    // Any Throwable, checked or not, is rethrown as is through the generic cast,
                    // so the map operator emits it downstream without wrapping.
                    throw sneakyThrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
                throw (T) e;
            }
        };

        // The map comes after the resume step, so an error thrown while mapping is not replaced by
        // the fallback.
        ObservableMap results = new ObservableMap<>(resumed, toResult);
        return results;
    }
}
