/*
 * Activity that creates DetailFragment from its class name and shows it in the single-fragment
 * layout, with an empty title.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

public class DetailFragmentActivity
extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The fragment is created without arguments.
		Fragment fragment = Fragment.instantiate(this, DetailFragment.class.getName());

		// Shows the fragment with false and no extra value, passed as given to BaseActivity.
		showFragment(fragment, false, null);
	}


	@Override
	public final String getTitleText()
	{
		return new String();
	}


	@Override
	public final int getLayoutId()
	{
		return R.layout.re_activity_layout_single_fragment;
	}
}
