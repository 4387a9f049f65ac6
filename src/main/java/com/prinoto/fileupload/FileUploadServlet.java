package com.prinoto.fileupload;

import com.prinoto.general.FileProperties;
import com.prinoto.general.PrivatePath;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The charset to specify in the Content-Type header of the response is
 * determined as follows:
 * <OL>
 * <LI>Use the default_charset attribute, if specified in init_parms of file
 * web.xml
 * <LI>Use the primary value of the "Accept-Charset" request header
 * <LI>If the Accept-Charset header is not available, omit the charset from
 * the content type.
 * </OL>
 * 
 * The language to specify in the Content-Language header in the response is
 * determined as follows:
 * <OL>
 * <LI>Use the default_language attribute, if specified in init_parms of file
 * web.xml
 * <LI>Use the primary value of the "Accept-Language" request header
 * <LI>If the Accept-Language header is not available, omit the
 * "Content-Language" attribute name from response.
 * </OL>
 * 
 */
public class FileUploadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private final static int KB = 1024;
	/**
	 * 1 * 1024 * 1024 = 1,048,576 bytes, used when no limit is configured or it fails to parse.
	 */
	private final static int DEFAULT_MAX_CONTENT_LENGTH = 1 * KB * KB;
	/**
	 * Static, so all instances share it and the last init to run sets it.
	 */
	private static int max_content_length;

	private static String default_charset;
	private static String default_language;
	private ServletContext m_ServletContext;

	public void init(ServletConfig _config) throws ServletException {
		super.init(_config);

		m_ServletContext = _config.getServletContext();

		String basedir = PrivatePath.getRealPath(m_ServletContext);
		FileProperties px = new FileProperties(basedir);
		// The pexe.ini setting wins over the web.xml init parameter.
		if (px.HasProperty("UploadMaxContentLength")) {
			try {
				// The pexe.ini value is in megabytes: "5" gives 5 * 1024 * 1024 = 5,242,880 bytes.
				// This is int arithmetic, so 2048 or more overflows.
				max_content_length = Integer.parseInt(px.GetProperty("UploadMaxContentLength")) * KB * KB;
			} catch (NumberFormatException _ex) {
				max_content_length = DEFAULT_MAX_CONTENT_LENGTH;
			}
		} else {
			String sValue = _config.getInitParameter("max_content_length");
			if (sValue == null) {
				max_content_length = DEFAULT_MAX_CONTENT_LENGTH;
			} else {
				try {
					// The init parameter is taken as plain bytes, not megabytes.
					max_content_length = Integer.parseInt(sValue);
				} catch (NumberFormatException _ex) {
					max_content_length = DEFAULT_MAX_CONTENT_LENGTH;
				}
			}
		}
		default_charset = _config.getInitParameter("default_charset");
		default_language = _config.getInitParameter("default_language");
	}

	@SuppressWarnings("null")
	public void doPost(HttpServletRequest _request, HttpServletResponse _response) throws ServletException, IOException {

		String content_type, charset;
		if (default_charset == null) {
			String accept_charset = _request.getHeader("Accept-Charset");
			if (accept_charset == null) {
				charset = null;
			} else {
				// Only the first listed entry is used and its parameters are dropped:
				// "utf-8;q=0.7, iso-8859-1" gives "utf-8". Quality values are not compared.
				int offset = accept_charset.indexOf(',');
				if (offset == -1) {
					charset = accept_charset.trim();
				} else {
					charset = accept_charset.substring(0, offset).trim();
				}
				offset = charset.indexOf(';');
				if (offset != -1) {
					charset = charset.substring(0, offset).trim();
				}
			}
		} else {
			charset = default_charset;
		}
		content_type = "text/html";
		if (charset != null) {
			content_type += "; charset=" + charset;
		}
		_response.setContentType(content_type);

		String language;
		if (default_language == null) {
			String accept_language = _request.getHeader("Accept-Language");
			if (accept_language == null) {
				language = null;
			} else {
				// Same rule as the charset: "es-AR;q=0.9, en" gives "es-AR".
				int offset = accept_language.indexOf(',');
				if (offset == -1) {
					language = accept_language.trim();
				} else {
					language = accept_language.substring(0, offset).trim();
				}
				offset = language.indexOf(';');
				if (offset != -1) {
					language = language.substring(0, offset).trim();
				}
			}
		} else {
			language = default_language;
		}
		if (language != null) {
			_response.setHeader("Content-Language", language);
		}

		// The writer is obtained after setContentType, so the chosen charset applies to it.
		PrintWriter writer = _response.getWriter();
		try {
			ServletContext context = getServletContext();

			String remoteFilePath = ".";
			String canonicalpath = ".";
			String basedir = PrivatePath.getRealPath(context);
			// GetProperty returns "" when the key is absent or pexe.ini can't be read, and that
			// selects the else branch.
			remoteFilePath = new FileProperties(basedir).GetProperty("UploadInternalPath");

			writer.println("<html>");
			writer.println("<head><title>File Upload</title></head>");
			writer.println("<body>");
			try {
				if (!remoteFilePath.equals("")) {
					basedir = PrivatePath.getRealPath(context, remoteFilePath);
					File fh = new File(basedir);
					// An existing directory is fine here. The canonical path resolves "." and ".."
					// before it is handed to the parser.
					fh.mkdirs();
					canonicalpath = fh.getCanonicalPath();
				} else {
					remoteFilePath = ".";
					basedir = PrivatePath.getRealPath(context, remoteFilePath);
					File fhbase = new File(basedir);
					canonicalpath = fhbase.getCanonicalPath();
				}

				// The limit and the negotiated charset are passed through; charset may be null.
				MultiPartForm.parse(_request, m_ServletContext, canonicalpath, max_content_length, charset);
				// The page must load inside a frame whose parent defines PXTools_return and has a
				// form with a _FILENAME field.
				writer.println("<script language=\"JavaScript\"> parent.PXTools_return(parent.document.forms[0]._FILENAME.value);</script>");
			} catch (Exception _ex) {
				// Upload errors are reported inside the page, so the response still completes
				// normally. CRLFs in the message become <BR>.
				writer.println("Error on File Creation: <BR>" + _ex.toString().replace("\r\n", "<BR>"));
			}
			writer.println("</body>");
			writer.println("</html>");
			System.out.println("Cerrando p\u00e1gina de upload.");
		} catch (Exception _ex) {
			throw new ServletException(_ex);
		}
	}

	public String getServletInfo() {
		return "FileUploadServlet";
	}

}
