package app.core;

import org.xml.sax.SAXException;

/**
 * <p>This contentHandler collects characters in a builder.
 * The character buffer can be retrieved and reset for the next element.</p>
 */
public class BufferingXmlHandler extends XmlResponseHandler {

    private StringBuilder bufferBuilder = null;

    @Override
    public void characters(final char ch[], final int start,
                             final int length) throws SAXException {

        if(bufferBuilder == null){
            bufferBuilder = new StringBuilder();
        }
        bufferBuilder.append(ch, start, length);
        // Drops the cached string so getBuffer2 rebuilds it with the new chunk.
        buffer = null;
    }

    protected final void reset(){
        // Call this between elements so their text doesn't run together.
        bufferBuilder = null;
        buffer = null;
    }

    protected final String getBuffer2(){
        // Returns null when no characters have arrived since the last reset.
        if(buffer == null && bufferBuilder != null){
            buffer = bufferBuilder.toString();
        }
        return buffer;
    }

    /**
     * Same as reset (the name WebCallbackHandler uses).
     */
    protected final void clearBuffer(){
        reset();
    }

    /**
     * Same as getBuffer2 (the name WebCallbackHandler uses).
     */
    protected final String getBufferText(){
        return getBuffer2();
    }

    /**
     * Same as getBuffer2.
     */
    protected final String getBuffer(){
        return getBuffer2();
    }
}
