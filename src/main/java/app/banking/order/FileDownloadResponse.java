/*
 * Holds a file name, a download URL and a size in bytes.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class FileDownloadResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;

	/**
	 * A long, so sizes above the int limit fit. It reads 0 until assigned.
	 */
	private long sizeInBytes;
	private String fileName;
	private String url;

	public long getSizeInBytes() {
		return sizeInBytes;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

}
