/*
 * BaseActivity with the fixed title "Identification" and the single-fragment layout, marked with
 * BypassDisconnect. onCreate adds no behaviour of its own.
 */
package app.core;

import android.os.Bundle;

import com.creatis_prod.bad.R;

@BypassDisconnect
public class IdentificationActivity
extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	@Override
	public final String getTitleText()
	{
		return "Identification";
	}


	@Override
	public final int getLayoutId()
	{
		return R.layout.activity_layout_single_fragment;
	}
}
