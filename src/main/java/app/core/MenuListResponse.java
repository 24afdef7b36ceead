/*
 * Response holding a menu list of feature entries, which is empty when first constructed.
 */
package app.core;

import java.util.ArrayList;

public final class MenuListResponse extends BaseResponse2 {
   public final ArrayList<FeatureEntry> menus = new ArrayList<>();
}
