/*
 * Stand-in for the online score service that ScoreCanvas reaches at its SERVICE_URL, which can't
 * be had. A small HTTP server on a loopback port; the app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it takes absolute-URI request lines as
 * well as plain paths. Run it with: java stubs/scoreserver/ScoreServer.java PORT
 *
 * Each request carries its command in the a= parameter: "0x" and the hex of the text, each char
 * XOR-ed with the char before it (the first with the text's length), as ScoreCanvas.encodeString
 * writes it. Commands, fields split by commas, and answers:
 *   valid,NAME,PASS               ss:OK if NAME is free or PASS is its password, else ss:NO
 *   add,NAME,PASS,GAME,SCORE      stores the score (a free NAME is taken with PASS): ss:OK and the
 *                                 new id; ss:NO for a wrong password
 *   synchronize,,,GAME            ss:OK and the best nine scores of GAME: ID,NAME,SCORE|...
 *   getpos,ID,ID...               ss:OK and each score's place in its game: POS,POS... (0 unknown)
 * A request it can't read gets ss:ER. Users and scores are kept in memory. Run from the command
 * line, it prints each command and its answer.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScoreServer {
	private static final Pattern COMMAND = Pattern.compile("(?:^|&)a=0x((?:[0-9A-Fa-f]{2})+)(?:&|$)");

	/** A stored score; its id is its index in scores plus one. */
	private record Score(int id, String name, String game, int score) {
	}

	private final boolean print;
	private final Map<String, String> passwords = new HashMap<>();
	private final List<Score> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), true);
		System.out.println("score service stand-in on 127.0.0.1:" + args[0]);
	}

	private ScoreServer(boolean print) {
		this.print = print;
	}

	/** Starts a server with no users on the loopback port; stop it with stop(0). */
	public static HttpServer start(int port, boolean print) throws IOException {
		ScoreServer service = new ScoreServer(print);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", service::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Matcher m = COMMAND.matcher(query == null ? "" : query);
		String command = m.find() ? decode(m.group(1)) : "", answer;
		try {
			answer = answer(command);
		} catch (RuntimeException e) {
			answer = "ss:ER";
		}
		if (print) {
			System.out.println(command + " -> " + answer);
		}
		byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Undoes ScoreCanvas.encodeString on the hex text (the client sends each char's low byte). */
	static String decode(String hex) {
		int n = hex.length() / 2;
		char[] text = new char[n];
		int prev = n & 0xff;
		for (int i = 0; i < n; i++) {
			text[i] = (char) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ prev);
			prev = text[i];
		}
		return new String(text);
	}

	private synchronized String answer(String command) {
		String[] f = command.split(",", -1);
		switch (f[0]) {
			case "valid":
				return f.length == 3 && allowed(f[1], f[2]) ? "ss:OK" : f.length == 3 ? "ss:NO" : "ss:ER";
			case "add": {
				if (f.length != 5) {
					return "ss:ER";
				}
				int score = Integer.parseInt(f[4]);
				if (!allowed(f[1], f[2])) {
					return "ss:NO";
				}
				passwords.putIfAbsent(f[1], f[2]);
				scores.add(new Score(scores.size() + 1, f[1], f[3], score));
				return "ss:OK" + scores.size();
			}
			case "synchronize": {
				StringBuilder table = new StringBuilder("ss:OK");
				List<Score> best = ranked(f[3]);
				for (int i = 0; i < best.size() && i < 9; i++) {
					Score s = best.get(i);
					table.append(i > 0 ? "|" : "").append(s.id()).append(',').append(s.name()).append(',').append(s.score());
				}
				return table.toString();
			}
			case "getpos": {
				StringBuilder positions = new StringBuilder("ss:OK");
				for (int i = 1; i < f.length; i++) {
					int id = Integer.parseInt(f[i]);
					Score s = id >= 1 && id <= scores.size() ? scores.get(id - 1) : null;
					positions.append(i > 1 ? "," : "").append(s == null ? 0 : ranked(s.game()).indexOf(s) + 1);
				}
				return positions.toString();
			}
			default:
				return "ss:ER";
		}
	}

	/** A name with no password yet may be taken; a taken one needs its password. */
	private boolean allowed(String name, String pass) {
		return !name.isEmpty() && !pass.isEmpty() && pass.equals(passwords.getOrDefault(name, pass));
	}

	/** The game's scores, best first; equal scores in the order they came. */
	private List<Score> ranked(String game) {
		List<Score> list = new ArrayList<>();
		for (Score s : scores) {
			if (s.game().equals(game)) {
				list.add(s);
			}
		}
		list.sort((a, b) -> b.score() != a.score() ? Integer.compare(b.score(), a.score()) : Integer.compare(a.id(), b.id()));
		return list;
	}
}
