/*
 * Runs the score screen's send and sync against a local HTTP server that the app reaches as its
 * proxy; stop clears the proxy properties after each test. One test adds two scores as other
 * clients would, gets a wrong password refused, sends with the right one, and syncs the other rows
 * in. One test points the proxy at a closed port. One test serves canned replies to two syncs and
 * expects the table back after each.
 */
package com.minolin.angryforces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

/** The score service stand-in (stubs/scoreserver, no package), started here, is the app's HTTP proxy. */
public class ScoreServiceTest extends ScoreCase {
	private HttpServer server;

	void proxy(int port) {
		// Java's URL connections read these system properties, so every HTTP request the app makes
		// goes to this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Another phone's score client sends this command. */
	String otherPhone(Object sc, String command) throws IOException {
		// Encodes the command the way the app does and appends its hex form to the service URL, so
		// the server gets the same request a score client would send.
		Object hex = phone.call(sc, "chars2Hex", phone.call(sc, "encodeString", command.toCharArray()));
		try (InputStream in = new URL(phone.get(sc, "SERVICE_URL") + (String) hex).openStream()) {
			return new String(in.readAllBytes());
		}
	}

	/** Send, past the password request, types the password, OK; answers the screen it ends on. */
	int send(Object sc, String pass) {
		// Key 4 opens the send step (mode 4), key 23 moves past the password request so the
		// keyboard types the password, and key 82 confirms.
		phone.key(4);
		assertEquals(4, mode(sc));
		phone.key(23);
		touch(sc, pass);
		phone.key(82);
		// The tests show mode 7 ending a refused send and mode 6 a failed connection; TABLE means
		// the score was stored.
		until("answered", () -> mode(sc) == 6 || mode(sc) == 7 || mode(sc) == TABLE, 15000);
		return mode(sc);
	}

	Object message(Object sc) {
		return ((java.util.Vector) phone.get(sc, "dlgStrings")).elementAt(0);
	}

	@Test
	public void sendRefusesAWrongPasswordStoresWithTheRightOneAndSyncBringsOthersScores() throws Exception {
		// Loaded by name because the class is in the unnamed package, which cannot be imported
		// from here.
		server = (HttpServer) Class.forName("ScoreServer").getMethod("start", int.class, boolean.class).invoke(null, 0, false);
		proxy(server.getAddress().getPort());
		started();
		Object sc = gameOver(3000);
		String game = (String) phone.call(sc, "getGameName");
		// BOB's 15000 later tops the synced table, and ANN's 4500 lands in row 7.
		assertEquals("ss:OK1", otherPhone(sc, "add,ANN,PW," + game + ",4500"));
		assertEquals("ss:OK2", otherPhone(sc, "add,BOB,KEY," + game + ",15000"));
		touch(sc, "ANN");
		phone.key(82);
		assertEquals(7, send(sc, "X"));
		assertEquals("Wrong password!", message(sc));
		phone.key(23);
		assertEquals(TABLE, send(sc, "PW"));
		// Row 8 holds the 3000 just sent; its id 3 follows the two ids the other adds received.
		assertEquals(true, row(sc, "tableIsSent", 8));
		assertEquals(3, row(sc, "tableId", 8));
		// Key 4 on the table starts a sync.
		phone.key(4);
		until("synchronized", () -> "BOB".equals(row(sc, "tableName", 0)), 15000);
		until("place given", () -> (Integer) row(sc, "tablePos", 8) == 3, 15000);
		assertEquals(15000, row(sc, "tableScore", 0));
		assertEquals("ANN", row(sc, "tableName", 7));
		assertEquals(4500, row(sc, "tableScore", 7));
	}

	@Test
	public void sendWithTheServiceStoppedSaysItCannotConnect() throws IOException {
		// The socket closes when the try ends, so nothing listens on its port when the app
		// connects.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		started();
		Object sc = gameOver(3000);
		phone.key(82);
		assertEquals(6, send(sc, "PW"));
		assertEquals("Cannot connect to the server.", message(sc));
	}

	@Test
	public void aSyncAnsweredWithABadRowOrABadPositionsReplyEndsBackAtTheTable() throws Exception {
		// Each request takes the next reply in order; the two syncs use two replies each, the
		// first reply carries a bad row and the last is a bad positions reply, and ZED from the
		// third must reach row 0.
		java.util.Queue<String> answers = new java.util.ArrayDeque<>(java.util.List.of("ss:OKoops", "ss:OK", "ss:OK7,ZED,20000", "ss"));
		server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answers.remove().getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		proxy(server.getAddress().getPort());
		started();
		Object sc = openHighScores();
		for (int sync = 0; sync < 2; sync++) {
			phone.key(4);
			until("back at the table", () -> mode(sc) == TABLE, 15000);
		}
		assertEquals("ZED", row(sc, "tableName", 0));
		assertTrue(answers.isEmpty());
	}
}
