/*
 * Ignores every selection; the card form reads the chosen expiry only when submitting.
 */
package app.core;

final class NoOpSelectionListener implements SpinnerHolder.SelectionCallback {
  @Override
  public void onSelected(Object o) {
  }
}
