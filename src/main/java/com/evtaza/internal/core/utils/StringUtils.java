package com.evtaza.internal.core.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * http or https, then a host name (dot-separated labels, the last one starting with a letter,
     * e.g. "localhost", "www.example.com") or a dotted IPv4 address (each part 0–255), then an
     * optional port (1–65535, leading zeros allowed) and an optional path, query or fragment
     * without spaces. Case is ignored. User info ("user@") and IPv6 hosts are not accepted.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "^https?://"
                    + "("
                    + "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)"
                    + "|"
                    + "([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)*[a-z]([a-z0-9-]*[a-z0-9])?"
                    + ")"
                    + "(:0*(6553[0-5]|655[0-2]\\d|65[0-4]\\d\\d|6[0-4]\\d{3}|[1-5]\\d{4}|[1-9]\\d{0,3}))?"
                    + "([/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * True for an http or https address as described at URL_PATTERN; false for null, empty text,
     * other schemes and anything else.
     */
    public static boolean isValidateUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        return URL_PATTERN.matcher(url).matches();
    }
}
