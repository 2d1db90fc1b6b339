/*
 * Checks parseIpv6: :: gives sixteen zero bytes, :: fills in the missing groups, hex digits ignore
 * case and a %zone suffix is dropped.
 */
package com.xk72.proxy.tYPE;

import org.junit.jupiter.api.Test;

import java.util.HexFormat;

import static org.junit.jupiter.api.Assertions.*;

class IpAddressesTest {

	@Test
	void parseIpv6() {
		assertArrayEquals(new byte[16], IpAddresses.parseIpv6("::"));
		assertArrayEquals(HexFormat.of().parseHex("00010000000000000000000000ff0002"), IpAddresses.parseIpv6("1::ff:2"));
		assertArrayEquals(HexFormat.of().parseHex("000100020003000400050006000700a8"), IpAddresses.parseIpv6("1:2:3:4:5:6:7:A8%eth0"));
		// Each malformed form gives null instead of an exception.
		for (String bad : new String[] { "", ":1", "1:", "1::2::3", "12345::", "g::", "1:2:3:4:5:6:7", "1:2:3:4:5:6:7:8:9", "1:2:3:4::5:6:7:8" }) {
			assertNull(IpAddresses.parseIpv6(bad), bad);
		}
	}

}
