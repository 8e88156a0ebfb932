/*
 * Records which delivery channels (email, push, SMS, mobile) are on for one alert kind, together
 * with a threshold and an inclusive min–max range. For a Parcel, the four flags go out as single
 * bytes, followed by three ints and the type code, and the Parcel constructor reads them back in
 * that order. buildSummary turns a list of rules into one string. It joins fixed pieces from
 * NativeBridge.a with each rule's flags, threshold and type code and with AlertChannel codes.
 */
package app.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.finance.AlertChannel;
import app.strings.NativeBridge;

import java.util.List;

public class AlertRule implements Parcelable {
    private Alert.AlertType alertType;
    private boolean emailEnabled;
    private boolean pushEnabled;
    private boolean smsEnabled;
    private boolean mobileEnabled;
    private int threshold;
    private int minValue;
    private int maxValue;

    public AlertRule() {

    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setMobileEnabled(boolean mobileEnabled) {
        this.mobileEnabled = mobileEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public int getThreshold() {
        return threshold;
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each flag takes one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        out.writeByte((byte) (emailEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (pushEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (smsEnabled ? 0x01 : 0x00));
        out.writeByte((byte) (mobileEnabled ? 0x01 : 0x00));
        out.writeInt(threshold);
        out.writeInt(minValue);
        out.writeInt(maxValue);
        // Written last and read last; -1 marks a missing type, the same convention Alert uses.
        out.writeInt(alertType == null ? -1 : alertType.getCode());
    }

    public static final Parcelable.Creator<AlertRule> CREATOR
            = new Parcelable.Creator<AlertRule>() {
        @Override
        public AlertRule createFromParcel(Parcel in) {
            return new AlertRule(in);
        }

        @Override
        public AlertRule[] newArray(int size) {
            return new AlertRule[size];
        }
    };

    /**
     * Only this constructor sets the alert type; a rule made with the no-arg constructor keeps a
     * null type.
     */
    public AlertRule(Alert.AlertType type) {
        this.alertType = type;
    }

    public Alert.AlertType getAlertType() {
        return alertType;
    }

    public void setThreshold(int value) {
        threshold = value;
    }

    public void setMaxValue(int value) {
        maxValue = value;
    }

    public void setMinValue(int value) {
        minValue = value;
    }

    /**
     * Both bounds are inclusive: with min 10 and max 20, the values 10 and 20 pass while 9 and 21
     * fail. Until the setters run, both bounds are 0, so only 0 passes.
     */
    public boolean isInRange(int value) {
        return value >= minValue && value <= maxValue;
    }

    public AlertRule(Parcel in) {
        emailEnabled = in.readByte() != 0;
        pushEnabled = in.readByte() != 0;
        smsEnabled = in.readByte() != 0;
        mobileEnabled = in.readByte() != 0;
        threshold = in.readInt();
        minValue = in.readInt();
        maxValue = in.readInt();
        int value = in.readInt();
        // A code with no AlertType constant yields null here, just as -1 does.
        alertType = (value == -1) ? null : Alert.AlertType.fromCode(value);
    }

    /**
     * Starts with a fixed opening piece. For each rule it appends the email flag, threshold and
     * type code, then the push, SMS and mobile flags, each paired with an AlertChannel code, and
     * it ends with a fixed closing piece. A null or empty list gives only the opening and closing
     * pieces.
     */
    public static String buildSummary(List<AlertRule> rules) {
        StringBuilder b = new StringBuilder();
        b.append(NativeBridge.a(13575));
        if (rules != null) {
            for (AlertRule config : rules) {
                // The true and false markers are fetched once per rule and substituted for each of
                // its four flags.
                final String t = NativeBridge.a(13576);
                final String f = NativeBridge.a(13577);
                String email = config.isEmailEnabled() ? t : f;
                String push = config.isPushEnabled() ? t : f;
                String sms = config.isSmsEnabled() ? t : f;
                String mobile = config.isMobileEnabled() ? t : f;

                final String prefix = NativeBridge.a(13578);
                final String separator = NativeBridge.a(13579);
                b.append(prefix + email + separator);
                b.append(NativeBridge.a(13580) + config.getThreshold() + separator);
                b.append(NativeBridge.a(13581) + config.getAlertType().getCode() + separator);
                b.append(NativeBridge.a(13582));

                final String channelKey = NativeBridge.a(13583);
                int emailCode = AlertChannel.EMAIL.getCode();
                final String channelEnd = NativeBridge.a(13584);
                b.append(prefix + push + channelKey + emailCode + channelEnd);
                b.append(prefix + sms + channelKey + AlertChannel.SMS.getCode() + channelEnd);
                b.append(prefix + mobile + channelKey + AlertChannel.MOBILE.getCode() + NativeBridge.a(13585));

                // Adds a separator between rules but none after the last one in the list, so the
                // closing piece follows the final rule directly.
                if (rules.indexOf(config) != rules.size() - 1) {
                    b.append(separator);
                }
            }
        }
        b.append(NativeBridge.a(13586));

        return b.toString();
    }
}
