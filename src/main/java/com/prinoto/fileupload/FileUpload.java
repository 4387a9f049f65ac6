/*
 * Carries one upload's remote and local file paths, content type and byte buffer; the protected
 * fields have getters but no setters here.
 */
package com.prinoto.fileupload;

public class FileUpload {

	protected String remoteFilePath;
	protected String localFilePath;
	protected String contentType;
	protected byte buffer[];

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getBuffer() {
		return buffer;
	}

}
