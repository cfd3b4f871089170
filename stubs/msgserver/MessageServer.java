// Stand-in for the message server that NetSender.main sends to, which can't be had here. It listens
// on 127.0.0.1 (port from the first argument, 8095 by default) and answers .../handleMsg.do?hex=...
// with the bytes that the hex parameter encodes.
package msgserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class MessageServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = new byte[0];
			int status = 404;
			if (exchange.getRequestURI().getPath().endsWith("/handleMsg.do") && query != null && query.startsWith("hex=")) {
				String hex = query.substring(4);
				body = new byte[hex.length() / 2];
				for (int i = 0; i < body.length; i++) {
					body[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
				}
				status = 200;
			}
			System.out.println(exchange.getRequestURI() + " -> " + status + ", " + body.length + " bytes");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("message server on 127.0.0.1:" + port);
	}
}
