/*
 * Immutable value that holds a start and an end time as hour and minute fields. Equality and
 * hashing use all four fields, so intervals with the same times act the same as map keys. The
 * constructor stores its values unchecked, so no range and no order between start and end is
 * enforced.
 */
package app.core;

public final class TimeInterval
{
  private final int endHour;
  private final int endMinute;
  private final int startHour;
  private final int startMinute;
  
  @Override
  public final boolean equals(Object other)
  {
    if (this != other)
    {
      if ((other instanceof TimeInterval))
      {
        TimeInterval interval = (TimeInterval)other;
        if ((this.startHour == interval.startHour) && (this.startMinute == interval.startMinute) && (this.endHour == interval.endHour) && (this.endMinute == interval.endMinute)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  public TimeInterval(int startHour, int startMinute, int endHour, int endMinute)
  {
    this.startHour = startHour;
    this.startMinute = startMinute;
    this.endHour = endHour;
    this.endMinute = endMinute;
  }
  
  @Override
  public final int hashCode()
  {
    int startHour = this.startHour;
    int startMinute = this.startMinute;
    int endHour = this.endHour;
    // Uses a 31-multiplier hash over start hour, start minute, end hour and end minute; for
    // example, (1,2,3,4) gives ((1*31+2)*31+3)*31+4 = 31810.
    return ((startHour * 31 + startMinute) * 31 + endHour) * 31 + this.endMinute;
  }
  
  @Override
  public final String toString()
  {
    int startHour = this.startHour;
    int startMinute = this.startMinute;
    int endHour = this.endHour;
    int endMinute = this.endMinute;
    return "Interval(startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + ")";
  }
}
