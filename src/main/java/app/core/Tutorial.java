package app.core;

import java.io.Serializable;

/**
 * Tutorial of an enrolment flow as the server describes it; EnrollmentConfig keeps it with the
 * flow's links. The push subscription screen (PushEnrollFragment) shows its title and text, and
 * its two buttons (accept, decline).
 */
public class Tutorial implements Serializable {

    private String title;
    private String text;
    private String acceptButton;
    private String declineButton;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAcceptButton() {
        return acceptButton;
    }

    public String getDeclineButton() {
        return declineButton;
    }
}
