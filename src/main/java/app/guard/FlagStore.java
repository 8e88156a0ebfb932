package app.guard;

/**
 * Guard treats a null result from getFlag as false.
 */
public interface FlagStore {
    Boolean getFlag();

    void setFlag(boolean value);
}
