/*
 * Builds a request to banque/PFMPRC.html at web-service version 4 carrying a synchronize mode,
 * categorize=1 and an aggregation flag, with the reply parsed by SynchronizeParser.
 */
package app.core;

public final class SynchronizeRequest extends AbstractNamedItem {
    @Override
    public ResponseParser getResponseParser() {
        return new SynchronizeParser();
    }

    @Override
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new SynchronizeParser();
    }

    public SynchronizeRequest(SynchronizeMode synchronize, boolean aggregated) {
        this("banque/PFMPRC.html", synchronize, null, aggregated);
    }

    private SynchronizeRequest(String url, SynchronizeMode synchronize, DateValue dateStart, boolean aggregated) {
        super(url);
        addParameter("synchronize", synchronize);
        addParameter("dateStartStats", null);
        addParameter("categorize", Integer.valueOf(1));
        // The aggregated flag becomes "1" when true and "0" when false.
        addParameter("aggregation", aggregated ? "1" : "0");
        addParameter("_wsversion", "4");
    }

    /**
     * Synchronization scope. Each constant carries its wire value, and DEFAULT's value is the
     * empty string.
     */
    public enum SynchronizeMode {
        ALL("all"),
        NONE("none"),
        DEFAULT("");

        private final String type;

        private SynchronizeMode(String type) {
            this.type = type;
        }

        public final String getType() {
            return this.type;
        }

        /**
         * Returns the wire value rather than the constant name, so converting to a string gives
         * "all", "none" or "".
         */
        @Override
        public final String toString() {
            return this.type;
        }
    }
}
