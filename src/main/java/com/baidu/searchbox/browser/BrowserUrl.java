/*
 * Parses an address with one regular expression. It lower-cases the scheme and host, defaults the
 * scheme to http and the path to "/", and rebuilds a URL that leaves out unset or default ports.
 */
package com.baidu.searchbox.browser;

import android.net.ParseException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address split into scheme, host, port and path, filling in what a typed address leaves
 * out: "example.com" reads as http://example.com/.
 */
public class BrowserUrl {
    /**
     * Groups are 1 the scheme before "://", 2 the host, 3 the port after ":", and 4 the path plus
     * query up to "#". A user-info part ending in "@" is matched but dropped, and the fragment is
     * never kept.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?(?:[^@/?#]*@)?([^:/?#]*)(?::([^/?#]*))?([^#]*)");

    public String scheme;
    public String host;
    public int port = -1;
    public String path;

    public BrowserUrl(String address) throws ParseException {
        if (address == null) {
            throw new ParseException("no address");
        }
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.find()) {
            throw new ParseException("bad address " + address);
        }
        this.scheme = m.group(1) == null ? "http" : m.group(1).toLowerCase(Locale.US);
        this.host = m.group(2).toLowerCase(Locale.US);
        String portText = m.group(3);
        // An empty port, as in "a.com:/x", leaves port at -1.
        if (portText != null && portText.length() > 0) {
            try {
                this.port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {
                throw new ParseException("bad port " + portText);
            }
        }
        this.path = m.group(4).length() == 0 ? "/" : m.group(4);
        // A query with no path, as in "a.com?q=1", becomes "/?q=1".
        if (this.path.charAt(0) != '/') {
            this.path = "/" + this.path;
        }
    }

    @Override
    public String toString() {
        String portPart = "";
        if (port != -1 && !("http".equals(scheme) && port == 80) && !("https".equals(scheme) && port == 443)) {
            portPart = ":" + port;
        }
        return scheme + "://" + host + portPart + path;
    }
}
