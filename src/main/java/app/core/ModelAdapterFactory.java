/*
 * A Gson TypeAdapterFactory that returns a dedicated adapter for each of nine model classes. Every
 * adapter it creates shares one AdapterHelper and one FieldNames. create declines, by returning
 * null, when the Gson instance has any exclusion strategy, and also for any unlisted type, so Gson
 * falls back to its other adapters. Creating fieldNames when this class loads runs FieldNames'
 * static decoding.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.kofax.mobile.sdk.extract.id.LocalProjectProvider;

public final class ModelAdapterFactory implements TypeAdapterFactory {
    /**
     * Created once when the class loads and handed to every adapter, so all adapters share these
     * two instances.
     */
    private static final AdapterHelper helper = new AdapterHelper();
    private static final FieldNames fieldNames = new FieldNames();

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // If any exclusion strategy is registered, declining leaves handling to adapters that
        // honour those strategies.
        if (!gson.excluder.serializationStrategies.isEmpty() || !gson.excluder.deserializationStrategies.isEmpty()) {
            return null;
        }
        // The match is on the exact raw class with ==, so subclasses of these types are not
        // matched.
        if (type.getRawType() == LocalProjectProvider.VersionTable.VersionList.class) {
            return new VersionListAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == ProjectEntry.class) {
            return new ProjectEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == FieldEntry.class) {
            return new FieldEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == SettingsEntry.class) {
            return new SettingsEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == ValueEntry.class) {
            return new ValueEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == LocalProjectProvider.VersionTable.class) {
            return new VersionTableAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == DocumentEntry.class) {
            return new DocumentEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == FileEntry.class) {
            return new FileEntryAdapter(gson, helper, fieldNames);
        }
        if (type.getRawType() == ManifestEntry.class) {
            return new ManifestEntryAdapter(gson, helper, fieldNames);
        }
        // Returning null tells Gson that this factory does not handle the type.
        return null;
    }
}
