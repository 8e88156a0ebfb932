/*
 * Pairs a watchlist id with the instrument id to add, under a command string from NativeBridge
 * fixed at construction; the id is a BigInteger, so ids of any size fit.
 */
package app.depot.request;

import java.math.BigInteger;

import app.strings.NativeBridge;

/**
 * Request for add an instrument to a watchlist.
 *
 */
public class WatchlistAddRequest extends Command
{
    private BigInteger watchlistId;
    private String instrumentId;

    public WatchlistAddRequest(BigInteger watchlistId, String instrumentId) {
        super(NativeBridge.getString(3647));
        this.watchlistId = watchlistId;
        this.instrumentId = instrumentId;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public BigInteger getWatchlistId() {
        return watchlistId;
    }
}
