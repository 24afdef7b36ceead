/*
 * Operation holding a label and an optional city. getLabels returns the label first and then the
 * city, when there is one.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Address with a label and an optional city.
 */
public class LabelledAddress extends Operation implements Serializable {

	public String label = null;
	public String city = null;

	@Override
	public ArrayList<String> getLabels() {
		ArrayList<String> result = new ArrayList<String>();
		result.add(label);
		// TextUtils.isEmpty counts both null and "" as empty, so the list has one or two entries;
		// the label is added even when it is null.
		if (!TextUtils.isEmpty(city)) {
			result.add(city);
		}
		return result;
	}
}
