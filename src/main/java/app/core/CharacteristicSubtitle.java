/*
 * Builds a list row from the characteristic-subtitle layout that shows only labelText as its text;
 * mask 122 nulls every other field and uses R.id.root as the container.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class CharacteristicSubtitle extends ListRowItem {
    public CharacteristicSubtitle(String labelText) {
        super(R.layout.re_molecule_characteristic_subtitle, null, labelText, null, null, null, 0, 122);
    }
}
