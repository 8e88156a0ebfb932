package app.finance;

import java.util.HashMap;
import java.util.Map;

public enum AlertChannel {
    WEB(1),
    EMAIL(1),
    SMS(3),
    MOBILE(4);

    private int code;

    private AlertChannel(int code) {
        this.code = code;
    }

    private static Map<Integer, AlertChannel> byCode = new HashMap<>();

    static {
        // WEB and EMAIL share code 1, so the map keeps EMAIL, which is put later.
        for(AlertChannel m : AlertChannel.values()) {
            byCode.put(m.code, m);
        }
    }

    public int getCode() {
        return code;
    }
}
