package app.finance;

import java.util.HashMap;
import java.util.Map;

public enum NotificationChannel2 {
    WEB(1),
    EMAIL(1),
    SMS(3),
    MOBILE(4);

    private int code;

    private NotificationChannel2(int code) {
        this.code = code;
    }

    private static Map<Integer, NotificationChannel2> byCode = new HashMap<>();

    static {
        // WEB and EMAIL share code 1, so the map keeps EMAIL, which is put later.
        for(NotificationChannel2 m : NotificationChannel2.values()) {
            byCode.put(m.code, m);
        }
    }

    public int getCode() {
        return code;
    }
}
