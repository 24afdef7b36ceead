package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Hosts OptionsFragment and takes its title from ConsentTitleProvider. Companion has no members.
 */
public final class ConsentActivity
extends SingleFragmentActivity3
{
	public static final Companion Companion = new Companion((byte) 0);


	public ConsentActivity()
	{
		super(OptionsFragment.class, (Function1)ConsentTitleProvider.INSTANCE, 0, 4);
	}


	public static final class Companion
	{
		private Companion()
		{
		}


		public Companion(byte DefaultConstructorMarker)
		{
			this();
		}
	}
}
