/*
 * Resolves filesystem paths inside the web application and, as a servlet, answers a POST with the
 * application's root path. doPost first picks the charset and Content-Language from init
 * parameters or from the first entry of the Accept-Charset and Accept-Language headers, then
 * writes the result of getRealPath. The static getRealPath methods are also called directly by
 * other classes, such as the upload servlet, to locate the properties directory and upload
 * folders.
 */
package com.prinoto.general;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrivatePath extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the values from the most recently initialized instance apply to every instance.
	 */
	private static String default_charset;
	private static String default_language;
	
	public void init(ServletConfig _config)
			throws ServletException
	{        
		super.init(_config);
		default_charset = _config.getInitParameter("default_charset");
		default_language = _config.getInitParameter("default_language");
	}

	public void doPost(HttpServletRequest _request,HttpServletResponse _response) throws ServletException, IOException
	{
		
		String content_type, charset; 
		if (default_charset == null) {
			String accept_charset = _request.getHeader("Accept-Charset");
			if (accept_charset == null) {
				charset = null;
			} else {
				// Keeps only the first comma-separated entry and cuts any ";q=" weight, e.g.
				// "utf-8;q=0.7, iso-8859-1" yields "utf-8".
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
		}
		else {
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
				// Same rule as the charset, e.g. "es-ES,es;q=0.9" yields "es-ES".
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
		}
		else {
			language = default_language;
		}
		if (language != null) {
			_response.setHeader("Content-Language", language);
		}
		
		PrintWriter writer = _response.getWriter();
		try {
			ServletContext context = getServletContext();
			String basedir = getRealPath(context);
			// The bare path is written with no HTML markup even though the content type is
			// text/html.
			writer.print(basedir);
		} catch (Exception _ex) {
			throw new ServletException(_ex);
		}

	}

	public static String getRealPath(ServletContext context)
	{
		return getRealPath(context,"");
	}

	public static String getRealPath(ServletContext context,String remoteFilePath)
	{
		// The container returns null when the application is not expanded on disk, as when served
		// from a packed archive; the fallback then uses the root resource URL's path and ignores
		// remoteFilePath.
		String basedir = context.getRealPath(remoteFilePath);
        if (basedir == null) {
        	try
			{
                URL url = context.getResource("");									
                basedir = url.getPath();
			}
			catch (Exception e)
			{
				// Any failure, including a null URL, yields an empty string rather than null.
				basedir="";
			}					
        }
        return basedir;
	}
}
