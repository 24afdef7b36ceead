package bankserver;

/**
 * Writes the XML answers of the stand-in bank server in the bank's envelope:
 * {@code <WEBSERVICEPROXY><code_retour>0</code_retour><msg_retour/>...</WEBSERVICEPROXY>}.
 */
final class Xml {
    private final StringBuilder text = new StringBuilder();

    /** An envelope carrying the given return code and message, still open for the payload. */
    static Xml envelope(int code, String message) {
        Xml xml = new Xml();
        xml.text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WEBSERVICEPROXY>");
        xml.el("code_retour", code).el("msg_retour", message == null ? "" : message);
        return xml;
    }

    /** A plain document without the envelope (SOAP answers). */
    static Xml document() {
        Xml xml = new Xml();
        xml.text.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        return xml;
    }

    /** Opens an element; attributes are given as name, value pairs. */
    Xml open(String name, Object... attributes) {
        text.append('<').append(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                text.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
            }
        }
        text.append('>');
        return this;
    }

    Xml close(String name) {
        text.append("</").append(name).append('>');
        return this;
    }

    /** An element holding text; a null value writes nothing. */
    Xml el(String name, Object value) {
        if (value != null) {
            text.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
        }
        return this;
    }

    /** An element holding text, with attributes. */
    Xml elAttr(String name, Object value, Object... attributes) {
        open(name, attributes);
        if (value != null) {
            text.append(escape(String.valueOf(value)));
        }
        return close(name);
    }

    Xml raw(String xml) {
        text.append(xml);
        return this;
    }

    /** Closes the envelope and gives the document. */
    String end() {
        return text.append("</WEBSERVICEPROXY>\n").toString();
    }

    @Override
    public String toString() {
        return text.toString();
    }

    static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
