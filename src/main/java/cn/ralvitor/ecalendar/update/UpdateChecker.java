/*
 * Queries a version-check endpoint for a package and parses the XML reply into an UpdateInfo
 * through UpdateXmlHandler. checkUpdate blocks on the network, which is why UpdateCheckThread
 * calls it. After that, getInfo returns the parsed result or, if anything failed, the all-default
 * UpdateInfo made by the constructor.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.model.HttpResponse2;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;

public class UpdateChecker {

	private UpdateInfo info;
	
	public UpdateChecker() {
		info = new UpdateInfo();
	}
	
	public UpdateInfo getInfo() {
		return info;
	}
	
	public void checkUpdate(Context context, String packageName) {
		Hashtable params = new Hashtable();
		params.put("epid", "YOUR_EPID");
        params.put("pkg", packageName);
        params.put("dev", "android_phone");
        params.put("app_key", "YOUR_APP_KEY");

        HttpClient httpClient = null;
        InputStream instream = null;
        HttpHelper helper = HttpHelper.getInstance(context);
        UpdateXmlHandler handler = new UpdateXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness, SAX passes element names as localName, which is the value
        // UpdateXmlHandler compares.
        factory.setNamespaceAware(true);
        try {
        	// External entities are turned off so that the reply cannot pull in outside content. A
        	// parser that lacks either feature throws, the exception is ignored, and parsing goes
        	// on with the parser's defaults.
        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        	// the platform parser may not support these features
        }
        try {
        	HttpResponse2 response = helper.executeGetWithParams("http://marketing.vendor.example/api/ckver", params);
        	instream = response.stream;
        	httpClient = response.client;
        	SAXParser parser = factory.newSAXParser();
        	parser.parse(instream, handler);
        	// Reached only after a complete parse, so a failed parse never replaces info.
        	info = handler.getInfo();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
        	// The stream and connection manager are released whether or not parsing succeeded;
        	// errors while closing are ignored.
        	try {
        		if (instream != null)
        			instream.close();
        		if (httpClient != null)
        			httpClient.getConnectionManager().shutdown();
        	} catch(Exception e) {
        	}
        }
	}
}
