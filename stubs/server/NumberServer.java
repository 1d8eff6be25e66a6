// Stand-in for the number-location server, for this machine only (JDK HttpServer).
// Run: java stubs/server/NumberServer.java PORT DIR
// Answers from the files in DIR: GET /version, /number.txt, /numbers.json, /update.txt,
// GET /lookup?number=N (location of the matching line of number.txt, 404 when none) and
// POST /report (form number=N, appended to DIR/reports.txt).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

public final class NumberServer {

	public static void main(String[] args) throws IOException {
		Path dir = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		for (String name : new String[] { "number.txt", "numbers.json", "update.txt" }) {
			server.createContext("/" + name, exchange -> send(exchange, 200, Files.readAllBytes(dir.resolve(name))));
		}
		server.createContext("/version", exchange -> send(exchange, 200, lines(dir).get(0).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/lookup", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String number = query == null ? "" : param(query, "number");
			String area = lookup(lines(dir), number);
			if (area == null) {
				send(exchange, 404, new byte[0]);
			} else {
				send(exchange, 200, area.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/report", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String number = param(form, "number");
			if (!"POST".equals(exchange.getRequestMethod()) || number.isEmpty()) {
				send(exchange, 400, new byte[0]);
				return;
			}
			synchronized (NumberServer.class) {
				Files.writeString(dir.resolve("reports.txt"), number + "\n", StandardCharsets.UTF_8,
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		System.out.println("NumberServer on 127.0.0.1:" + args[0] + " serving " + dir);
	}

	static List<String> lines(Path dir) throws IOException {
		return Files.readAllLines(dir.resolve("number.txt"), StandardCharsets.UTF_8);
	}

	static String param(String form, String name) {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8).trim();
			}
		}
		return "";
	}

	/** Longest area code for numbers starting with 0, the 7-digit prefix for mobile numbers. */
	static String lookup(List<String> lines, String number) {
		String found = null;
		int foundLength = 0;
		for (String line : lines.subList(1, lines.size())) {
			String[] parts = line.trim().split(" ", 2);
			if (parts.length < 2 || !number.matches("\\d+")) {
				continue;
			}
			boolean areaCode = number.startsWith("0") && parts[0].startsWith("0") && number.startsWith(parts[0]);
			boolean mobile = number.startsWith("1") && number.length() >= 7 && parts[0].equals(number.substring(0, 7));
			if ((areaCode || mobile) && parts[0].length() > foundLength) {
				found = parts[1];
				foundLength = parts[0].length();
			}
		}
		return found;
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
