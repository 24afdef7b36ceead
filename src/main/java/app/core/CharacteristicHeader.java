/*
 * Builds a list row from the characteristic-header layout that shows only a title. ListRowItem's
 * mask 116 nulls the text, icon and listener and uses R.id.root as the container.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class CharacteristicHeader extends ListRowItem {
    public CharacteristicHeader(String title, int defaultTitleMap) {
        // When bit 1 of defaultTitleMap is set the title is dropped, so the no-argument
        // constructor, which passes 3, always builds an untitled header.
        this((defaultTitleMap & 1) != 0 ? null : title, (String)null);
    }

    private CharacteristicHeader(String title, String unused) {
        super(
                R.layout.re_molecule_characteristic_header,
                title,
                null,
                null,
                null,
                null,
                0,
                116
        );
    }

    public CharacteristicHeader() {
        this(null, 3);
    }
}
