package com.xk72.proxy.tYPE;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpAddresses {
    private static final int IPV6_BYTES = 16;

    /**
     * Rebuilds the address with its own numeric text as the host name, so getHostName returns the
     * literal instead of starting a reverse lookup. A NoSuchMethodError keeps the first result.
     */
    public static InetAddress fromBytes(byte[] addressBytes) throws UnknownHostException {
        InetAddress addr = InetAddress.getByAddress(addressBytes);
        try {
            addr = InetAddress.getByAddress(addr.getHostAddress(), addressBytes);
        } catch (NoSuchMethodError e) {
            // ignore
        }
        return addr;
    }

    /**
     * Creates an InetAddress from a "hostname/address" String, or from an address alone.
     * Works for IPv4 and IPv6.
     * 
     * @param ipAddress A String containing the IPAddress, optionally prefixed by a hostname and '/'
     * @return An InetAddress
     * @throws UnknownHostException if the address cannot be resolved
     */
    public static InetAddress fromString(String ipAddress) throws UnknownHostException {
        int pos = ipAddress.indexOf('/');
        String hostname = pos != -1 ? ipAddress.substring(0, pos) : ipAddress;
        // Only the part after '/' is resolved; the text before it, or the whole string when there
        // is no '/', becomes the stored host name.
        InetAddress addr = InetAddress.getByName(pos != -1 ? ipAddress.substring(pos + 1) : ipAddress);
        try {
            addr = InetAddress.getByAddress(hostname, addr.getAddress());
        } catch (NoSuchMethodError e) {
            // ignore
        }
        return addr;
    }

    /**
     * Checks if the String looks like an IPv6 in brackets - eg
     * "[0::0]"
     */
    public static boolean isBracketedIpv6(String host) {
        return host.length() > 2 && host.charAt(0) == '[' &&
            host.charAt(host.length() - 1) == ']' &&
            parseIpv6(host.substring(1, host.length() - 1)) != null;
    }

    /**
     * Parses an IPv6 address literal, ignoring any "%zone" suffix.
     *
     * @return the 16 address bytes, or null if the String is not a valid IPv6 address
     */
    public static byte[] parseIpv6(String addr) {
        // Two characters is the shortest literal accepted, "::". Shorter input would also break
        // the leading-colon check below.
        if (addr.length() < 2)
            return null;

        byte[] address = new byte[IPV6_BYTES];
        char[] chArray = addr.toCharArray();

        int end = addr.indexOf('%');
        if (end < 0)
            end = chArray.length;

        int pos = 0;
        // A leading colon is valid only as part of "::"; a single ':' at the start returns null.
        if (chArray[pos] == ':')
            if (chArray[++pos] != ':')
                return null;

        int octets = 0;
        int zero = -1;
        int b = 0;
        boolean saw_xdigit = false;

        while (pos < end) {
            char ch = chArray[pos++];
            if (ch == ':') {
                // A colon with no hex digits before it marks "::". Its byte position is kept in
                // zero, and a second "::" is rejected.
                if (!saw_xdigit) {
                    if (zero != -1)
                        return null;
                    zero = octets;
                    continue;
                } else if (pos == end) {
                    return null;
                }
                if (octets + 2 > IPV6_BYTES) {
                    return null;
                }
                address[octets++] = (byte) ((b >> 8) & 0xff);
                address[octets++] = (byte) (b & 0xff);
                saw_xdigit = false;
                b = 0;
                continue;
            }
            int n = Character.digit(ch, 16);
            if (n == -1) {
                return null;
            }
            b <<= 4;
            b |= n;
            // More than four hex digits in one group overflows 16 bits, for example "12345" gives
            // 0x12345, which returns null.
            if (b > 0xffff) {
                return null;
            }
            saw_xdigit = true;
        }
        if (saw_xdigit) {
            if (octets + 2 > IPV6_BYTES) {
                return null;
            }
            address[octets++] = (byte) ((b >> 8) & 0xff);
            address[octets++] = (byte) (b & 0xff);
        }

        // expand "::" by moving the groups after it to the end
        if (zero != -1) {
            // "::" must stand for at least one zero group, so a full 16 bytes plus "::" is
            // invalid.
            if (octets == IPV6_BYTES) {
                return null;
            }
            // Moves the bytes written after "::" to the end of the array and zeroes their old
            // slots. For "1::2", zero is 2 and octets is 4, so bytes 2 and 3 move to 14 and 15.
            int shift = octets - zero;
            for (int i = 1; i <= shift; i++) {
                address[IPV6_BYTES - i] = address[zero + shift - i];
                address[zero + shift - i] = 0;
            }
            octets = IPV6_BYTES;
        }

        // Without "::" there must be exactly eight groups.
        if (octets != IPV6_BYTES) {
            return null;
        }

        return address;
    }
}
