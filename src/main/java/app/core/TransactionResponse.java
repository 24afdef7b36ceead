/*
 * Response wrapper whose payload is an AsymKeyInfo.
 */
package app.core;

public final class TransactionResponse extends GenericResponse<AsymKeyInfo> {
}
