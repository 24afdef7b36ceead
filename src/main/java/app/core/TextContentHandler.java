/*
 * Appends every SAX characters chunk to text, since a parser may split one text node across
 * several calls. text stays null until the first chunk arrives. endDocument leaves it untouched,
 * so a reused handler keeps appending.
 */
package app.core;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DefaultHandler that stores the character stream into a string.
 */
public class TextContentHandler extends DefaultHandler {

    protected String text;

    public TextContentHandler() {
        text = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String new_text = new String(ch, start, length);

        if (text == null)
            text = new_text;
        else
            text += new_text;
    }

    @Override
    public void endDocument() throws SAXException {

    }
}
