/*
 * Activity hosting DocumentListFragment, titled through TitleLookup.
 */
package app.core;

public final class TitledFragmentProvider extends SingleFragmentActivity6 {
    public TitledFragmentProvider() {
        super(DocumentListFragment.class, TitleLookup.INSTANCE, 0, 4);
    }
}
