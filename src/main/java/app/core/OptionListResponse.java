/*
 * Response type whose payload is a single FoldersList, with no members of its own.
 */
package app.core;

public final class OptionListResponse extends GenericResponse<FoldersList> {
}
