/*
 * Checks that the first certificate of a TLS session was issued for the host being connected to.
 * For an IP-address host, it compares the host case-insensitively against the certificate's IP
 * alternative names (type 7). Otherwise it lowercases the host and matches it against each DNS
 * alternative name (type 2) with single-label wildcard rules. It falls back to the subject's
 * common name only when there are no DNS names. getSubjectNamesOfType supplies the names for both
 * paths, and an SSLException from the session gives false.
 */
package net.melveno;

import net.http.HostUtils;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * 按主机名验证X.509证书。
 */
public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Single shared instance; the class has no state, and the private constructor allows no other
     * instances.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    private CertHostnameVerifier() { }

    /**
     * 验证给定连接到指定主机名的SSL会话是否携带正确的安全证书。
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            // 只使用对端证书链中的第一张证书。
            X509Certificate cert = (X509Certificate) peerCertificates[0];

            // 主机名是IP地址时，与证书中的IP地址逐一比较。
            if (HostUtils.isIpAddress(hostname)) {
                // With no IP entries the list is empty, the loop runs zero times, and the host is
                // rejected.
                List<String> ipNames = getSubjectNamesOfType(cert, 7);
                for (int ii = 0, size = ipNames.size(); ii < size; ii++) {
                    if (hostname.equalsIgnoreCase(ipNames.get(ii))) {
                        return true;
                    }
                }
                return false;
            }

            // 确保小写主机名以允许比对。
            hostname = hostname.toLowerCase(Locale.US);

            // 检索DNS主题替代名称。
            List<String> subjectAltNames = getSubjectNamesOfType(cert, 2);

            int subjectAltNamesSize = subjectAltNames.size();
            for (int ii = 0; ii < subjectAltNamesSize; ii++) {
                if (matchesHostPattern(hostname, subjectAltNames.get(ii))) {
                    return true;
                }
            }

            // 如果在替代名称中没有发现DNS名称，则退回到检查主题的可分辨名称'cn'。
            if (subjectAltNamesSize == 0) {
                X500Principal principal = cert.getSubjectX500Principal();
                DistinguishedNameParser parser =
                        new DistinguishedNameParser(principal);
                String cn = parser.getValue("cn");
                if (cn != null) {
                    return matchesHostPattern(hostname, cn);
                }
            }

            // Reached when DNS names exist but none match, or when there are no names and no cn;
            // cn is never checked while any DNS name is present.
            return false;
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * 返回证书主体替代名称列表的拷贝：类型7为IP地址，类型2为DNS名称。
     */
    public static List<String> getAllSubjectNames(X509Certificate cert) {
        List<String> ipNames = getSubjectNamesOfType(cert, 7);
        List<String> dnsNames = getSubjectNamesOfType(cert, 2);
        // IP names come first, then DNS names; a value present under both types appears twice.
        List<String> allNames = new ArrayList<String>(ipNames.size() + dnsNames.size());
        allNames.addAll(ipNames);
        allNames.addAll(dnsNames);
        return allNames;
    }

    /**
     * Each entry from getSubjectAlternativeNames is a list of the type number then the value.
     * Entries that are too short, or have a null type or a null value, are skipped. Returns an
     * empty list when the certificate has no such extension or it cannot be parsed.
     */
    private static List<String> getSubjectNamesOfType(X509Certificate cert, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> altName : subjectAltNames) {
                if (altName == null || altName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) altName.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType.intValue() == type) {
                    // For the DNS and IP types requested here, the standard API gives the value as
                    // a String, so the cast holds.
                    String altNameSubject = (String) altName.get(1);
                    if (altNameSubject != null) {
                        result.add(altNameSubject);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * 如果给定的主机名与模式匹配，则返回true。
     *
     * @param hostName  "foo.bar.com"形式的DNS主机名
     * @param pattern   主机名模式，只允许在最左侧以"*."形式使用通配符
     */
    private static boolean matchesHostPattern(String hostName, String pattern) {
        // 主机名或模式为空、以点开头或以两个点结尾时不匹配。
        if (hostName == null || hostName.length() == 0 || hostName.startsWith(".")
                || hostName.endsWith("..") || pattern == null || pattern.length() == 0
                || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }

        // 补上结尾的点，使两者都成为绝对域名。
        if (!hostName.endsWith(".")) {
            // E.g. "foo.bar.com" becomes "foo.bar.com."; a name that already ends in one dot is
            // left unchanged.
            hostName += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        // 模式统一转为小写。
        pattern = pattern.toLowerCase(Locale.US);
        // 不含通配符的模式直接比较。
        if (!pattern.contains("*")) {
            // hostName is not lowercased here; verify does that before calling, so the exact match
            // is case-insensitive in effect.
            return hostName.equals(pattern);
        }

        // 通配符模式不能比主机名更长。
        if (pattern.length() > hostName.length()) {
            return false;
        }
        // 只支持以"*."开头的通配符。
        if (!pattern.startsWith("*.")) {
            return false;
        }
        // 通配符只能出现在第一个位置。
        if (pattern.indexOf('*', 1) != -1) {
            return false;
        }
        // 不允许单独的"*."。
        if ("*.".equals(pattern)) {
            return false;
        }
        // 主机名必须以通配符后面的后缀结尾。
        String patternDomain = pattern.substring(1);
        if (!hostName.endsWith(patternDomain)) {
            return false;
        }
        // 通配符只匹配一个标签：被通配符匹配的部分中不能含有点。
        int idxDotAfterMatchedTail = hostName.length() - patternDomain.length() - 1;
        if (idxDotAfterMatchedTail > 0
                && hostName.lastIndexOf('.', idxDotAfterMatchedTail) != -1) {
            return false;
        }
        return true;
    }
}
