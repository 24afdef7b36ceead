/*
 * Serializable callback told which time range was picked on which day schedule; being Serializable
 * lets it be stored in a Bundle.
 */
package app.core;

import java.io.Serializable;

public interface TimeSlotListener extends Serializable {
    void onTimeSlotSelected(DaySchedule daySchedule, TimeRange timeRange);
}
