/*
 * API response holding a list of PfmCategory; the second constructor stores the given list.
 */
package app.core;

import java.util.ArrayList;

public final class CategoryList extends ApiResponse<ArrayList<PfmCategory>> {
    public CategoryList() {
    }

    public CategoryList(ArrayList<PfmCategory> categories) {
        this();
        objects = categories;
    }
}
