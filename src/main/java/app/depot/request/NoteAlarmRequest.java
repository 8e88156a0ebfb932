package app.depot.request;

import app.strings.NativeBridge;

/**
 * Request that is sent with a different command depending on whether arbitrage ids are given.
 *
 */
public class NoteAlarmRequest extends Command {

    /**
     * The no-argument form uses one command and leaves the ids null. The array form uses another
     * command, even for a null or empty array.
     */
    private final String[] arbitrageIds;

    public NoteAlarmRequest() {
        super(NativeBridge.getString(3648));
        this.arbitrageIds = null;
    }

    public String[] getArbitrageIds() {
        return arbitrageIds;
    }

    public NoteAlarmRequest(String[] arbitrageids) {
        super(NativeBridge.getString(3649));
        this.arbitrageIds = arbitrageids;
    }
}
