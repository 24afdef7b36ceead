/*
 * Builds the advisor summary cell. createView inflates the layout and fills in the advisor and
 * branch names. It then picks one of two action setups depending on the IRCC gate, hides the
 * divider when the second action ends up hidden, and makes the whole card open AdvisorTab. The two
 * action buttons are reached through ViewFinder fields, each paired with a KProperty reference
 * that the static block builds once. Clicks are handled by AdvisorAppointmentListener,
 * AdvisorContactListener and the shared AdvisorBottomSheetListener; these read the advisor back
 * through getAdvisor and use the static analytics helpers.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class AdvisorCard extends Cell {
   private final AdvisorInfo advisor;
   final Context context;

   /**
    * Static accessor that lets the package's click listeners, such as AdvisorContactListener, read
    * the private advisor field.
    */
   public static final AdvisorInfo getAdvisor(AdvisorCard card) {
      return card.advisor;
   }

   @Override
   public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      View view = super.createView(inflater, viewGroup);
      View nameView = view.findViewById(com.creatis_prod.bad.R.id.advisor_name);
      Intrinsics.checkExpressionValueIsNotNull(nameView, "view.findViewById<BADTextView>(R.id.advisor_name)");
      ((BADTextView)nameView).setText((CharSequence)this.advisor.getDisplayName());
      View branchView = view.findViewById(com.creatis_prod.bad.R.id.branch_name);
      Intrinsics.checkExpressionValueIsNotNull(branchView, "view.findViewById<BADTextView>(R.id.branch_name)");
      ((BADTextView)branchView).setText((CharSequence)this.advisor.getBranchName());
      // IRCC branch: the divider is hidden and the message text is shown. The second action is
      // restyled, made visible and routed to the bottom sheet; the first action keeps whatever the
      // layout gives it.
      if (FeatureGate.isIrccEnabled(Boolean.TRUE)) {
			View divider = view.findViewById(com.creatis_prod.bad.R.id.divider);
			Intrinsics.checkExpressionValueIsNotNull(divider, "view.findViewById<View>(R.id.divider)");
			Intrinsics.checkParameterIsNotNull(divider, "$this$setVisible");
			divider.setVisibility(View.GONE);
			View textView = view.findViewById(androidx.media.R.id.text);
			Intrinsics.checkExpressionValueIsNotNull(textView, "view.findViewById<TextView>(R.id.text)");
			TextView messageView = (TextView)textView;
			String message = App.application.getString(2131821104);
			Intrinsics.checkExpressionValueIsNotNull(message, "EIApplication.getApplication().getString(res)");
			ViewExtensions.setTextAndVisibility(messageView, (CharSequence)message);
			new AdvisorFeatureFallback();
			AdvisorFeatureFallback.resolveResource(IrccAdvisorImage.IRCC_ADVISOR_ENTRY_IMAGE_RESOURCE);
			View secondAction = (FrameLayout)this.secondActionButton.getValue(properties[1]);
			if (secondAction != null) {
				secondAction.setBackgroundResource(com.creatis_prod.bad.R.drawable.re_background_element);
			}

			View secondActionClick = (FrameLayout)this.secondActionButton.getValue(properties[1]);
			if (secondActionClick != null) {
				secondActionClick.setOnClickListener((View.OnClickListener)AdvisorBottomSheetListener.instance);
			}

			FrameLayout secondActionLayout = (FrameLayout)this.secondActionButton.getValue(properties[1]);
			if (secondActionLayout != null) {
				View secondActionView = (View)secondActionLayout;
				Intrinsics.checkParameterIsNotNull(secondActionView, "$this$setVisible");
				secondActionView.setVisibility(View.VISIBLE);
			}
		} else {
			// Non-IRCC branch: the first action is visible only when the APPOINTMENTS flag is on,
			// and it opens appointments through AdvisorAppointmentListener.
			View firstAction = this.firstActionButton.getValue(properties[0]);
			if (firstAction != null) {
				boolean appointmentsEnabled = FeatureFlags.FeatureChecker.isEnabled("APPOINTMENTS");
				Intrinsics.checkParameterIsNotNull(firstAction, "$this$setVisible");
				firstAction.setVisibility(appointmentsEnabled ? View.VISIBLE : View.GONE);
				firstAction.setOnClickListener((View.OnClickListener)(new AdvisorAppointmentListener(this, view)));
			}

			ImageView iconView = (ImageView)view.findViewById(androidx.media.R.id.icon);
			// The icon shows mail when a branch email exists, otherwise call when a phone number
			// exists, otherwise a transparent drawable. This is the same order
			// AdvisorContactListener uses after secured messaging.
			int iconResource;
			if (this.advisor.getBranchEmail() != null) {
				iconResource = com.creatis_prod.bad.R.drawable.re_ic_mail;
			} else if (this.advisor.getPhoneNumber() != null) {
				iconResource = com.creatis_prod.bad.R.drawable.re_ic_call;
			} else {
				iconResource = com.creatis_prod.bad.R.drawable.transparent;
			}

			iconView.setImageResource(iconResource);
			// The second action is hidden only when none of the three contact routes exists. For
			// example, with secured messaging off but an email set, the button still shows,
			// because a click can then send an email.
			boolean noContact = !FeatureGate.isFeatureEnabled(BankFeature.SECURED_MESSAGING)
					&& this.advisor.getBranchEmail() == null && this.advisor.getPhoneNumber() == null;
			FrameLayout secondActionLayout = (FrameLayout)this.secondActionButton.getValue(properties[1]);
			if (secondActionLayout != null) {
				View secondActionView = (View)secondActionLayout;
				Intrinsics.checkParameterIsNotNull(secondActionView, "$this$setVisible");
				secondActionView.setVisibility(noContact ? View.GONE : View.VISIBLE);
			}

			View secondAction = (FrameLayout)this.secondActionButton.getValue(properties[1]);
			if (secondAction != null) {
				secondAction.setOnClickListener((View.OnClickListener)(new AdvisorContactListener(this, view)));
			}
		}

		// If the first lookup finds the second action GONE, control falls straight through to
		// hiding the divider. Otherwise the nested checks break out, unless a fresh lookup finds
		// the second action GONE and the first action GONE as well.
		View secondAction = (FrameLayout)this.secondActionButton.getValue(properties[1]);
		dividerCheck: {
			if (secondAction == null || secondAction.getVisibility() != View.GONE) {
				View secondActionAgain = (FrameLayout)this.secondActionButton.getValue(properties[1]);
				if (secondActionAgain == null || secondActionAgain.getVisibility() != View.GONE) {
					break dividerCheck;
				}

				View firstAction = this.firstActionButton.getValue(properties[0]);
				if (firstAction == null || firstAction.getVisibility() != View.GONE) {
					break dividerCheck;
				}
			}

			// A single remaining button is aligned to the right without divider
			View divider = view.findViewById(com.creatis_prod.bad.R.id.divider);
			Intrinsics.checkExpressionValueIsNotNull(divider, "view.findViewById<View>(R.id.divider)");
			divider.setVisibility(View.GONE);
			View firstAction = this.firstActionButton.getValue(properties[0]);
			// The alignment rule is added only when the first action's layout parameters are
			// RelativeLayout ones; for any other parameters, or no button, relativeParams stays
			// null.
			ViewGroup.LayoutParams layoutParams = firstAction != null ? firstAction.getLayoutParams() : null;
			if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
				layoutParams = null;
			}

			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)layoutParams;
			if (relativeParams != null) {
				relativeParams.addRule(11);
			}

			View firstActionView = this.firstActionButton.getValue(properties[0]);
			if (firstActionView != null) {
				firstActionView.setLayoutParams((ViewGroup.LayoutParams)relativeParams);
			}
		}

		// A tap anywhere else on the card logs an analytics event, then opens AdvisorTab from the
		// tapped view's context.
		view.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
			@Override
			public final void onClick(View clicked) {
				AdvisorCard.showAdvisorMessage(2131821247);
				Intrinsics.checkExpressionValueIsNotNull(clicked, "it");
				clicked.getContext().startActivity(new Intent(clicked.getContext(), AdvisorTab.class));
			}
		}));
		return view;
	}

   /**
    * Sends one analytics event: the caller's id fills the third slot and the other five ids are
    * fixed. The appointment button and the card tap each pass their own id.
    */
   public static final void showAdvisorMessage(int alert) {
      Analytics.trackEventFromResources(2131821201, 2131821245, alert, 2131821249, 2131821251, 2131821250);
   }

   /**
    * Starts the secured-messaging intent from the given context, then records its own event using
    * a fixed set of ids.
    */
   public static final void openSecuredMessaging(AdvisorCard card, Context context) {
      context.startActivity(DeepLinkDestination.Companion.createMessagingIntent());
      Analytics.trackEventFromResources(2131821248, 2131821244, 2131821246, 2131821249, 2131821251, 2131821250);
   }

   /**
    * KProperty references in the order firstActionButton, secondActionButton. Each getValue call
    * must pass the index that belongs to its own field.
    */
   private static KProperty[] properties;

   private final ViewFinder firstActionButton;
   private final ViewFinder secondActionButton;

   public AdvisorCard(AdvisorInfo advisor, Context context) {
      super(com.creatis_prod.bad.R.layout.re_molecule_advisor_card);
      Intrinsics.checkParameterIsNotNull(advisor, "advisor");
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.advisor = advisor;
      this.context = context;
      this.firstActionButton = new ViewFinder<>(com.creatis_prod.bad.R.id.first_action, this);
      this.secondActionButton = new ViewFinder<>(com.creatis_prod.bad.R.id.second_action, this);
   }

   static {
      // Runs once when the class loads, before any instance exists, so properties is already
      // filled when createView first reads it.
      KProperty[] references = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdvisorCard.class), "firstActionButton", "getFirstActionButton()Landroid/view/View;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdvisorCard.class), "secondActionButton", "getSecondActionButton()Landroid/widget/FrameLayout;"))};
      properties = references;
   }
}
