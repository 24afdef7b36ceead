package app.core;

/**
 * Activity hosting DocumentListFragment, titled from the titleFactures string resource.
 */
public final class TitledFragmentProvider extends SingleFragmentActivity3<DocumentListFragment> {
    public TitledFragmentProvider() {
        super(DocumentListFragment.class, TitleLookup.INSTANCE, 0, 4);
    }
}
