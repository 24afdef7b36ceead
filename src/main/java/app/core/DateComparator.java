/*
 * Sorts Operation objects by the date nested in each one's date field and places null dates last.
 */
package app.core;

import java.util.Comparator;

/** Orders transactions by date, newest first. */
public final class DateComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T first, T second) {
    Comparable secondDate = (Comparable) ((Operation) second).getDate().getDate();
    Comparable firstDate = (Comparable) ((Operation) first).getDate().getDate();
    // This is reference equality: only two nulls or one shared instance return 0 here.
    if (secondDate == firstDate) {
      return 0;
    }
    if (secondDate == null) {
      return -1;
    }
    if (firstDate == null) {
      return 1;
    }
    return secondDate.compareTo(firstDate);
  }
}
