/*
 * Pairs an instrument id with the note text for it, under a command string read from NativeBridge
 * at construction; both values are only ever set in the constructor.
 */
package app.depot.request;

import app.strings.NativeBridge;

/**
 * Request carrying a note for an instrument.
 *
 */
public class NoteCommand extends Command {
	
    private String notiz;
    private String instrumentID;

    public NoteCommand(String instrumentID, String notiz) {
        super(NativeBridge.getString(3682));
        this.notiz = notiz;
        this.instrumentID = instrumentID;
    }


    public String getInstrumentID() {
        return instrumentID;
    }

    public String getNotiz() {
        return this.notiz;
    }
}
