package net.priterex.milisource.android.service.model;

/**
 * The body of a server reply.
 */
public class ResponseData {
	private final String mData;

	/**
	 * Keeps the reply body exactly as given.
	 */
	public ResponseData(String data) {
		mData = data;
	}

	public String getData() {
		return mData;
	}
}
