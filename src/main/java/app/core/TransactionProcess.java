/*
 * Names the flow a secured transaction belongs to; LOGIN changes how SecurityActivity handles exit
 * and which security process it uses.
 */
package app.core;

public enum TransactionProcess {
    LOGIN,
    IN_APP,
    WEB
}
