/*
 * Abstract template for a full-screen information page. Subclasses override the getters for
 * headline, description, icon and two action texts, along with the matching action handlers.
 * onCreate hides the action bar and fills each view from its getter. Any element whose getter
 * returns null or empty text, or an icon of 0, is hidden instead. Only the buttons that are shown
 * get this activity as their click listener, and onClick dispatches to the matching handler by
 * view id.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

public abstract class InfoActivity
extends BaseActivity
implements View.OnClickListener
{
	protected CharSequence getHeadline()
	{
		return null;
	}


	protected CharSequence getDescription()
	{
		return null;
	}


	protected CharSequence getPrimaryActionText()
	{
		return null;
	}


	protected void onPrimaryAction()
	{
	}


	protected CharSequence getSecondaryActionText()
	{
		return null;
	}


	protected void onSecondaryAction()
	{
	}


	/**
	 * A return of 0 means no icon, and the image view is then hidden.
	 */
	protected int getIconResource()
	{
		return 0;
	}


	@Override
	public final int getLayoutId()
	{
		return R.layout.information_layout;
	}


	@Override
	public final String getTitleText()
	{
		// The title is null, so the page shows its headline only in the content view.
		return null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null)
			getSupportActionBar().hide();

		TextView title = findViewById(R.id.title);
		TextView description = findViewById(R.id.description);
		ImageView icon = findViewById(R.id.icon);
		Button mainActionButton = findViewById(R.id.main_action);
		Button secondaryActionButton = findViewById(R.id.secondary_action);

		// Each getter is called twice here, so overrides should return the same value on both
		// calls.
		if (!TextUtils.isEmpty(getHeadline()))
		{
			title.setText(getHeadline());
		}

		else
		{
			title.setVisibility(View.GONE);
		}


		if (!TextUtils.isEmpty(getDescription()))
		{
			description.setText(getDescription());
		}

		else
		{
			description.setVisibility(View.GONE);
		}


		if (getIconResource() != 0)
		{
			icon.setImageResource(getIconResource());
			// Tints the icon with the brand icon color whatever the drawable's own colors are.
			icon.setColorFilter(ContextCompat.getColor(this, R.color.brand_icon));
		}

		else
		{
			icon.setVisibility(View.GONE);
		}


		if (!TextUtils.isEmpty(getPrimaryActionText()))
		{
			mainActionButton.setText(getPrimaryActionText());
			// Clicks reach onClick only for buttons that are visible.
			mainActionButton.setOnClickListener(this);
		}

		else
		{
			mainActionButton.setVisibility(View.GONE);
		}


		if (!TextUtils.isEmpty(getSecondaryActionText()))
		{
			secondaryActionButton.setText(getSecondaryActionText());
			secondaryActionButton.setOnClickListener(this);
		}

		else
		{
			secondaryActionButton.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View view)
	{
		// An id that matches neither button does nothing.
		if (view.getId() == R.id.main_action)
		{
			onPrimaryAction();
		}

		else if (view.getId() == R.id.secondary_action)
		{
			onSecondaryAction();
		}
	}
}
