/*
 * Starts one Jetty server for the whole class on a copied web app, then sends hand-built multipart
 * POSTs to its servlets. The copy's pexe.ini is rewritten before start, so the upload limit is in
 * force from the first request. One extra test starts a second server from a packed WAR.
 */
package com.prinoto.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the web app from a copy of src/main/webapp, its pexe.ini limiting uploads to 1 MB. */
public class WebAppTest {

	/**
	 * The class-level rule keeps one folder for all tests, so the files each test uploads stay
	 * until the class ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static File webapp;
	private static Server server;
	private static final String BOUNDARY = "limite";

	@BeforeClass
	public static void start() throws Exception {
		// The canonical path is kept because the PrivatePath test compares the answer with this
		// exact string.
		webapp = tmp.newFolder("webapp").getCanonicalFile();
		Path source = Paths.get("src/main/webapp");
		try (Stream<Path> paths = Files.walk(source)) {
			// Files.walk gives each folder before its contents, so a directory is always created
			// before files are copied into it.
			for (Path path : (Iterable<Path>) paths::iterator)
				Files.copy(path, webapp.toPath().resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		Path ini = webapp.toPath().resolve("pexe.ini");
		// The regex works on any digits already in the file, so the limit becomes 1 whatever the
		// source value is.
		Files.write(ini, new String(Files.readAllBytes(ini)).replaceAll("UploadMaxContentLength=\\d+", "UploadMaxContentLength=1").getBytes());
		// Port 0 takes a free port; post reads the real one back from the connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext(webapp.getPath(), "/");
		// Parent loader priority makes the web app use the servlet classes on the test classpath.
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection post(String servlet, byte[] body) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + servlet).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// The test expects these request headers to come back as an ISO-8859-1 charset and a
		// Content-Language of es-UY.
		connection.setRequestProperty("Accept-Charset", "ISO-8859-1;q=0.8, utf-8");
		connection.setRequestProperty("Accept-Language", "es-UY,es;q=0.9");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		return connection;
	}

	private static String answer(HttpURLConnection connection) throws Exception {
		// The body is decoded as ISO-8859-1 to match the charset the servlet declares.
		return new String(connection.getInputStream().readAllBytes(), "ISO-8859-1");
	}

	private static void part(ByteArrayOutputStream body, String fileName, byte[] content) throws Exception {
		// Headers are encoded as ISO-8859-1, so the backslashes in a Windows file name reach the
		// server unchanged.
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("ISO-8859-1"));
		body.write(content);
		body.write("\r\n".getBytes());
	}

	@Test
	public void uploadSavesEachFileUnderUploadInternalPath() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		part(body, "a.txt", "hola".getBytes());
		part(body, "C:\\docs\\informe.bin", new byte[] { 0, 1, 2, (byte) 255 });
		// A plain field named _FILENAME ends the body. It must not become a file, and the response
		// script reads it.
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"_FILENAME\"\r\n\r\nx\r\n--" + BOUNDARY + "--\r\n").getBytes());
		HttpURLConnection connection = post("FileUploadServlet", body.toByteArray());

		assertTrue(answer(connection).contains("parent.PXTools_return(parent.document.forms[0]._FILENAME.value);"));
		assertTrue(connection.getContentType().toLowerCase().contains("charset=iso-8859-1"));
		assertEquals("es-UY", connection.getHeaderField("Content-Language"));
		File uploads = new File(webapp, "uploads");
		assertArrayEquals("hola".getBytes(), Files.readAllBytes(new File(uploads, "a.txt").toPath()));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, Files.readAllBytes(new File(uploads, "informe.bin").toPath()));
		assertFalse(new File(uploads, "_FILENAME").exists());
	}

	@Test
	public void uploadOverTheLimitIsRefused() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// One byte more than 1 MB puts the request just over the limit.
		part(body, "grande.bin", new byte[1024 * 1024 + 1]);
		body.write(("--" + BOUNDARY + "--\r\n").getBytes());

		assertTrue(answer(post("FileUploadServlet", body.toByteArray())).contains("Error on File Creation"));
		assertFalse(new File(webapp, "uploads/grande.bin").exists());
	}

	@Test
	public void privatePathAnswersTheWebAppFolder() throws Exception {
		// An empty body is enough. The servlet answers with the web app's folder as plain text.
		assertEquals(webapp.getPath(), answer(post("PrivatePath", new byte[0])));
	}

	@Test
	public void uploadServletStartsFromAPackedWar() throws Exception {
		// The archive holds only web.xml and is not extracted, so the app has no folder on disk.
		File war = tmp.newFile("app.war");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(war))) {
			out.putNextEntry(new ZipEntry("WEB-INF/"));
			out.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
			Files.copy(webapp.toPath().resolve("WEB-INF/web.xml"), out);
		}
		Server packed = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext(war.getPath(), "/");
		context.setExtractWAR(false);
		context.setParentLoaderPriority(true);
		packed.setHandler(context);
		packed.start();
		try {
			int port = ((ServerConnector) packed.getConnectors()[0]).getLocalPort();
			// A GET answered with 405 and not 404 shows the upload servlet was mapped and started
			// from the packed WAR.
			assertEquals(405, ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/FileUploadServlet").openConnection()).getResponseCode());
		} finally {
			packed.stop();
		}
	}
}
