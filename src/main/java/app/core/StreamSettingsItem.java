package app.core;

import app.core.NK;

public final class StreamSettingsItem extends SettingsItem {
    public final EntryObservable stream;
    public final NK<Boolean, EntryObservable> updateStream;
    public final NK<Object, Boolean> responseConverter;
    /**
     * Starts null and is not assigned in this class.
     */
    public Object cachedValue;

    /**
     * Bit 2 of i drops the subtitle and bit 4 drops the texts. Mask 8 below always drops
     * analytics.
     */
    public StreamSettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, EntryObservable stream, NK updateStream, NK responseConverter, int i) {
        this(title, (i & 2) != 0 ? null : subtitle, (i & 4) != 0 ? null : texts, stream, updateStream, responseConverter);
    }

    private StreamSettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, EntryObservable stream, NK<? super Boolean, ? extends EntryObservable> updateStream, NK<Object, Boolean> responseConverter) {
        Checks.checkNotNullParameter(title, "title");
        Checks.checkNotNullParameter(stream, "stream");
        Checks.checkNotNullParameter(updateStream, "updateStream");
        // A null converter fails under the name streamResponseToBoolean, not responseConverter.
        Checks.checkNotNullParameter(responseConverter, "streamResponseToBoolean");
        super(title, subtitle, texts, null, 8);
        this.stream = stream;
        this.updateStream = (NK<Boolean, EntryObservable>) updateStream;
        this.responseConverter = responseConverter;
    }
}
