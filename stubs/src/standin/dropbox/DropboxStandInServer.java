// Stand-in for the Dropbox API v2 server: serves the routes the app calls over loopback HTTPS, on the folder named by the system property dropbox.root.
package standin.dropbox;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Routes under https://127.0.0.1:port/2/: files/list_folder (+ /continue, PAGE entries a page),
 * create_folder_v2, delete_v2, delete_batch, move_v2, copy_v2 (JSON body), download, upload and
 * get_thumbnail (argument in the Dropbox-API-Arg header). Any bearer token is accepted. Route
 * errors are HTTP 409 with {"error_summary", "error"} as the SDK reads them.
 */
public class DropboxStandInServer {
	/** PKCS12 with the server's self-signed certificate (IP 127.0.0.1, DNS localhost). */
	public static final String KEYSTORE = "stubs/dropbox-standin.p12";
	private static final char[] PASSWORD = "standin".toCharArray();
	public static final int PAGE = 20;
	private static final JsonFactory JSON = new JsonFactory();

	private final File mRoot;
	private final HttpsServer mServer;

	private DropboxStandInServer(File root, HttpsServer server) {
		mRoot = root;
		mServer = server;
	}

	/** Starts a server over the folder dropbox.root on 127.0.0.1; port 0 takes a free one. */
	public static DropboxStandInServer start(int port) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(), PASSWORD);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		final DropboxStandInServer standIn = new DropboxStandInServer(
				new File(System.getProperty("dropbox.root")).getCanonicalFile(), server);
		server.createContext("/2/", exchange -> standIn.handle(exchange));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "dropbox-standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return standIn;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static KeyStore keyStore() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, PASSWORD);
		}
		return keyStore;
	}

	/** A trust manager that trusts this server's certificate, for the clients that talk to it. */
	public static X509TrustManager trustManager() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore());
		return (X509TrustManager) tmf.getTrustManagers()[0];
	}

	/** A route error: HTTP 409 with this union as "error". */
	private static class ApiError extends Exception {
		final Map<String, Object> error;

		ApiError(Map<String, Object> error) {
			this.error = error;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String route = ex.getRequestURI().getPath().substring("/2/".length());
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
				send(ex, 401, "application/json", json(obj("error_summary", "invalid_access_token/",
						"error", tag("invalid_access_token", null))).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String argHeader = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
			Map<String, Object> arg;
			if (argHeader != null) {
				arg = parse(argHeader.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				arg = parse(ex.getRequestBody().readAllBytes());
			}
			Object result;
			switch (route) {
			case "files/list_folder":
				// The page size is always PAGE, and the request's limit, recursive and other
				// list_folder options are ignored, while Dropbox honours them.
				result = listPage((String) arg.get("path"), 0, PAGE);
				break;
			case "files/list_folder/continue":
				String cursor = (String) arg.get("cursor");
				int colon = cursor.indexOf(':');
				// The cursor is plain "offset:path", unlike Dropbox's opaque cursors. For example,
				// "20:/photos" re-reads /photos and resumes at the 21st name in sorted order.
				result = listPage(cursor.substring(colon + 1), Integer.parseInt(cursor.substring(0, colon)), PAGE);
				break;
			case "files/create_folder_v2":
				result = createFolder((String) arg.get("path"));
				break;
			case "files/delete_v2":
				result = obj("metadata", delete((String) arg.get("path")));
				break;
			case "files/delete_batch":
				result = deleteBatch(arg);
				break;
			case "files/move_v2":
			case "files/copy_v2":
				result = relocate((String) arg.get("from_path"), (String) arg.get("to_path"), route.startsWith("files/move"));
				break;
			case "files/download":
				download(ex, (String) arg.get("path"));
				return;
			case "files/upload":
				result = upload(ex, arg);
				break;
			case "files/get_thumbnail":
				thumbnail(ex, arg);
				return;
			default:
				send(ex, 400, "text/plain", ("Unknown API function: " + route).getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, "application/json", json(result).getBytes(StandardCharsets.UTF_8));
		} catch (ApiError e) {
			send(ex, 409, "application/json", json(obj("error_summary", summary(e.error), "error", e.error))
					.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> listPage(String path, int offset, int limit) throws ApiError {
		File dir = resolve(path, "path", true);
		if (!dir.exists()) {
			throw new ApiError(tag("path", tag("not_found", null)));
		}
		if (!dir.isDirectory()) {
			throw new ApiError(tag("path", tag("not_folder", null)));
		}
		String[] names = dir.list();
		Arrays.sort(names);
		List<Object> entries = new ArrayList<>();
		int end = Math.min(names.length, offset + limit);
		for (int i = offset; i < end; i++) {
			entries.add(meta(new File(dir, names[i])));
		}
		return obj("entries", entries, "cursor", end + ":" + path, "has_more", end < names.length);
	}

	private Map<String, Object> createFolder(String path) throws ApiError {
		File folder = resolve(path, "path", false);
		if (folder.exists()) {
			throw new ApiError(tag("path", conflict(folder)));
		}
		if (!folder.mkdirs()) {
			throw new ApiError(tag("path", tag("other", null)));
		}
		return obj("metadata", meta(folder));
	}

	private Map<String, Object> delete(String path) throws ApiError, IOException {
		File file = resolve(path, "path_lookup", false);
		if (!file.exists()) {
			throw new ApiError(tag("path_lookup", tag("not_found", null)));
		}
		Map<String, Object> metadata = meta(file);
		deleteTree(file);
		return metadata;
	}

	private Map<String, Object> deleteBatch(Map<String, Object> arg) throws IOException {
		List<Object> entries = new ArrayList<>();
		for (Object entry : (List<?>) arg.get("entries")) {
			try {
				entries.add(obj(".tag", "success", "metadata", delete((String) ((Map<?, ?>) entry).get("path"))));
			} catch (ApiError e) {
				entries.add(tag("failure", e.error));
			}
		}
		// Dropbox may answer delete_batch with an async_job_id that the client must poll. This
		// stub always deletes at once and answers "complete" with one success or failure entry per
		// path.
		return obj(".tag", "complete", "entries", entries);
	}

	private Map<String, Object> relocate(String fromPath, String toPath, boolean isMove) throws ApiError, IOException {
		File from = resolve(fromPath, "from_lookup", false);
		if (!from.exists()) {
			throw new ApiError(tag("from_lookup", tag("not_found", null)));
		}
		File to = resolve(toPath, "to", false);
		if (to.exists() && !to.equals(from)) {
			throw new ApiError(tag("to", conflict(to)));
		}
		if (to.getPath().startsWith(from.getPath() + File.separator)) {
			throw new ApiError(tag("cant_move_folder_into_itself", null));
		}
		File target = new File(to.getParentFile(), toPath.substring(toPath.lastIndexOf('/') + 1));
		target.getParentFile().mkdirs();
		if (isMove) {
			Files.move(from.toPath(), target.toPath());
		} else {
			copyTree(from, target);
		}
		return obj("metadata", meta(target));
	}

	private void download(HttpExchange ex, String path) throws ApiError, IOException {
		File file = existingFile(path);
		ex.getResponseHeaders().set("Dropbox-API-Result", json(meta(file)));
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	private Map<String, Object> upload(HttpExchange ex, Map<String, Object> arg) throws ApiError, IOException {
		String path = (String) arg.get("path");
		File file = resolve(path, "path", false);
		// the app's uploads overwrite a file; a folder in the way is a conflict
		if (file.isDirectory()) {
			throw new ApiError(obj(".tag", "path", "reason", conflict(file), "upload_session_id", "none"));
		}
		file.getParentFile().mkdirs();
		// Dropbox's default write mode "add" does not replace an existing file. This stub ignores
		// the mode and autorename arguments and always replaces the file.
		Files.copy(ex.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return meta(file);
	}

	private void thumbnail(HttpExchange ex, Map<String, Object> arg) throws ApiError, IOException {
		File file = existingFile((String) arg.get("path"));
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			// Here the error comes from any file ImageIO cannot decode. Dropbox instead decides by
			// the file's extension.
			throw new ApiError(tag("unsupported_extension", null));
		}
		int width = 64;
		int height = 64;
		Matcher size = Pattern.compile("w(\\d+)h(\\d+)").matcher(String.valueOf(tagOf(arg.get("size"))));
		// Any "wNhN" size tag is accepted, for example w300h200, whereas Dropbox allows only its
		// fixed list of sizes. A missing or unmatched size falls back to 64x64, and scale is
		// capped at 1, so images are never enlarged.
		if (size.matches()) {
			width = Integer.parseInt(size.group(1));
			height = Integer.parseInt(size.group(2));
		}
		double scale = Math.min(1, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
		BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
				Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The format argument is ignored and the thumbnail is always JPEG, whereas Dropbox can
		// also return PNG.
		ImageIO.write(thumb, "jpeg", bytes);
		ex.getResponseHeaders().set("Dropbox-API-Result", json(meta(file)));
		send(ex, 200, "application/octet-stream", bytes.toByteArray());
	}

	private File existingFile(String path) throws ApiError {
		File file = resolve(path, "path", false);
		if (!file.exists()) {
			throw new ApiError(tag("path", tag("not_found", null)));
		}
		if (file.isDirectory()) {
			throw new ApiError(tag("path", tag("not_file", null)));
		}
		return file;
	}

	/**
	 * The file for a Dropbox path ("" is the root, else "/a/b"), matching names without regard to
	 * case as Dropbox does. Empty, "." and ".." parts are malformed.
	 */
	private File resolve(String path, String errorTag, boolean isRootAllowed) throws ApiError {
		if (path == null || (path.isEmpty() && !isRootAllowed) || (!path.isEmpty() && !path.startsWith("/"))) {
			throw new ApiError(tag(errorTag, tag("malformed_path", null)));
		}
		File file = mRoot;
		if (path.isEmpty()) {
			return file;
		}
		for (String name : path.substring(1).split("/", -1)) {
			if (name.isEmpty() || name.equals(".") || name.equals("..")) {
				throw new ApiError(tag(errorTag, tag("malformed_path", null)));
			}
			File child = new File(file, name);
			String[] names = file.list();
			if (!child.exists() && names != null) {
				for (String n : names) {
					if (n.equalsIgnoreCase(name)) {
						child = new File(file, n);
					}
				}
			}
			file = child;
		}
		return file;
	}

	private Map<String, Object> meta(File file) {
		String display = "/" + mRoot.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
		String lower = display.toLowerCase(Locale.ROOT);
		Map<String, Object> m = obj(".tag", file.isDirectory() ? "folder" : "file", "name", file.getName(),
				"id", "id:" + Integer.toHexString(lower.hashCode()));
		if (file.isFile()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			String time = format.format(new Date(file.lastModified()));
			m.put("client_modified", time);
			m.put("server_modified", time);
			m.put("rev", String.format("%015x", file.lastModified()));
			m.put("size", file.length());
		}
		m.put("path_lower", lower);
		m.put("path_display", display);
		return m;
	}

	private static Map<String, Object> conflict(File existing) {
		return tag("conflict", tag(existing.isDirectory() ? "folder" : "file", null));
	}

	/** Deletes a file, or a folder with all it holds (also for the Wi-Fi disk stand-in); throws when one cannot go. */
	public static void deleteTree(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		Files.delete(file.toPath());
	}

	private static void copyTree(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath());
		String[] names = from.list();
		if (names != null) {
			for (String name : names) {
				copyTree(new File(from, name), new File(to, name));
			}
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// --- JSON: unions are objects whose first field ".tag" names the variant ---

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> tag(String tag, Object value) {
		return value == null ? obj(".tag", tag) : obj(".tag", tag, tag, value);
	}

	private static Object tagOf(Object union) {
		return union instanceof Map ? ((Map<?, ?>) union).get(".tag") : union;
	}

	/** "path/conflict/folder/" from the nested tags. */
	private static String summary(Object union) {
		Object tag = tagOf(union);
		if (tag == null) {
			return "";
		}
		return tag + "/" + summary(((Map<?, ?>) union).get(tag));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> parse(byte[] bytes) throws IOException {
		if (bytes.length == 0) {
			return new LinkedHashMap<>();
		}
		JsonParser p = JSON.createParser(bytes);
		p.nextToken();
		return (Map<String, Object>) read(p);
	}

	private static Object read(JsonParser p) throws IOException {
		switch (p.getCurrentToken()) {
		case START_OBJECT:
			Map<String, Object> m = new LinkedHashMap<>();
			while (p.nextToken() == JsonToken.FIELD_NAME) {
				String key = p.getCurrentName();
				p.nextToken();
				m.put(key, read(p));
			}
			return m;
		case START_ARRAY:
			List<Object> list = new ArrayList<>();
			while (p.nextToken() != JsonToken.END_ARRAY) {
				list.add(read(p));
			}
			return list;
		case VALUE_STRING:
			return p.getText();
		case VALUE_NUMBER_INT:
			return p.getLongValue();
		case VALUE_TRUE:
		case VALUE_FALSE:
			return p.getBooleanValue();
		default:
			return null;
		}
	}

	/** JSON with non-ASCII characters escaped, so it also fits in a header. */
	private static String json(Object value) throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JSON.createGenerator(writer);
		g.enable(JsonGenerator.Feature.ESCAPE_NON_ASCII);
		write(g, value);
		g.close();
		return writer.toString();
	}

	private static void write(JsonGenerator g, Object value) throws IOException {
		if (value instanceof Map) {
			g.writeStartObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				g.writeFieldName((String) e.getKey());
				write(g, e.getValue());
			}
			g.writeEndObject();
		} else if (value instanceof List) {
			g.writeStartArray();
			for (Object item : (List<?>) value) {
				write(g, item);
			}
			g.writeEndArray();
		} else if (value instanceof Number) {
			g.writeNumber(((Number) value).longValue());
		} else if (value instanceof Boolean) {
			g.writeBoolean((Boolean) value);
		} else {
			g.writeString((String) value);
		}
	}
}
