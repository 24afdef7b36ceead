/*
 * Serializable description of an analytics event: a type, a name and an optional map of string
 * parameters. isValid requires a non-empty type and name. checkSpidValidity records one warning
 * per missing field instead of rejecting the item. getProperties flattens the item into a
 * name/type/parameters map of strings.
 */
package app.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SpidAnalytic implements Serializable, SpidDescriptor {

	private String type;
	private String name;
	private HashMap<String, String> parameters;

	public final String getType() {
		return this.type;
	}

	public final void setType(String param) {
		this.type = param;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String param) {
		this.name = param;
	}

	public final HashMap<String, String> getParameters() {
		return this.parameters;
	}

	public final void setParameters(HashMap<String, String> param) {
		this.parameters = param;
	}

	public final boolean isValid() {
		// TextUtils.isEmpty treats null and "" the same, so either one makes the item invalid.
		return !TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.name);
	}

	public final boolean checkSpidValidity(DebugResult debugResult, String spidPath) {
		if (TextUtils.isEmpty(this.type)) {
			debugResult.getWarnings()
					.add(new DebugInfo("No type specified for analytic", this, spidPath));
		}
		if (TextUtils.isEmpty(this.name)) {
			debugResult.getWarnings()
					.add(new DebugInfo("No name specified for analytic", this, spidPath));
		}
		// Always returns true; missing fields only add warnings to debugResult.
		return true;
	}

	public final HashMap<String, String> getProperties() {
		HashMap<String, String> itemProperties = new HashMap();
		itemProperties.put("name", this.name);

		// String.valueOf turns a null type into "null", while the name is stored as is and may be
		// null.
		itemProperties.put("type", String.valueOf(this.type));
		HashMap<String, String> params = this.parameters;
		StringBuilder paramsStr = null;
		// For example, {"screen":"home"} yields "screen : home". Multiple entries are joined by
		// newlines in HashMap iteration order, which is not fixed.
		if (params != null) {
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				if (paramsStr != null) {
					paramsStr.append("\n");
				} else {
					paramsStr = new StringBuilder();
				}
				paramsStr.append((String) pair.getKey()).append(" : ");
				String value = (String) pair.getValue();
				paramsStr.append(value);
			}
		}

		// A null or empty map gives "no parameters", because paramsStr is created only when the
		// first entry is seen.
		itemProperties.put("parameters", paramsStr != null ? paramsStr.toString() : "no parameters");
		return itemProperties;
	}

	public final String getSpidDescription() {
		return "Item: SpidAnalytics";
	}


}
