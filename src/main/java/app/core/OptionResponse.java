/*
 * Response type whose payload is a single FilesList, with no members of its own.
 */
package app.core;

public final class OptionResponse extends GenericResponse<FilesList> {
}
