/*
 * Base for form fragments that take no part in intent handling: the bypass pair is always null and
 * the error layout id always 0, and both are final.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;

import java.util.ArrayList;

/**
 * FormBuilderFragment without any intent handling
 */
public abstract class EmptyIntentHandler extends FormBuilderFragment {
	@Override
	public final Pair<Intent, Bundle> buildBypassPair(Context context, Intent intent, Bundle args, ArrayList<PermissionController.Permission> ungranted) {
		return null;
	}

	@Override
	public final int getErrorLayoutId() {
		return 0;
	}
}
