/*
 * Rx fallback function that ignores its input and returns an Observable of one newly constructed
 * FormFields; it is shared through INSTANCE.
 */
package app.core;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class ResumeOnError<T, R> implements Function {
    public static final ResumeOnError INSTANCE = new ResumeOnError<>();

    ResumeOnError() {
    }

    @Override
    public final Object apply(Object param1) {
        return Observable.just(new FormFields());
    }
}
