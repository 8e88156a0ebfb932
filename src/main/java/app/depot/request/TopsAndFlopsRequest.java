/*
 * Request carrying one wkn value, stored unchanged, with its Command string read from
 * NativeBridge.
 */
package app.depot.request;

import app.strings.NativeBridge;

public class TopsAndFlopsRequest extends Command {
    
    private String wkn;

    public TopsAndFlopsRequest(String wkn) {
        super(NativeBridge.getString(3981));
        this.wkn = wkn;
    }

    public String getWkn() {
        return wkn;
    }
}
