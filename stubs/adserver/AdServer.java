/*
 * A plain stand-in of the ad server that AdsClient asks for the ad settings (the real one cannot be
 * had). A JDK HTTP server on 127.0.0.1: the root path ("POST /?app=hydro") answers with the JSON file
 * it is given, read anew on each request, "{base}" in it replaced by the server's own address; any
 * other path answers with the file of that name beside the JSON file (e.g. the banner image).
 * Start: java -cp target/classes adserver.AdServer <ads.json> [port, default 8090]
 * and point the app at it with -Dhydro.ads.url=http://127.0.0.1:<port>/
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer
{
	private final HttpServer server;
	private final Path settingsFile;

	/**
	 * Port 0 takes a free port; getUrl() tells which.
	 */
	public AdServer(Path settingsFile, int port) throws IOException
	{
		this.settingsFile = settingsFile.toAbsolutePath();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/"))
		{
			body = new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8).replace("{base}", getUrl()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		else
		{
			Path file = settingsFile.resolveSibling(Paths.get(path).getFileName().toString());
			body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		}
		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
		}
		else
		{
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream output = exchange.getResponseBody()) { output.write(body); }
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		AdServer adServer = new AdServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
		System.out.println("Ad server stand-in at " + adServer.getUrl() + " serving " + args[0]);
	}
}
