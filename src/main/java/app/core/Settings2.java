package app.core;

public final class Settings2 {

    /**
     * False until set elsewhere; shared through the static instance.
     */
    public boolean flag = false;

    public static Settings2 instance;
}
