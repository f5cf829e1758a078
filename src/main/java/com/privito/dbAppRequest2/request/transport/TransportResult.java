package com.privito.dbAppRequest2.request.transport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 一次传输的结果:状态码与服务器返回的内容
 */
public class TransportResult {
	private final int statusCode;
	private final byte[] content;

	public TransportResult(int statusCode, byte[] content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public long getContentLength() {
		return content.length;
	}

	public String getContentString() {
		return new String(content, StandardCharsets.UTF_8);
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(content);
	}
}
