/*
 * Operation that also carries a list of form fields; the list starts empty, and the setter rejects
 * null with an exception, so the getter returns a list unless a subclass changes that.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class DetailsHolder extends Operation
{
	private ArrayList<FormField> details;

	public DetailsHolder() {
		this.details = new ArrayList<FormField>();
	}

	public final ArrayList<FormField> getDetails() {
		return this.details;
	}

	public final void setDetails(final ArrayList<FormField> details) {
		Intrinsics.checkNotNullParameter((Object)details, "<set-?>");
		this.details = details;
	}
}
