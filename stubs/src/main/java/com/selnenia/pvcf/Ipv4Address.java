// Stand-in for the unavailable com.selnenia.pvcf library: a mutable IPv4 address (dotted-quad text).
package com.selnenia.pvcf;

public class Ipv4Address extends IPAddress {
    private byte[] bytes = new byte[4];

    /** @throws IllegalArgumentException if the text is not a dotted quad */
    public Ipv4Address(String text) {
        setIpAddress(text);
    }

    /** @throws IllegalArgumentException if the text is not a dotted quad; the address is then unchanged */
    public void setIpAddress(String text) {
        bytes = parse(text);
    }

    /** The 4 bytes in network order (a copy). */
    public byte[] getIpAddress() {
        return bytes.clone();
    }

    @Override
    public String toString() {
        return (bytes[0] & 0xFF) + "." + (bytes[1] & 0xFF) + "." + (bytes[2] & 0xFF) + "." + (bytes[3] & 0xFF);
    }

    private static byte[] parse(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address: " + text);
        }
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!parts[i].matches("[0-9]{1,3}") || Integer.parseInt(parts[i]) > 255) {
                throw new IllegalArgumentException("Not an IPv4 address: " + text);
            }
            result[i] = (byte) Integer.parseInt(parts[i]);
        }
        return result;
    }
}
