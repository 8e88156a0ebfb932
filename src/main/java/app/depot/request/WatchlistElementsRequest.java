/*
 * Request naming a watchlist by a BigInteger id, kept as given, for a Command whose string comes
 * from NativeBridge.
 */
package app.depot.request;

import java.math.BigInteger;
import app.strings.NativeBridge;

public class WatchlistElementsRequest extends Command {
    
    private BigInteger watchlistId;

    public WatchlistElementsRequest(BigInteger watchlistId) {
        super(NativeBridge.getString(3902));
        this.watchlistId = watchlistId;
    }

    public BigInteger getWatchlistId() {
        return watchlistId;
    }
}
