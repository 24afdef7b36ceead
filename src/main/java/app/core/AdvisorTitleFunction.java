/*
 * Singleton one-argument function that returns the title "Aide" whatever activity is passed.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class AdvisorTitleFunction extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
	public static final AdvisorTitleFunction INSTANCE = new AdvisorTitleFunction();

	@Override
	public final String invoke(SingleFragmentActivity6 it) {
		return "Aide";
	}

	AdvisorTitleFunction() {
		// Arity one matches Function1's single argument.
		super(1);
	}
}
