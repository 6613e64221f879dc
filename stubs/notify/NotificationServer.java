/*
 * Stand-in for the notification server (its host can't be reached here): a small HTTP server on
 * this machine that takes POST {base}Notification/AddDeviceID with a JSON device, keeps it, and
 * answers true, or false when DeviceID is missing. Point the app at it with the system property
 * notify.url, set to baseUrl().
 */
package notify;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationServer {

	public final List<JsonObject> devices = new CopyOnWriteArrayList<JsonObject>();
	final HttpServer server;

	/**
	 * Port 0 takes any free port.
	 */
	public NotificationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/Notification/AddDeviceID", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonObject device = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
				boolean added = device.has("DeviceID") && !device.get("DeviceID").isJsonNull();
				byte[] body = String.valueOf(added).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
				// Kept once answered, so whoever waits for a device sees a finished request.
				if (added)
					devices.add(device);
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	public void stop() {
		server.stop(0);
	}
}
