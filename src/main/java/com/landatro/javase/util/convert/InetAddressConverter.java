/*
 * Converts a value to an InetAddress: an InetAddress is kept, and any other value is read from its
 * trimmed string form.
 */
package com.landatro.javase.util.convert;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A string is read as an address literal or a host name to resolve; an empty or unknown one gives
 * the default.
 */
public class InetAddressConverter extends AbstractConverter<Object, InetAddress> {
    @Override
    protected InetAddress doConvert(Object from, InetAddress defaultValue) {
        if (from instanceof InetAddress) {
            return (InetAddress) from;
        }
        String s = from.toString().trim();
        // Checked before the lookup because InetAddress.getByName returns the loopback address for
        // an empty string instead of failing.
        if (s.length() == 0) {
            return defaultValue;
        }
        try {
            return InetAddress.getByName(s);
        } catch (UnknownHostException e) {
            return defaultValue;
        }
    }
}
