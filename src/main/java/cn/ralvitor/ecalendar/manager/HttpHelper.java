package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.model.HttpResponse2;
import cn.ralvitor.ecalendar.model.Place;
import cn.ralvitor.ecalendar.model.ResultList;

/**
 * Network state and the app's HTTP requests. When the system property "ecalendar.server" is set,
 * it replaces scheme, host and port of every URL requested here.
 */
public class HttpHelper {
	private static HttpHelper instance = null;
	private Context context = null;
	private CloseableHttpClient client = null;
	private CloseableHttpClient httpsClient = null;

	public HttpHelper(Context context) {
		this.context = context;
	}

	public static synchronized HttpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpHelper(context);
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Replaces scheme://host[:port] of url with the "ecalendar.server" setting when it is set. */
	public static String resolve(String url) {
		String server = System.getProperty("ecalendar.server");
		if (server == null || server.equals("")) {
			return url;
		}
		return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
	}

	/** The url with the params appended as its query. */
	private static String withQuery(String url, Map params) {
		url = resolve(url);
		if (params == null || params.isEmpty()) {
			return url;
		}
		String query = URLEncodedUtils.format(pairs(params), "UTF-8");
		if (url.indexOf('?') < 0) {
			return url + "?" + query;
		}
		return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
	}

	private static List<NameValuePair> pairs(Map params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Object key : params.keySet()) {
			list.add(new BasicNameValuePair(String.valueOf(key), String.valueOf(params.get(key))));
		}
		return list;
	}

	/**
	 * A client whose schemes are registered here: the default registry loads httpclient's SSL
	 * socket factory, which fails where the Android runtime's older org.apache.http.conn.ssl
	 * classes stand first, so https is registered only for an https url.
	 */
	private static CloseableHttpClient newClient(String url) {
		RegistryBuilder<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory());
		if (url.startsWith("https:")) {
			schemes.register("https", SSLConnectionSocketFactory.getSocketFactory());
		}
		return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(schemes.build())).build();
	}

	private synchronized HttpClient client(HttpUriRequest request) {
		if (request.getURI().getScheme().equals("https")) {
			if (httpsClient == null) {
				httpsClient = newClient("https:");
			}
			return httpsClient;
		}
		if (client == null) {
			client = newClient("http:");
		}
		return client;
	}

	/** The body of the reply as text; any status other than 200 throws. */
	private String execute(HttpUriRequest request) throws IOException {
		HttpResponse response = client(request).execute(request);
		String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException(response.getStatusLine() + " " + request.getURI());
		}
		return text;
	}

	/**
	 * GET with the params as query on a client of its own: the caller closes the stream and shuts
	 * the client down.
	 */
	public HttpResponse2 executeGetWithParams(String url, Hashtable params) throws IOException {
		url = withQuery(url, params);
		CloseableHttpClient own = newClient(url);
		boolean handed = false;
		try {
			HttpResponse response = own.execute(new HttpGet(url));
			HttpResponse2 result = new HttpResponse2(own, response.getEntity().getContent());
			handed = true;
			return result;
		} finally {
			if (!handed) {
				own.close();
			}
		}
	}

	/** The reply to a GET with the params as query, or "" when the request fails. */
	public String getString(String url, Hashtable<String, String> params) {
		try {
			return execute(new HttpGet(withQuery(url, params)));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The reply to a form POST of the params. */
	public String post(String url, Hashtable<String, String> params) throws IOException {
		HttpPost post = new HttpPost(resolve(url));
		post.setEntity(new UrlEncodedFormEntity(pairs(params), "UTF-8"));
		return execute(post);
	}

	/**
	 * POSTs the file's bytes to path, with policy, signature and the file name as its query.
	 * Returns the reply, or "" when the upload fails.
	 */
	public String uploadFile(String path, String policy, String signature, String localFile) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("policy", policy);
		params.put("signature", signature);
		params.put("name", new File(localFile).getName());
		try {
			HttpPost post = new HttpPost(withQuery(path, params));
			post.setEntity(new FileEntity(new File(localFile), ContentType.APPLICATION_OCTET_STREAM));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Address search. The reply is {"total":N,"places":[{name,address,latitude,longitude,phone}]}.
	 */
	public ResultList request(Object tag, String url, Hashtable<String, String> params) throws IOException, JSONException {
		JSONObject json = new JSONObject(getString(url, params));
		ResultList result = new ResultList();
		result.total = json.optInt("total");
		JSONArray array = json.optJSONArray("places");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Place place = new Place();
			place.name = item.optString("name");
			place.address = item.optString("address");
			place.latitude = item.optDouble("latitude", 0);
			place.longitude = item.optDouble("longitude", 0);
			place.phone = item.optString("phone");
			result.places.add(place);
		}
		int page = Integer.parseInt(params.containsKey("page") ? params.get("page") : "1");
		int pageNum = Integer.parseInt(params.containsKey("page_num") ? params.get("page_num") : "20");
		result.hasNextPage = page * pageNum < result.total;
		result.success = true;
		return result;
	}

	public synchronized void release() {
		try {
			if (client != null)
				client.close();
			if (httpsClient != null)
				httpsClient.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client = null;
		httpsClient = null;
	}
}
