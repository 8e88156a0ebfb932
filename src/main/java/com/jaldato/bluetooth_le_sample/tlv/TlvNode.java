/*
 * Parses BER-style tag-length-value bytes into a tree: each node keeps a window (offset, length)
 * into one shared array, and a node whose leading tag byte has bit 0x20 set parses its value into
 * children at once, recursing through the private constructor. A malformed element anywhere throws
 * TlvFormatException out of the whole parse.
 */
package com.jaldato.bluetooth_le_sample.tlv;

import java.util.LinkedList;
import java.util.List;

import app.strings.NativeBridge;

public class TlvNode {
    private int offset;
    private int length;
    private byte[] data;
    private List<TlvNode> children;
    @SuppressWarnings("serial")
	public class TlvFormatException extends Exception {
    }

    private int tag;

    public TlvNode(byte[] bytes) throws TlvFormatException {
        // The root gets tag 0xFFFF, whose leading byte 0xFF has bit 0x20 set, so the whole array
        // is always parsed as a list of children.
        this(bytes, 0, bytes.length, 0xFFFF);
    }

    public List<TlvNode> getChildren() {
        return children;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        byte[] value = new byte[length];
        System.arraycopy(data, offset, value, 0, length);
        return value;
    }

    public boolean isConstructed() {
        return ((lowByte(tag) & 0x20) != 0);
    }

    private TlvNode(byte[] data, int offset, int length, int tag) throws TlvFormatException {
        if (data == null) {
            throw new IllegalArgumentException(NativeBridge.decode(2950));
        }
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.tag = tag;
        this.children = new LinkedList<TlvNode>();
        if (isConstructed()) {
            parseChildren();
        }
    }

    private int readByte(int pos) throws TlvFormatException {
        // Reads are confined to this node's window, so a length field pointing past it fails here
        // instead of reading a sibling's bytes.
        if (pos < offset || pos >= offset + length) {
            throw new TlvFormatException();
        }
        return (int) data[pos] & 0xFF;
    }

    private void parseChildren() throws TlvFormatException {
        int limit = offset + length;
        int pos = offset;
        while (pos < limit) {
            int p = pos;
            pos++;
            int tag = readByte(p);

            // Bytes 0x00 and 0xFF are skipped as padding between elements.
            if (tag != 0x00 && tag != 0xFF) {
                // A first byte with its low five bits all set starts a multi-byte tag; a second
                // byte with 0x80 set adds a third, and a third with 0x80 set is rejected, so tags
                // span at most three bytes.
                if (isLongTag(tag)) {
                    p = pos;
                    pos++;
                    tag = (tag << 8) | readByte(p);
                    if (hasMoreTagBytes(tag)) {
                        p = pos;
                        pos++;
                        tag = (tag << 8) | readByte(p);
                    }
                    if (hasMoreTagBytes(tag)) {
                        throw new TlvFormatException();
                    }
                }

                p = pos;
                pos++;
                int length = readByte(p);

                // 0x81 to 0x83 mean 1 to 3 length bytes follow, e.g. 0x82 0x01 0x00 gives 256;
                // 0x80 gives 0 and anything above 0x83 throws.
                if (length >= 0x80) {
                    int lengthLength = length & 0x7F;
                    if (lengthLength > 3) {
                        throw new TlvFormatException();
                    }
                    length = 0;
                    while (lengthLength > 0) {
                        p = pos;
                        pos++;
                        length = (length << 8) | readByte(p);
                        --lengthLength;
                    }
                }

                if (length > limit - pos) {
                    throw new TlvFormatException();
                }

                // pos is now at the start of the element's data.
                TlvNode child = new TlvNode(data, pos, length, tag);
                children.add(child);

                // skip the child's data
                pos += child.getLength();
            }
        }
    }

    private int getLength() {
        return length;
    }

    /**
     * Shifts right until one byte remains, so it returns the first tag byte, e.g. 0x9F02 gives
     * 0x9F.
     */
    private static int lowByte(int i) {
        while (i > 0xFF) {
            i >>= 8;
        }
        return i;
    }

    private static boolean hasMoreTagBytes(int tag) {
        return (tag & 0x80) != 0;
    }

    private static boolean isLongTag(int tag) {
        return (tag & 0x1F) == 0x1F;
    }
}
