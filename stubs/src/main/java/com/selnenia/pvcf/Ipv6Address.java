// Stand-in for the unavailable com.selnenia.pvcf library: a mutable IPv6 address (RFC 5952 text).
package com.selnenia.pvcf;

import java.util.ArrayList;
import java.util.List;

public class Ipv6Address extends IPAddress {
    private int[] groups = new int[8];

    /** The zero address "::". */
    public Ipv6Address() {
    }

    /** @throws IllegalArgumentException if the text is not an IPv6 address */
    public Ipv6Address(String text) {
        setIpAddress(text);
    }

    /** @throws IllegalArgumentException if the text is not an IPv6 address; the address is then unchanged */
    public void setIpAddress(String text) {
        groups = parse(text);
    }

    public boolean isZero() {
        for (int g : groups) {
            if (g != 0) {
                return false;
            }
        }
        return true;
    }

    /** The addresses joined with ", "; "" for null or empty. */
    public static String toStringOfArray(Ipv6Address[] addresses) {
        StringBuilder sb = new StringBuilder();
        if (addresses != null) {
            for (Ipv6Address a : addresses) {
                sb.append(sb.length() > 0 ? ", " : "").append(a);
            }
        }
        return sb.toString();
    }

    /** Lower-case hex, leading zeros dropped, the longest run of 2+ zero groups written as "::". */
    @Override
    public String toString() {
        int bestStart = -1;
        int bestLen = 1;
        for (int i = 0; i < 8; i++) {
            int len = 0;
            while (i + len < 8 && groups[i + len] == 0) {
                len++;
            }
            if (len > bestLen) {
                bestStart = i;
                bestLen = len;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (i == bestStart) {
                sb.append("::");
                i += bestLen - 1;
            } else {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':') {
                    sb.append(':');
                }
                sb.append(Integer.toHexString(groups[i]));
            }
        }
        return sb.toString();
    }

    private static int[] parse(String text) {
        String s = text == null ? "" : text.trim();
        int gap = s.indexOf("::");
        if (s.indexOf(':') < 0 || (gap >= 0 && s.indexOf("::", gap + 1) >= 0)) {
            throw new IllegalArgumentException("Not an IPv6 address: " + text);
        }
        List<Integer> head = parseGroups(gap >= 0 ? s.substring(0, gap) : s, text);
        List<Integer> tail = parseGroups(gap >= 0 ? s.substring(gap + 2) : "", text);
        int count = head.size() + tail.size();
        if (gap < 0 ? count != 8 : count > 7) {
            throw new IllegalArgumentException("Not an IPv6 address: " + text);
        }
        int[] result = new int[8];
        for (int i = 0; i < head.size(); i++) {
            result[i] = head.get(i);
        }
        for (int i = 0; i < tail.size(); i++) {
            result[8 - tail.size() + i] = tail.get(i);
        }
        return result;
    }

    private static List<Integer> parseGroups(String part, String text) {
        List<Integer> result = new ArrayList<>();
        if (!part.isEmpty()) {
            for (String g : part.split(":", -1)) {
                if (!g.matches("[0-9a-fA-F]{1,4}")) {
                    throw new IllegalArgumentException("Not an IPv6 address: " + text);
                }
                result.add(Integer.parseInt(g, 16));
            }
        }
        return result;
    }
}
