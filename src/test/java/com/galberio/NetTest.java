/*
 * Checks NetSender against a local HttpServer and against a closed port, and checks that
 * CDataOutoutStream and CDataInputStream agree on one little-endian layout. A NetResult gives
 * success, the body in buff and, on failure, a text in strData.
 */
package com.galberio;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

public class NetTest {
	@Test
	public void sendGivesTheWholeBodyOnlyFor200() throws Exception {
		// 10000 bytes counting 0 to 255 over and over, so a dropped, repeated or shifted part of
		// the body breaks assertArrayEquals.
		byte[] big = new byte[10000];
		for (int i = 0; i < big.length; i++) {
			big[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/big");
			// A length of -1 tells HttpServer that no body follows; the 404 path then writes an
			// empty array.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? big.length : -1);
			exchange.getResponseBody().write(found ? big : new byte[0]);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			NetResult ok = new NetSender().send(base + "/big");
			assertTrue(ok.success);
			assertArrayEquals(big, ok.buff);

			NetResult missing = new NetSender().send(base + "/missing");
			assertFalse(missing.success);
			// strData is also the assertion message, so a failure shows what NetSender reported.
			assertTrue(missing.strData, missing.strData.endsWith("statusCode=404"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sendToAPortWhereNothingListensFailsWithTheExceptionText() throws Exception {
		int port;
		// Binding port 0 and closing at once yields a port that was just free, so nothing is
		// expected to listen there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		NetResult result = new NetSender().send("http://127.0.0.1:" + port + "/");
		assertFalse(result.success);
		assertTrue(result.strData, result.strData.startsWith("java.net.ConnectException"));
	}

	@Test
	public void littleEndianMessageRoundTrips() {
		CDataOutoutStream out = new CDataOutoutStream();
		out.writeInt(1);
		out.writeLong(3);
		out.writeString("王五", 6);
		out.writeString("ab", 8);
		out.writeShort(0x0102);
		out.writeByte(7);
		byte[] bytes = out.toByteArray();
		// 4 for the int, 8 for the long, 6 and 8 for the fixed-length strings, 2 for the short and
		// 1 for the byte make 29.
		assertEquals(29, bytes.length);
		// Low byte first: the int 1 is 1,0,0,0 and the long 3 is 3 followed by seven zeros.
		assertArrayEquals(new byte[] {1, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0}, Arrays.copyOf(bytes, 12));
		// Bytes 26 to 28 hold the short 0x0102 low byte first, then the byte 7.
		assertArrayEquals(new byte[] {2, 1, 7}, Arrays.copyOfRange(bytes, 26, 29));

		CDataInputStream in = new CDataInputStream(bytes);
		assertEquals(1, in.readInt());
		assertEquals(3L, in.readLong());
		// In UTF-8 王五 takes all six bytes of its field; ab comes back without the padding of its
		// 8-byte field.
		assertEquals("王五", in.readString(6));
		assertEquals("ab", in.readString(8));
	}
}
