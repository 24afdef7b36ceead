/*
 * Element subtype for a next-page pagination item; it adds only a description string that includes
 * its link.
 */
package app.core;

import java.io.Serializable;

public class PaginationNextItem extends Element implements Serializable {

	// ----------------------------------------------------------------------

	// Constructors

	/**
	 * Constructor
	 */
	public PaginationNextItem() {
		super();
	}

	/**
	 * @return Description
	 */
	@Override
	public String getSpidDescription() {
		// The link is appended through string concatenation, so a null link appears as the text
		// null.
		return "Item: PaginationNext" +
                " ; Link: " + getLink();
	}

}
