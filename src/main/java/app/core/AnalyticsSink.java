/*
 * Interface for a sink that receives string-map events and can be flushed.
 */
package app.core;

import java.util.Map;

public interface AnalyticsSink {
    void flush();

    void track(Map<String, String> map);
}
