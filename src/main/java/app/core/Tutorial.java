package app.core;

import java.io.Serializable;

/**
 * Tutorial of an enrolment flow as the server describes it; EnrollmentConfig keeps it with the
 * flow's links.
 */
public class Tutorial implements Serializable {
}
