package app.core;

final class AdvisorTitleFunction extends Oo<String> implements NK<SingleFragmentActivity6, String> {
	public static final AdvisorTitleFunction INSTANCE = new AdvisorTitleFunction();

	@Override
	public final String invoke(SingleFragmentActivity6 it) {
		// Fixed title. The activity argument is ignored.
		return "Aide";
	}

	AdvisorTitleFunction() {
		super(1);
	}
}
