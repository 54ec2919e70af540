/*
 * Bundles an HTTP client with the response stream read from it, so that close() releases both
 * together.
 */
package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpClient;

public class HttpResponse2 {
	public HttpClient client;
    public InputStream stream;
	
	public HttpResponse2(HttpClient client, InputStream stream) {
		this.client = null;
	    this.stream = null;
		this.client = client;
		this.stream = stream;
	}
	
	public void close() {
		// An IOException from closing the stream skips the shutdown and log line and is rethrown
		// unchecked.
		try {
	    	if (stream != null)
	    		stream.close();
	    	if (client != null)
	    		client.getConnectionManager().shutdown();
	    	CalendarUtils.logMessage("==========================================");
	    } catch (IOException e) {
	    	throw HttpResponse2.<RuntimeException>rethrow(e);
	    }
	}
	
	// Passes a checked exception on to the caller without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original checked exception is thrown as is.
		throw (T) thrown;
	}
}
