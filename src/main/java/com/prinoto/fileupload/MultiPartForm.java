/*
 * Turns a multipart request into a list of FileUpload records, one per submitted file, after
 * writing each file's bytes into pPath. Commons FileUpload reads the whole request in
 * parseRequest, spilling large parts to the container's temp folder, so a size refusal is thrown
 * before any file is written.
 */
package com.prinoto.fileupload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

/**
 * Saves each file of a multipart/form-data request in a folder, under the base name of its
 * submitted file name. A request over pMaxContentLength bytes is refused with an exception.
 */
public class MultiPartForm {

	public static List<FileUpload> parse(HttpServletRequest pRequest, ServletContext pContext, String pPath, int pMaxContentLength, String pCharset) throws Exception {
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setRepository((File) pContext.getAttribute(ServletContext.TEMPDIR));
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setSizeMax(pMaxContentLength);
		if (pCharset != null)
			upload.setHeaderEncoding(pCharset);

		List<FileUpload> files = new ArrayList<FileUpload>();
		for (FileItem item : upload.parseRequest(pRequest)) {
			// FilenameUtils strips both slash kinds, so a browser path such as C:\docs\informe.bin
			// is saved as informe.bin.
			String name = FilenameUtils.getName(item.getName());
			// The form-field test comes first, so the null name of a plain field is never
			// dereferenced.
			if (item.isFormField() || name.isEmpty())
				continue;
			FileUpload file = new FileUpload();
			file.remoteFilePath = item.getName();
			file.localFilePath = new File(pPath, name).getPath();
			file.contentType = item.getContentType();
			// buffer keeps the whole file in memory as well as on disk.
			file.buffer = item.get();
			item.write(new File(file.localFilePath));
			files.add(file);
		}
		return files;
	}
}
