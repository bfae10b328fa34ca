package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the site's WordPress API, which can't be had here. From a JSON data file
 * ({"settings": {...}, "posts": [...]}) it serves, on 127.0.0.1:
 * GET /posts?category=SLUG&offset=N&count=N, the category's posts, sticky ones first, then newest
 * first ("all-posts" is every category); GET /post?id=N, one post, or 404; GET /settings.
 * Run by itself: java stub.WordPressApiStub [port] [data file].
 */
public class WordPressApiStub {

	public static final String DATA = "stubs/wordpress-data.json";
	private static final String ALL_POSTS = "all-posts";

	private final HttpServer server;
	private final JsonObject data;

	/** Port 0 takes a free one. */
	public WordPressApiStub(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		JsonObject answer = new JsonObject();
		int status = 200;
		try {
			switch (exchange.getRequestURI().getPath()) {
				case "/posts":
					answer.add("posts", posts(query.getOrDefault("category", ALL_POSTS),
							Integer.parseInt(query.getOrDefault("offset", "0")),
							Integer.parseInt(query.getOrDefault("count", "10"))));
					break;
				case "/post":
					JsonObject post = post(Integer.parseInt(query.get("id")));
					if (post == null) {
						status = 404;
						answer.addProperty("error", "no post " + query.get("id"));
					} else {
						answer.add("post", post);
					}
					break;
				case "/settings":
					answer.add("settings", data.get("settings"));
					break;
				default:
					status = 404;
					answer.addProperty("error", "no such call");
			}
		} catch (NumberFormatException e) {
			status = 400;
			answer.addProperty("error", e.toString());
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonArray posts(String category, int offset, int count) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray("posts")) {
			JsonObject post = element.getAsJsonObject();
			for (JsonElement postCategory : post.getAsJsonArray("categories")) {
				if (category.equals(ALL_POSTS) || category.equals(postCategory.getAsJsonObject().get("slug").getAsString())) {
					found.add(post);
					break;
				}
			}
		}
		found.sort(Comparator.comparing((JsonObject post) -> post.has("sticky") && post.get("sticky").getAsBoolean())
				.thenComparing(post -> post.get("date").getAsString()).reversed());
		JsonArray page = new JsonArray();
		for (int i = offset; i < Math.min(offset + count, found.size()); i++) {
			page.add(found.get(i));
		}
		return page;
	}

	private JsonObject post(int id) {
		for (JsonElement element : data.getAsJsonArray("posts")) {
			if (element.getAsJsonObject().get("post_id").getAsInt() == id) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		WordPressApiStub stub = new WordPressApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				args.length > 1 ? args[1] : DATA);
		System.out.println("WordPress API stub on http://127.0.0.1:" + stub.getPort() + "/");
	}
}
