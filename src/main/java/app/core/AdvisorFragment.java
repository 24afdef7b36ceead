/*
 * Builds a help screen on top of DetailBaseFragment. createView takes the parent's view, then
 * inserts child fragments, each wrapped in a FragmentContainerItem that pairs this fragment with
 * the child and a distinct view id. AdvisorDetailActivity, FaqFragment and ContactsFragment are
 * always inserted, in that order. An AppointmentFragment follows only when the "APPOINTMENTS" flag
 * is enabled.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.LazyKt;

@ScreenConfig(iconRes=2131821450,titleRes=2131821528,descriptionRes=2131821565)
public final class AdvisorFragment extends DetailBaseFragment {

	public AdvisorFragment() {
		final class CustomTabsHelperFactory extends Lambda<CustomTabsHelper> implements Function0<CustomTabsHelper> {
			@Override
			public final CustomTabsHelper invoke() {
				// getContext() is read when invoke runs, not when the factory is created, so the
				// helper gets whatever context is attached at that moment.
				return new CustomTabsHelper(AdvisorFragment.this.getContext());
			}

			CustomTabsHelperFactory() {
				// Lambda takes the function's arity; zero matches Function0's no-argument invoke.
				super(0);
			}
		}
		Function0 initializer = (Function0)(new CustomTabsHelperFactory());

		LazyKt.lazy(initializer);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.createView(inflater, container, savedInstanceState);
		// this is the host passed to every FragmentContainerItem below.
		Fragment fragment = (Fragment)this;

		// Ajout du fragment adresse mail
		Fragment advisorDetailActivity = ((Fragment)(new AdvisorDetailActivity()));
		Cell elementAdvisor = (Cell)(new FragmentContainerItem(fragment, advisorDetailActivity, R.id.nested_fragment_mail_address));
		this.insertElement(elementAdvisor, null);
		FeatureGate.isFeatureEnabled(BankFeature.SECURED_MESSAGING);

		// Ajout du fragment FAQ
		Fragment faqFragment = ((Fragment)(new FaqFragment()));
		Cell ele = (Cell)(new FragmentContainerItem(fragment, faqFragment, R.id.nested_fragment_faq));
		this.insertElement(ele, null);

		// Ajout du fragment contacts
		Fragment contactsFragment = ((Fragment)(new ContactsFragment()));
		Cell contactsAdvisor = (Cell)(new FragmentContainerItem(fragment, contactsFragment, R.id.nested_fragment_contacts));
		this.insertElement(contactsAdvisor, null);

		new AdvisorFeatureFallback();
		NativeFeatureLauncher.resolveElement(IrccElement.IRCC_ADVISOR_ENTRY);

		// Ajout du fragment Rendez-vous
		FeatureFlags.Companion featureFlags = FeatureFlags.Companion;
		// With the flag off, the screen ends with three inserted children.
		if (FeatureFlags.Companion.isEnabled("APPOINTMENTS")) {
			Fragment appointmentFragment = ((Fragment) (new AppointmentFragment()));
			Cell appointmentElement = (Cell) (new FragmentContainerItem(fragment, appointmentFragment, R.id.nested_fragment_appointments));

			this.insertElement(appointmentElement, null);
		}

		// The view returned is the one built by the parent; the children are added through
		// insertElement, not by changing this reference.
		return view;
	}
}
