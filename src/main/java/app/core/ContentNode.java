/*
 * Contract for a named node whose resolveContents receives two node lists.
 */
package app.core;

import java.util.List;

public interface ContentNode {
    String getName();

    void resolveContents(List<ContentNode> list, List<ContentNode> list2);
}
