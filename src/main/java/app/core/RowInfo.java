/*
 * Immutable holder of a row's size, taken from the constructor's size argument.
 */
package app.core;

import java.util.ArrayList;

public class RowInfo {
    public final int size;

    public RowInfo(int startColumn, int size, ArrayList<PermissionController.Permission> permissions) {
        this.size = size;
    }
}
