/* Stand-in for a distinguished name parser (not served by any registry here): reads an attribute from a certificate subject's RFC 2253 name. */
package net.melveno;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from an X.500 name written as RFC 2253 text, where the most specific
 * RDN comes first.
 */
public final class DistinguishedNameParser {
    private final String dn;
    private int pos;

    public DistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /** The value of the most specific attribute of the type (e.g. "cn"), or null if there is none. */
    public String getValue(String type) {
        pos = 0;
        while (pos < dn.length()) {
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String name = dn.substring(pos, equals).trim();
            pos = equals + 1;
            String value = readValue();
            if (name.equalsIgnoreCase(type)) {
                return value;
            }
            pos++; // the ',' or '+' separator
        }
        return null;
    }

    /** Reads a value up to an unescaped ',' or '+' (or the end), undoing quotes and escapes. */
    private String readValue() {
        StringBuilder value = new StringBuilder();
        ByteArrayOutputStream utf8 = new ByteArrayOutputStream();
        boolean quoted = false;
        for (; pos < dn.length(); pos++) {
            char c = dn.charAt(pos);
            if (c == '\\' && pos + 1 < dn.length()) {
                char next = dn.charAt(++pos);
                if (pos + 1 < dn.length() && Character.digit(next, 16) >= 0
                        && Character.digit(dn.charAt(pos + 1), 16) >= 0) {
                    utf8.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
                    pos++;
                    continue;
                }
                c = next;
            } else if (c == '"') {
                quoted = !quoted;
                continue;
            } else if (!quoted && (c == ',' || c == '+')) {
                break;
            }
            flush(utf8, value);
            value.append(c);
        }
        flush(utf8, value);
        return value.toString().trim();
    }

    /** Appends the pending hex-escaped bytes as UTF-8 text. */
    private static void flush(ByteArrayOutputStream utf8, StringBuilder value) {
        if (utf8.size() > 0) {
            value.append(new String(utf8.toByteArray(), StandardCharsets.UTF_8));
            utf8.reset();
        }
    }
}
