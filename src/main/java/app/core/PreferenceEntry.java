package app.core;

/**
 * One push notification preference of a section: the function code sent to the subscription
 * service, its title and description, and whether it is on.
 */
public final class PreferenceEntry {

	private String functionCode;
	private String title;
	private String description;
	private boolean enabled;
	private boolean hasSeenTuto;

	public final String getFunctionCode() {
		return functionCode;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean getHasSeenTuto() {
		return hasSeenTuto;
	}

	public final void setHasSeenTuto(boolean hasSeenTuto) {
		this.hasSeenTuto = hasSeenTuto;
	}
}
