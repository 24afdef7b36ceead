/*
 * Holds a string identifier, with equality and hashing based on that string, plus hooks that write
 * and read it as JSON. EntityIdAdapter calls readField for each field index it reads. writeFields
 * emits the same output as the adapter's write body: the marker for field index 1, then the id.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entity identifier.
 */
public class EntityId {
    public static final Companion Companion = new Companion((byte) 0);
    public static final String NO_ID = "NO_ID";
    String id;

    public EntityId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o1) {
        if (this == o1) {
            return true;
        }

        if (!(o1 instanceof EntityId)) {
            return false;
        }

        // Null-safe comparison, so two instances whose ids are both null are equal.
        return Intrinsics.areEqual((Object) getId(), (Object) ((EntityId) o1).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Leaves id null; EntityIdAdapter uses this and then lets readField fill it.
     */
    public EntityId() {
    }

    public void writeFields(JsonWriter out, JsonWritable writable) throws IOException {
        String c = id;
        int cu = 1;
        // identity check against the object itself, so every id value (null included) is written
        if ((Object) this != c) {
            writable.writeJson(out, cu);
            out.value(c);
        }
    }

    public final void readField(JsonReader in, int fieldIx) throws IOException {
        final boolean notNull = (in.peek() != JsonToken.NULL);

        switch (fieldIx) {
            // Only index 23 carries the id, and any other index has its value skipped so the
            // reader moves on to the next name. Numbers arrive as text through nextString (42
            // becomes "42"), and booleans become "true" or "false".
            case 23:
                if (notNull) {
                    if (in.peek() != JsonToken.BOOLEAN) {
                        id = in.nextString();
                    } else {
                        id = Boolean.toString(in.nextBoolean());
                    }

                } else {
                    // A JSON null must still be consumed with nextNull before the next field can
                    // be read.
                    id = null;
                    in.nextNull();
                }
                break;
            default:
                in.skipValue();
                break;
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
