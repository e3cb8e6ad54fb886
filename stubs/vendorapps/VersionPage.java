// Stand-in for the vendor's version page, http://www.vendor-apps.example/net/ver.asp?m=<id>, a
// server that can't be had here. GET /net/ver.asp?m=<id> answers with the version that its data
// file (an "id=version" a line) holds for that app id, or 404 with an empty body for an unknown id.
// Run: java -cp target/classes vendorapps.VersionPage [data file] (port 80, as the address names none).
package vendorapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class VersionPage
{
	public static HttpServer start(final Path data, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/net/ver.asp", (HttpExchange exchange) -> {
			String query = exchange.getRequestURI().getQuery();
			String id = query != null && query.startsWith("m=") ? query.substring(2) : "";
			Properties versions = new Properties();
			try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8))
			{
				versions.load(reader);
			}
			String version = versions.getProperty(id);
			byte[] body = (version == null ? "" : version + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		Path data = Paths.get(args.length > 0 ? args[0] : "stubs/vendorapps/versions.txt");
		start(data, 80);
		System.out.println("Version page on http://www.vendor-apps.example/net/ver.asp?m=<id>, data " + data);
	}
}
