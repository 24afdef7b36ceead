/*
 * Settings toggle whose state comes from an EntryObservable rather than local storage. stream
 * supplies the current response, and responseConverter maps a response to a boolean. updateStream
 * produces the observable for applying a new boolean. cachedValue is a public slot that callers
 * may fill; nothing here sets it.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StreamSettingsItem extends SettingsItem {
    public final EntryObservable stream;
    public final Function1<Boolean, EntryObservable> updateStream;
    public final Function1<Object, Boolean> responseConverter;
    public Object cachedValue;

    public StreamSettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, EntryObservable stream, Function1 updateStream, Function1 responseConverter, int i) {
        // Bit 2 of i drops the subtitle and bit 4 drops the confirmation texts.
        this(title, (i & 2) != 0 ? null : subtitle, (i & 4) != 0 ? null : texts, stream, updateStream, responseConverter);
    }

    private StreamSettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, EntryObservable stream, Function1<? super Boolean, ? extends EntryObservable> updateStream, Function1<Object, Boolean> responseConverter) {
        // Mask 8 passes no analytics callback to the base class.
        super(title, subtitle, texts, null, 8);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(stream, "stream");
        Intrinsics.checkNotNullParameter(updateStream, "updateStream");
        Intrinsics.checkNotNullParameter(responseConverter, "streamResponseToBoolean");
        this.stream = stream;
        this.updateStream = (Function1<Boolean, EntryObservable>) updateStream;
        this.responseConverter = responseConverter;
    }
}
