/*
 * Checks StringUtils.isValidateUrl against lists of accepted and rejected strings, using each
 * string as the assertion message so a failure names it.
 */
package com.evtaza.internal.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isValidateUrlAcceptsHttpAddressesOnly() {
        for (String ok : new String[]{"http://localhost", "HTTPS://www.Example.com:8443/a/b?c=d#e",
                "http://127.0.0.1:65535/check", "https://255.255.255.255", "http://cdn-1.example.co?x"}) {
            assertTrue(ok, StringUtils.isValidateUrl(ok));
        }
        // Rejected: null and empty, other schemes, no host, user info, bracketed hosts, spaces,
        // bad octets or labels, and ports outside 1 to 65535.
        for (String bad : new String[]{null, "", "ftp://example.com", "www.example.com", "http://",
                "http://256.1.1.1", "http://user@example.com", "http://[::1]/", "http://a b.com",
                "http://example.com/a b", "http://-a.com", "http://example.123", "http://x.com:123456",
                "http://127.0.0.1:0/v.json", "http://127.0.0.1:65536/v.json", "http://127.0.0.1:99999"}) {
            assertFalse(bad, StringUtils.isValidateUrl(bad));
        }
    }
}
