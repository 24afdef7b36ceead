package app.core;

import io.reactivex.subjects.Subject;

/**
 * Holds one shared subject of selected chart bars in a static field. Setting it replaces the
 * previous subject, and null is stored as given.
 */
public final class PfmBarContainerRegistry {
    public static Subject<PfmBarContainer> containers;
    public static final PfmBarContainerRegistry INSTANCE = new PfmBarContainerRegistry();

    public static Subject<PfmBarContainer> getContainers() {
        return containers;
    }

    public static void setContainers(Subject<PfmBarContainer> subject) {
        containers = subject;
    }

    private PfmBarContainerRegistry() {
    }
}
