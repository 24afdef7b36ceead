/*
 * Holds the state and lifecycle shared by the app's modal dialog fragments. Subclasses fill the
 * text, layout and date fields, usually in a static factory, and inflate their own view in
 * onCreateView. onCreateDialog restores saved fields and builds a DismissGuardDialog whose
 * dismissable flag mirrors cancelable. commitTransaction shows the fragment and resets
 * lastShownTime, after which onAttached waits for visibility before calling the attached Content's
 * onShown. Closing goes through a dismiss that swallows errors and posts a retry, and onDismiss
 * notifies dismissListener and then resultListener.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;

public class BaseDialog extends DialogFragment implements AttachNotifyView.Callback {
	/**
	 * Layout resource each subclass inflates in onCreateView; saved and restored with the text
	 * fields.
	 */
	protected int layoutId;
	public CharSequence title;
	public CharSequence message;
	protected CharSequence validateText;
	protected CharSequence cancelText;
	/**
	 * Selected date; DatePickerDialog uses this same Calendar object as its working calendar when
	 * it is non-null.
	 */
	protected Calendar date;
	/**
	 * Null until onCreateDialog runs, so setKeepVisible only touches it once it exists.
	 */
	public DismissGuardDialog dialog;
	/**
	 * Copied into the dialog's dismissable flag at creation and again by setKeepVisible.
	 */
	public boolean cancelable = true;
	public boolean cancelableOnTouchOutside = true;
	public DismissListener dismissListener;
	/**
	 * -1 means onAttached has not started timing since the last commitTransaction.
	 */
	public long lastShownTime = -1L;
	/**
	 * Set through attachContent; receives onShown from onAttached and onDismissed from onDismiss.
	 */
	public Content resultListener;

	public BaseDialog() {
	}

	public final Calendar getDate() {
		return this.date;
	}

	public final void setDate(Calendar date) {
		this.date = date;
	}

	public final void setValidateText(CharSequence validateText) {
		this.validateText = validateText;
	}

	public final void setCancelText(CharSequence text) {
		this.cancelText = text;
	}

	public final void setLayoutId(int id) {
		this.layoutId = id;
	}

	@Override
	public final void attachContent(Content content) {
		this.resultListener = content;
	}

	@Override
	public final boolean isReady() {
		// Reports cancelableOnTouchOutside, which nothing in this class changes from its default
		// of true.
		return this.cancelableOnTouchOutside;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restoring before building the dialog gives a recreated fragment its text and layout
		// back; a null bundle changes nothing.
		this.restoreState(savedInstanceState);
		this.dialog = new DismissGuardDialog(this.getActivity(), R.style.Re_Theme_Dialog_Modal);
		this.dialog.dismissable = this.cancelable;
		// The subclass hook decides here; the cancelableOnTouchOutside field is not consulted.
		this.dialog.setCanceledOnTouchOutside(this.shouldCancelOnTouchOutside());
		return this.dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AccessibilityAnnouncer.INSTANCE.announce(this.getString(R.string.a11y_dialog_displayed));
		// setClipToOutline exists from Lollipop on, so older devices skip the clipping.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
			view.setClipToOutline(true);
		}

	}

	@Override
	public final int commitTransaction(FragmentTransaction transaction, boolean useNewApi) {
		// Resetting the marker makes the next onAttached start a fresh 5-second window.
		this.lastShownTime = -1L;
		int result;
		// The new path adds the fragment itself and commits allowing state loss; the other
		// delegates to DialogFragment.show, which commits normally. Both return the commit id.
		if (useNewApi) {
			this.setShowsDialog(true);
			transaction.add(this, null);
			result = transaction.commitAllowingStateLoss();
		} else {
			result = super.show(transaction, null);
		}

		return result;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// dismissListener is told before resultListener.
		super.onDismiss(dialog);
		DismissListener dismissListener = this.dismissListener;
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}

		Content resultListener = this.resultListener;
		if (resultListener != null) {
			resultListener.onDismissed(this);
		}

	}

	@Override
	public final void setKeepVisible(boolean visible) {
		DismissGuardDialog guardDialog = this.dialog;
		if (guardDialog != null) {
			// Updates a dialog that already exists; cancelable keeps the value for a dialog built
			// later in onCreateDialog.
			guardDialog.dismissable = visible;
		}

		this.cancelable = visible;
	}

	/**
	 * Subclasses override this to stop touches outside the dialog from cancelling it.
	 */
	protected boolean shouldCancelOnTouchOutside() {
		return true;
	}

	@Override
	public final void onAttached() {
		// Only the first call after commitTransaction records the start, so every posted retry
		// measures against the same time.
		if (this.lastShownTime == -1L) {
			this.lastShownTime = System.currentTimeMillis();
		}

		// Polls every 50 ms until the dialog is visible or 5 seconds have passed
		if (this.isVisible() || System.currentTimeMillis() >= this.lastShownTime + 5000L) {
			// The call that finds the fragment visible or the window expired posts no further
			// retry. Example: a dialog that never becomes visible gets about 100 retries, then
			// onShown at 5000 ms anyway.
			Content content = this.resultListener;
			if (content != null) {
				content.onShown();
			}

		}
		else {
			final BaseDialog fragment = this;
			Runnable retry = new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, so onShown is always called there.
					fragment.onAttached();
				}
			};
			new Handler(Looper.getMainLooper()).postDelayed(retry, 50L);
		}
	}

	@Override
	public void dismiss() {
		try {
			// Any exception from DialogFragment.dismiss is ignored so the retry below is still
			// posted.
			super.dismiss();
		} catch (Exception e) {}

		// Dismisses again on the main thread if the fragment is still visible
		final BaseDialog fragment = this;
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				try {
					// Runs after the work already queued on the main thread; only a fragment still
					// visible and attached to a fragment manager is dismissed again.
					if (fragment != null && fragment.isVisible()) {
						FragmentManager fm = fragment.getFragmentManager();
						if (fm != null) {
							fragment.superDismiss();
						}
					}
				} catch (Exception e) {}
			}
		};
		new Handler(Looper.getMainLooper()).post(retry);
	}

	/**
	 * Lets the posted retry reach DialogFragment.dismiss without rerunning the override above
	 * and posting another retry.
	 */
	private void superDismiss() {
		super.dismiss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match restoreState. Listeners, this class's cancel flags and lastShownTime are not
		// saved.
		outState.putInt("this.layoutId", layoutId);
		outState.putCharSequence("this.title", this.title);
		outState.putCharSequence("this.message", this.message);
		outState.putCharSequence("this.validateText", this.validateText);
		outState.putCharSequence("this.cancelText", this.cancelText);
		outState.putSerializable("this.date", this.date);
	}

	/**
	 * Called by onCreateDialog and again by subclasses' onCreateView with the same bundle;
	 * repeating it sets the same values. A null bundle leaves every field as it is.
	 */
	public final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// getInt yields 0 and the other getters null when a key is absent.
			this.layoutId = savedInstanceState.getInt("this.layoutId");
			this.title = savedInstanceState.getCharSequence("this.title");
			this.message = savedInstanceState.getCharSequence("this.message");
			this.validateText = savedInstanceState.getCharSequence("this.validateText");
			this.cancelText = savedInstanceState.getCharSequence("this.cancelText");
			this.date = (Calendar)savedInstanceState.getSerializable("this.date");
		}

	}
}
