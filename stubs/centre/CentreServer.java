/*
 * Splits each request path, minus the context's base path, on slashes and routes it through
 * answer; any exception there, such as an unknown customer on a messages route, becomes a 404 with
 * an empty body.
 */
package centre;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import obravia.helper.XMLConfigHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Stand-in for the karting centre's server, on this machine at the config's server/baseurl.
 * It serves stubs/centre/centre.json and the PNG files in stubs/centre/images, and keeps what
 * the app changes (messages marked read) in memory. Routes:
 * GET news, GET customers/ID (profile, or null), GET customers/ID/messages,
 * POST customers/ID/messages/read (body: comma-separated message ids), GET images/NAME.
 */
public class CentreServer {

	private static final String DIR = "stubs/centre/";
	private static HttpServer sServer;
	private static JSONObject sData;

	/** Starts the server once and (re)loads its data. */
	public static synchronized void start() throws Exception {
		sData = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "centre.json")), "UTF-8"));
		if (sServer != null)
			return;
		URI base = URI.create(XMLConfigHelper.getString("server", "baseurl"));
		sServer = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		sServer.createContext(base.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length()).split("/");
				byte[] body;
				try {
					body = answer(path, new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A"));
					exchange.sendResponseHeaders(200, body.length);
				} catch (Exception e) {
					body = new byte[0];
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		sServer.start();
	}

	private static synchronized byte[] answer(String[] path, Scanner request) throws Exception {
		if (path[0].equals("images"))
			return Files.readAllBytes(Paths.get(DIR + "images", path[1]));
		if (path[0].equals("news"))
			return sData.getJSONArray("news").toString().getBytes("UTF-8");
		JSONObject customer = sData.getJSONObject("customers").optJSONObject(path[1]);
		if (path.length == 2)
			return (customer == null ? "null" : customer.getJSONObject("profile").toString()).getBytes("UTF-8");
		JSONArray messages = customer.getJSONArray("messages");
		if (path.length == 4 && path[3].equals("read")) {
			List<String> ids = Arrays.asList(request.next().split(","));
			for (int i = 0; i < messages.length(); i++) {
				if (ids.contains(messages.getJSONObject(i).getString("ID")))
					messages.getJSONObject(i).put("Read", true);
			}
			return new byte[0];
		}
		return messages.toString().getBytes("UTF-8");
	}
}
