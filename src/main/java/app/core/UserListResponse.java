/*
 * Binds GenericResponse to a list of Folder objects, with no further fields.
 */
package app.core;

import java.util.ArrayList;

public final class UserListResponse extends GenericResponse<ArrayList<Folder>> {
    public UserListResponse() {
    }
}
