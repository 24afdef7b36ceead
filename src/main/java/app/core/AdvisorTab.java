package app.core;

/**
 * Advisor tab that shows AdvisorFragment, titled by AdvisorTitleFunction.
 */
public final class AdvisorTab extends BaseScreen {
	public AdvisorTab() {
		super(AdvisorFragment.class, (NK)AdvisorTitleFunction.INSTANCE, 0, 4);
	}
}
