package app.core;

import app.core.JE;
import app.core.Jf;

final class ResumeOnError<T, R> implements JE {
    public static final ResumeOnError INSTANCE = new ResumeOnError<>();

    ResumeOnError() {
    }

    @Override
    public final Object Aux(Object param1) {
        return Jf.auX(new FormFields());
    }
}
