package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.kofax.mobile.sdk.extract.id.LocalProjectProvider;

import java.io.IOException;

/**
 * Gson TypeAdapter that writes and reads a VersionTable as a JSON object holding its VersionList
 * array. Keys are never written or matched as text. fieldWriter emits the key for a numeric index,
 * and fieldNameReader turns each incoming key back into an index. The array itself goes through
 * the adapter Gson provides for VersionList[].
 */
public final class VersionTableAdapter extends TypeAdapter implements CustomTypeAdapter {
    private Gson gson;
    private FieldIndexReader fieldNameReader;
    private JsonWritable fieldWriter;

    public VersionTableAdapter(Gson gson, FieldIndexReader fnr, JsonWritable fw) {
        this.gson = gson;
        this.fieldNameReader = fnr;
        this.fieldWriter = fw;
    }

    @Override
    public final void write(JsonWriter ow, Object v) throws IOException {
        if (v == null) {
            ow.nullValue();
            return;
        }
        LocalProjectProvider.VersionTable instance = (LocalProjectProvider.VersionTable) v;
        Gson gson = this.gson;
        JsonWritable fieldWriter = this.fieldWriter;
        ow.beginObject();
        if (instance != null) {

            // Key index 15 is written before the array. TypeAdapterSelector picks the array
            // adapter from the runtime value as well as the declared class.
            fieldWriter.writeJson(ow, 15 );
            TypeAdapter adapter = TypeAdapterSelector
                    .selectAdapter(gson,
                            LocalProjectProvider.VersionTable.VersionList[].class,
                            instance.VersionList );
            adapter.write(ow, instance.VersionList);

        }
        ow.endObject();


    }

    @Override
    public final Object read(JsonReader oi) throws IOException {
        // A JSON null is consumed and yields null, matching what write emits for a null value.
        if(oi.peek() == JsonToken.NULL) {
            oi.skipValue();
            return null;
        }
        LocalProjectProvider.VersionTable instance = new LocalProjectProvider.VersionTable();
        Gson gson = this.gson;
        FieldIndexReader fnr = this.fieldNameReader;
        oi.beginObject();
        while (oi.hasNext()) {
            // Index 16 fills VersionList, and a null value sets it to null. Any other index has
            // its value skipped, so unknown keys are tolerated and the reader stays positioned on
            // the next name.
            int fi = fnr.readIndex(oi);
            boolean next = oi.peek()!= JsonToken.NULL;
            switch (fi) {

                case 16:
                    if (next) {
                        instance.VersionList = gson.getAdapter(LocalProjectProvider.VersionTable.VersionList[].class).read(oi);
                    } else {
                        instance.VersionList = null;
                        oi.nextNull();
                    }
                    break;
                default:
                    oi.skipValue();
                    break;

            }
        }
        oi.endObject();
        return instance;
    }
}
