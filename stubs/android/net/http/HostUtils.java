/* Stand-in for a host name helper (not served by any registry here): tells IP address literals from host names. */
package net.http;

/**
 * Host name checks.
 */
public final class HostUtils {
    private HostUtils() {
    }

    /** True if host is an IPv4 (dotted quad) or IPv6 address literal. */
    public static boolean isIpAddress(String host) {
        return isIpv4(host) || (host.indexOf(':') >= 0 && isIpv6(host));
    }

    private static boolean isIpv4(String host) {
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        int gap = host.indexOf("::");
        if (gap >= 0 && host.indexOf("::", gap + 1) >= 0) {
            return false;
        }
        String[] sides = gap < 0 ? new String[] {host}
                : new String[] {host.substring(0, gap), host.substring(gap + 2)};
        int groups = 0;
        for (int i = 0; i < sides.length; i++) {
            if (gap >= 0 && sides[i].isEmpty()) {
                continue;
            }
            String[] fields = sides[i].split(":", -1);
            for (int j = 0; j < fields.length; j++) {
                boolean last = i == sides.length - 1 && j == fields.length - 1;
                if (last && fields[j].indexOf('.') >= 0) {
                    if (!isIpv4(fields[j])) {
                        return false;
                    }
                    groups += 2;
                } else if (fields[j].matches("[0-9a-fA-F]{1,4}")) {
                    groups++;
                } else {
                    return false;
                }
            }
        }
        return gap < 0 ? groups == 8 : groups < 8;
    }
}
