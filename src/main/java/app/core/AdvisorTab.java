/*
 * Activity hosting AdvisorFragment, with its title supplied by AdvisorTitleFunction.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class AdvisorTab extends SingleFragmentActivity6 {
	public AdvisorTab() {
		super(AdvisorFragment.class, (Function1)AdvisorTitleFunction.INSTANCE, 0, 4);
	}
}
