/*
 * Holds the parts of a command frame, four header bytes, an optional checksum byte, an optional
 * data block and an optional footer, and serialises them in that order with toBytes. The data
 * array is stored and returned by reference, so changes the caller makes to it show up in the next
 * toBytes.
 */
package com.cyvaren.mobile.sdk.nfc;

public class CommandFrame {
    private byte header0;
    private byte header1;
    private byte header2;
    private byte header3;
    private byte checksum;
    private byte[] _data;
    private byte footer;
    /**
     * When true the footer is appended even if its value is 0.
     */
    private boolean hasFooter;
    private byte[] buffer;

    public CommandFrame(byte header0, byte header1, byte header2, byte header3, byte checksum, byte[] data,
            byte footer, boolean hasFooter) {
        super();
        this.header0 = header0;
        this.header1 = header1;
        this.header2 = header2;
        this.header3 = header3;
        this.checksum = checksum;
        _data = data;
        this.footer = footer;
        this.hasFooter = hasFooter;
    }

    public byte[] getData() {
        return _data;
    }

    public byte getHeader0() {
        return header0;
    }

    public byte getHeader1() {
        return header1;
    }

    public byte getHeader2() {
        return header2;
    }

    public byte getHeader3() {
        return header3;
    }

    public byte getChecksum() {
        return checksum;
    }

    public byte getFooter() {
        return footer;
    }

    public boolean hasFooterFlag() {
        return hasFooter;
    }

    /**
     * Example: four headers, checksum 0x07, three data bytes and hasFooter true give 4+1+3+1 = 9
     * bytes; with checksum 0, null data and no footer only the four header bytes remain.
     */
    public byte[] toBytes() {
        buffer = new byte[]{header0, header1, header2, header3};
        // A checksum of 0 is treated as absent and not written.
        if (checksum != 0) {
            buffer = org.apache.commons.lang3.ArrayUtils.addAll(buffer, checksum);
        }
        if (_data != null && _data.length > 0) {
            buffer = org.apache.commons.lang3.ArrayUtils.addAll(buffer, _data);
        }
        if (hasFooter) {
            buffer = org.apache.commons.lang3.ArrayUtils.addAll(buffer, footer);
        }

        return buffer;
    }
}
