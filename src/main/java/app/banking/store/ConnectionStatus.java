/*
 * Value object for the state of an online connection: an integer code that the is* predicates
 * compare with fixed constants, plus an optional message, user id and name used to build display
 * text.
 */
package app.banking.store;

import app.log.StringUtils;

import app.strings.NativeBridge;

/**
 * Der Status einer Onlineverbindung.
 */
public class ConnectionStatus {
	
    private static final int OFFLINE = 0;
    
    private static final int ONLINE = 2;
    
    
    
    private static final int CHALLENGING = 7;
    
    private static final int ERROR = 10000;

    private static final int INITING = 1;
    
    
    private static final int NEEDTAN = 6;
    
    private static final int SELECTTANMEDIA = 8;
    
    private static final int SENDING = 3;
    
    private static final int SYNCING = 5;
    
    private static final int TERMING = 4;
    
    
    
    /**
     * Raw state; 0 to 8 and 10000 each have a predicate below.
     */
    private int code;
    
    private String message;
    
    private String benutzerId;
    
    private String name;    
    
    
	/**
	 * A message equal to one particular NativeBridge string is dropped and leaves message null, so
	 * hasMessage then returns false.
	 */
	public ConnectionStatus(final int code, final String message, final String benutzerId,
			final String name) {
		this.code = code;
		if (!NativeBridge.getString(4757).equals(message)) {
			this.message = message;
		}
		this.benutzerId = benutzerId;
		this.name = name;
	}

	/**
	 * With a non-empty message, the text joins user id, name and message between fixed fragments.
	 * Otherwise it is a fixed fragment followed by the numeric code, so code 7 without a message
	 * ends in 7.
	 */
	public String getDisplayedMessage() {
		if (StringUtils.isNotEmpty(message)) {
			return NativeBridge.getString(4758) + this.benutzerId
					+ NativeBridge.getString(4759) + this.name + NativeBridge.getString(4760) + this.message;
		}
		return NativeBridge.getString(4761) + this.code;
	}

	public boolean hasMessage() {
		return StringUtils.isNotEmpty(this.message);
	}
	
	public boolean isChallenging() {
		return this.code == CHALLENGING;
	}

    public boolean isError() {
        return this.code == ERROR;
    }
	public boolean isIniting() {
		return this.code == INITING;
	}
	public boolean isNeedTan() {
		return this.code == NEEDTAN;
	}
	
	public boolean isOffline() {
		return this.code == OFFLINE;
	}

	public boolean isOnline() {
		return this.code == ONLINE;
	}
	
	public boolean isSelectTanMedia() {
		return this.code == SELECTTANMEDIA;
	}
	
	public boolean isSending() {
		return this.code == SENDING;
	}
	
	public boolean isSyncing() {
		return this.code == SYNCING;
	}
	
	public boolean isTerming() {
		return this.code == TERMING;
	}
	
	/**
	 * True for any code outside the ten constants above, for example 9 or -1.
	 */
	public boolean isUnknown() {
		return !isOffline() && !isIniting() && !isOnline() && !isSending() 
				&& !isTerming() && !isSyncing() && !isNeedTan() 
				&& !isChallenging() && !isSelectTanMedia() && !isError();
	}
	
}
