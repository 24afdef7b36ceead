package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.core.JA;
import app.core.JE;
import app.core.JG;
import app.core.Jf;
import app.core.Ji;
import app.core.Jz;
import app.core.KB;
import app.core.KC;
import app.core.KN;
import app.core.Lk;
import app.core.MW;

/**
 * Builds the security check flow: runs CheckTask, hands KN a 5000 ms limit, reports results to
 * Analytics and maps each FormFields to a ServiceResult2.
 */
public final class SecurityCheckLoader {
    /**
     * Exécute la détection de sécurité et retourne le flux du résultat.
     */
    public final Jf<BaseResult> loadCheckResult() {
        // Taken when this method is called, so the elapsed time reported later counts from the
        // call, not from when the check starts.
        long startTime = System.currentTimeMillis();

        Jf observable = Jf.aUx((Callable) CheckTask.INSTANCE);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Ji scheduler = Lk.auX();
        if (timeUnit == null) {
            throw new NullPointerException("timeUnit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // The 5000 with MILLISECONDS gives a limit of five seconds.
        Jf timed = new KN<>(observable, 5000L, timeUnit, scheduler, null);

        JA<Throwable> onError = new JA() {
            @Override
            public final void AUx(Object o) {
                Throwable throwable = (Throwable) o;
                // Only a TimeoutException produces an analytics event here; any other throwable is
                // ignored by this hook.
                if (throwable instanceof TimeoutException) {
                    String eventNameTemplate = BaseApplication.instance.getString(2131821514);
                    String res = BaseApplication.instance.getString(2131821516);
                    String eventDataTemplate = BaseApplication.instance.getString(2131821516);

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

        JA emptyConsumer = JG.aUx();
        Jz emptyAction = JG.auX;
        Jf withErrorHandler = timed.auX(emptyConsumer, onError, emptyAction, emptyAction);
        // Whatever it receives, ResumeOnError returns Jf.auX of a new FormFields.
        JE resumeFunction = (JE) ResumeOnError.INSTANCE;
        if (resumeFunction == null) {
            throw new NullPointerException("resumeFunction is null");
        }
        KC resumed = new KC<>(withErrorHandler, resumeFunction);

        JE toResult = new JE() {
            @Override
            public final Object Aux(Object param1) {
                return toServiceResult((FormFields) param1);
            }

            private ServiceResult2 toServiceResult(FormFields result) {
                try {
                    long start = startTime;
                    long currentTime = System.currentTimeMillis();

                    String eventNameTemplate = BaseApplication.instance.getString(2131821514);
                    String eventDataTemplate = BaseApplication.instance.getString(2131821513);

                    // Elapsed time is rounded down to a 500 ms step and sent as a range; 1234 ms
                    // gives low 1000 and high 1500.
                    long timeIntervalLow = (currentTime - start) / 500L * 500L;
                    CharSequence text = BaseApplication.instance.getText(2131821515);

                    Analytics.trackEventLegacy(
                            eventNameTemplate,
                            eventDataTemplate,
                            new TextTemplate(text)
                                    .put("low", (CharSequence) String.valueOf(timeIntervalLow))
                                    .put("high", (CharSequence) String.valueOf(timeIntervalLow + 500L))
                                    .build().toString(),
                            null,
                            null,
                            null,
                            56
                    );

                    // user_root records flagC alone, while the alert below also counts flagB as
                    // rooted.
                    Analytics.setUserProperty2("user_root", String.valueOf(result.flagC));
                    Analytics.setUserProperty2("user_emulator", String.valueOf(result.flagD));
                    boolean rooted = result.flagC || result.flagB;

                    boolean alert;
                    // Any one of flagD, flagC, flagB or flagA raises the alert.
                    if (!result.flagD && !rooted && !result.flagA) {
                        alert = false;
                    } else {
                        alert = true;
                    }

                    if (alert) {
                        TextTemplate template1 = new TextTemplate(BaseApplication.instance.getText(2131823684));
                        int textResId1;
                        // Text priority is flagD, then flagC, then flagA; the last text is reached
                        // only when flagB alone is set.
                        if (result.flagD) {
                            textResId1 = 2131823686;
                        } else if (result.flagC) {
                            textResId1 = 2131823687;
                        } else if (result.flagA) {
                            textResId1 = 2131823683;
                        } else {
                            textResId1 = 2131823688;
                        }

                        String detection = BaseApplication.instance.getString(textResId1);

                        String audioFocusLabel = template1
                                .put("detection", (CharSequence) detection).build().toString();

                        String details;
                        // Details follow the same priority, and flagB alone leaves them empty.
                        if (result.flagD) {
                            Map<String, String> formFields = (Map<String, String>) result.formFields;
                            Collection<String> collection = new ArrayList<>(formFields.size());

                            for (Map.Entry<String, String> element : formFields.entrySet()) {
                                String key = element.getKey();
                                String value = element.getValue();
                                // Each entry becomes "key:value", e.g. os=x gives "os:x".
                                String transform = key + ':' + value;
                                collection.add(transform);
                            }

                            details = MW.auX(
                                    collection,
                                    "; ",
                                    null,
                                    null,
                                    0,
                                    null,
                                    null,
                                    62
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
                            // The details string becomes the message of a new Exception that goes
                            // with the error report.
                            e = Exception.class.getDeclaredConstructor(String.class).newInstance(args);
                        } catch (Throwable e1) {
                            // Reflective calls wrap the real error; its cause is rethrown when
                            // present, otherwise the wrapper itself.
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }

                        // Report text is the detection label, then " \n ", then the exception
                        // message.
                        StringBuilder infoMessage = new StringBuilder().append(audioFocusLabel).append(" \n ");
                        String message;
                        try {
                            message = (String) Exception.class.getMethod("getMessage").invoke(e);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }

                        Analytics.sendErrorReport(
                                infoMessage.append(message).toString(),
                                ReportLevel.INFO,
                                (Throwable) e
                        );

                        String eventNameMessage = BaseApplication.instance.getString(2131821514);

                        String eventMessage;
                        try {
                            String rawMessage = (String) Exception.class.getMethod("getMessage").invoke(e);
                            // A null message is sent as an empty string.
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

                    return new ServiceResult2(result, null, 2, null);
                } catch (Throwable thrown) {
                    // Every failure, checked or not, leaves through sneakyThrow unchanged.
                    throw sneakyThrow(thrown);
                }
            }

            // T is erased, so the cast never checks and the original throwable escapes with no
            // throws clause; the return type only lets callers write throw.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
                throw (T) e;
            }
        };

        KB results = new KB<>(resumed, toResult);
        return results;
    }
}
