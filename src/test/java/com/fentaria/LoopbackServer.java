package com.fentaria;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on the loopback address for the tests: it records each request as
 * "METHOD uri", the User-Agent and the body, one per line, and answers with the text in answer.
 */
public final class LoopbackServer implements HttpHandler {
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private final HttpServer server;
	public volatile String answer = "";

	public LoopbackServer(int port) throws IOException {
		// A backlog of 0 lets HttpServer use the system default. Binding to loopback keeps the
		// server unreachable from other hosts.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String address() {
		// The port is read back, so a server made with port 0 reports the port the system chose.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// If a request has no User-Agent, the second line reads "null".
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
				+ exchange.getRequestHeaders().getFirst("User-Agent") + "\n"
				+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		byte[] body = answer.getBytes("UTF-8");
		// The length counts bytes, not characters. An empty answer gives length 0, which
		// HttpServer sends as a chunked body that close() ends.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The next request holding the text, skipping others, or null when none comes in the time given. */
	public String next(String text, long millis) throws InterruptedException {
		// One deadline covers every poll, so skipped requests do not extend the wait. Skipped
		// requests are consumed and later calls never see them.
		long end = System.currentTimeMillis() + millis;
		for (String request; (request = requests.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (request.contains(text))
				return request;
		return null;
	}

	public void stop() {
		server.stop(0);
	}
}
