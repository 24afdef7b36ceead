package app.core;

import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;
import com.ei.webservice.exceptions.XmlParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class represents XML arrays.
 */
public final class ObjectList {
    /**
     * The objects in the array.
     */
    public ArrayList<Object> items;

    /**
     * Parse a list (Array) of items.
     *
     * @param handler ContentHandler
     * @param source The input
     * @param rq Client's request
     * @return True on success
     */
    public static boolean parseXml(final XmlResponseHandler handler,
                                   final InputSource source, final ServiceRequest rq) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        SAXParser sp;
        XMLReader xr;

        try {
            sp = spf.newSAXParser();
            xr = sp.getXMLReader();
            // resolve external entities to nothing instead of loading them
            xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            xr.setContentHandler(handler);
            xr.parse(source);
        } catch(ParserConfigurationException e) {
            rq.notifyError(new XmlParserException(e.getMessage(), e), rq);
            return false;
        } catch(SAXException e) {
            rq.notifyError(new XmlParserException(e.getMessage(), e), rq);
            return false;

        } catch(IOException e) {
            rq.notifyError(new XmlParserException(e.getMessage(), e), rq);
            return false;

        } catch(Exception e) {
            rq.notifyError(new XmlParserException(e.getMessage(), e), rq);
            return false;
        }

        // The return code is checked only after a complete parse. Any parse failure has already
        // been reported through rq and returned false.
        if(handler.returnCode == 0) {
            // everything went perfect, now return the list.
            return true;

        } else if(handler.returnCode == ServiceRequest.getDefaultInteger().intValue()) {
            rq.notifyError(new SessionException(handler.returnMessage, null), rq);
            return false;

        } else {
            rq.notifyError(new ServiceException(handler.returnCode,
                    handler.returnMessage, null), rq);
            return false;
        }
    }

    /**
     * Create a new array without an items list.
     */
    public ObjectList() {
    }

    /**
     * Create a new empty array with an initial capacity.
     *
     * @param capacity Estimated size of the array
     */
    public ObjectList(final int capacity) {
        // spread needs items to be set, so on an instance from the no-argument constructor it
        // throws for any non-empty array.
        this.items = new ArrayList<Object>(capacity);
    }

    /**
     * Merge an array to this array.
     *
     * @param newItems An array which will be merged into this array.
     */
    public final void spread(final Object newItems) {
        if(newItems == null) {
            return;
        }

        // Only object arrays are accepted. Primitive arrays such as int[], and collections, throw
        // UnsupportedOperationException.
        if(newItems instanceof Object[]) {
            Object[] array = (Object[]) newItems;
            if(array.length > 0) {
                // Grows the list once for the whole batch instead of once per element.
                items.ensureCapacity(items.size() + array.length);
                // Elements are appended after the existing items in array order; nulls and
                // duplicates are kept.
                Collections.addAll(items, array);
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to " +
                    "spread " + newItems.getClass());
        }
    }
}
