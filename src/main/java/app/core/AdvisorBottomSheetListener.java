/*
 * Shared, stateless click handler for the advisor card's second action when the IRCC gate is on.
 * Each click starts the error intent that NativeFeatureLauncher builds for the IRCC bottom-sheet
 * destination.
 */
package app.core;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

final class AdvisorBottomSheetListener implements View.OnClickListener {
   public static final AdvisorBottomSheetListener instance = new AdvisorBottomSheetListener();

	@Override
	public void onClick(View it) {
		Intrinsics.checkExpressionValueIsNotNull(it, "it");
		it.getContext().startActivity(NativeFeatureLauncher
				.buildErrorIntent$default(new AdvisorFeatureFallback(), DeepLinkDestination.IRCC_BOTTOM_SHEET, null, 2));
	}
}
