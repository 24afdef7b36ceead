/*
 * A Cell that shows a titled button whose clicks run a supplied action. Its enabled flag is kept
 * in its own field and pushed to the button. The button is looked up through a ViewFinder on the
 * cell's current view, so before createView has inflated the layout, setEnabled only stores the
 * flag.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

public class ButtonEnabler extends Cell {

	/**
	 * Descriptor handed to the ViewFinder lookup; ViewFinder ignores it and uses only its stored
	 * id.
	 */
	public static final KProperty[] properties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ButtonEnabler.class), "button",
			"getButton()Landroid/widget/TextView;"))};

	private final String title;
	final Function0<Unit> action;
	public final ViewFinder button$delegate;
	public boolean enabled;

	public ButtonEnabler(int layoutResource, String title, Function0<Unit> action) {
		super(layoutResource);

		this.title = title;
		this.action = action;
		// Looks up R.id.lisa_button inside this cell's view on every access, and yields null while
		// the cell is not inflated.
		this.button$delegate = new ViewFinder<>(R.id.lisa_button, this);
		this.enabled = true;
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Overrides Cell's version without calling it, so only the button is enabled or disabled,
	 * never the root view. Cell.createView calls this after inflation, which applies the stored
	 * flag to the new button.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		TextView button = (TextView) this.button$delegate.getValue(properties[0]);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {

		// super.createView sets this.view first, so the button lookups below find the freshly
		// inflated button.
		View view = super.createView(inflater, parent);

		TextView button = (TextView) this.button$delegate.getValue(properties[0]);
		if (button != null) {
			button.setText((CharSequence) this.title);
		}

		button = (TextView) this.button$delegate.getValue(properties[0]);
		if (button != null) {
			final ButtonEnabler enabler = this;
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enabler.action.invoke();
				}

			});
		}

		return view;
	}
}
