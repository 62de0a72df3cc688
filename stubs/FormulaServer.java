/*
 * Stand-in for the vendor's formula web service, which can't be had here. GET
 * /mobile/csc/service.aspx answers the JSON object in stubs/formulas.json (read on every request);
 * any other path answers 404. It listens on 127.0.0.1, port 80 as the app's URLs name none; the
 * host names reach it through stubs/hosts. Run it alone from the project's root with
 * `java stubs/FormulaServer.java`; tests start and stop it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FormulaServer {

	public static final String PATH = "/mobile/csc/service.aspx";

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", exchange -> {
			int code = 404;
			byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
			if ("GET".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
				code = 200;
				body = Files.readAllBytes(Paths.get("stubs", "formulas.json"));
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
			exchange.sendResponseHeaders(code, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Formula service stand-in on http://127.0.0.1:80" + PATH);
	}
}
