package app.core;

import java.io.Serializable;

/**
 * One PFM parameter of the user, listed in UserSettings.
 */
public final class UserParameter implements Serializable {
}
