/*
 * Settings row with an accept/deny radio pair that maps to a three-state Boolean: true, false, or
 * null when neither is checked. The group and both buttons are found lazily through ViewFinder
 * delegates, each keyed by an entry in delegatedProperties. setInputValue pushes a value into the
 * buttons, and readInputValue reads it back the same way. createView adds the optional subtitle
 * under the base row.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ConsentRadioSetting
extends RibSource
{
	private final String subtitle;
	/**
	 * Order matters: getInput uses index 0, the accept button uses 1 and the deny button uses 2.
	 */
	static final KProperty[] delegatedProperties = new KProperty[] {
		(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConsentRadioSetting.class), "radioGroup", "getRadioGroup()Landroid/widget/RadioGroup;")),
		(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConsentRadioSetting.class), "acceptRadio", "getAcceptRadio()Landroid/widget/RadioButton;")),
		(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConsentRadioSetting.class), "denyRadio", "getDenyRadio()Landroid/widget/RadioButton;")) };
	/**
	 * Not private, unlike the button delegates, so code in this package can reach the group
	 * delegate.
	 */
	final ViewFinder radioGroup = new ViewFinder(R.id.radio_group, this);
	private final ViewFinder acceptRadio = new ViewFinder(R.id.accept, this);
	private final ViewFinder denyRadio = new ViewFinder(R.id.deny, this);
	
	
	public ConsentRadioSetting(String label, String subtitle)
	{
		super(R.layout.re_molecule_setting_radio, label, null, null, 0, R.id.title, 0, 0, 220);
		
		// The check runs after super has already received the label, so a null label fails here,
		// not before.
		Intrinsics.checkNotNullParameter(label, "title");

		this.subtitle = subtitle;
	}


	@Override
	public final View getInput()
	{
		return (View) (RadioGroup) radioGroup.getValue(delegatedProperties[0]);
	}


	@Override
	public final void setInputValue(Object value)
	{
		// areEqual accepts null, so a null value unchecks both buttons. A value that is not a
		// Boolean makes the cast throw.
		boolean accepted = Intrinsics.areEqual((Boolean) value, Boolean.TRUE);
		CompoundButton button = (RadioButton) acceptRadio.getValue(delegatedProperties[1]);

		if (button != null)
		{
			button.setChecked(accepted);
		}


		button = (RadioButton) denyRadio.getValue(delegatedProperties[2]);

		if (button != null)
		{
			button.setChecked(Intrinsics.areEqual((Boolean) value, Boolean.FALSE));
		}
	}
	
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container)
	{
		Intrinsics.checkNotNullParameter(inflater, "inflater");

		View base = super.createView(inflater, container);
		// The subtitle view is optional in the inflated row and is filled only when found.
		TextView subtitleView = (TextView) base.findViewById(R.id.subtitle);

		if (subtitleView != null)
		{
			ViewExtensions.setTextAndVisibility(subtitleView, subtitle);
		}


		return base;
	}


	@Override
	public final Object readInputValue()
	{
		CompoundButton button = (RadioButton) acceptRadio.getValue(delegatedProperties[1]);
		Boolean accept;

		// Accept is checked first, so it wins if both buttons are checked. For example, accept
		// checked gives true, deny checked gives false, and neither gives null.
		if (button != null && button.isChecked())
		{
			accept = true;
		}

		else
		{
			button = (RadioButton) denyRadio.getValue(delegatedProperties[2]);

			if (button != null && button.isChecked())
			{
				accept = false;
			}

			else
			{
				accept = null;
			}
		}

		return accept;
	}
}
