/*
 * List cell that only inflates the contact-edit header layout resource.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class ContactHeaderItem extends Cell {

    public ContactHeaderItem() {
        super(R.layout.re_molecule_edit_contact_header);
    }
}
