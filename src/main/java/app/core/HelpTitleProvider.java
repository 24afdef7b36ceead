/*
 * One shared function object that returns the fixed title "Besoin d'aide ?" for any activity it is
 * given, ignoring its argument.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class HelpTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final HelpTitleProvider INSTANCE = new HelpTitleProvider();

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        String helpMessage = "Besoin d'aide ?";
        return helpMessage; }

    /**
     * super(1) sets the Lambda arity to one parameter.
     */
    HelpTitleProvider() { super(1); }
}
