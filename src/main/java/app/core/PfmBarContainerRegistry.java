package app.core;

/**
 * Holds one shared observer in a static field. Setting it replaces the previous observer, and null
 * is stored as given.
 */
public final class PfmBarContainerRegistry {
    private static Observer<PfmBarContainer> containers;
    public static final PfmBarContainerRegistry INSTANCE = new PfmBarContainerRegistry();

    public static Observer<PfmBarContainer> getContainers() {
        return containers;
    }

    public static void setContainers(Observer<PfmBarContainer> observer) {
        containers = observer;
    }

    private PfmBarContainerRegistry() {
    }
}
