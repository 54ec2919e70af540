/*
 * Fetches the report strategy for one appKey with an HTTP GET and hands the outcome to a
 * GetReportStrategyCallback: the response body and true on status 200, otherwise null and false.
 * The callback runs on whatever thread executes run(). The public getNewHttpClient builds the
 * HTTPS-capable client.
 */
package com.zenvira.android;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.net.URI;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetReportStrategyRunnable implements Runnable {
    private GetReportStrategyCallback callback;
    private String appKey;

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset and a thread-safe connection manager
     * that serves http on port 80 and https on port 443, using the default SSL factory with the
     * browser-compatible host name check. Any exception during setup falls back to a plain
     * DefaultHttpClient.
     */
    public static HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);

            return new DefaultHttpClient(ccm, httpParams);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Common.getURL() is used as the prefix with no separator added, so its own trailing slash
     * decides the path; appKey is appended as given.
     */
    private String getReportStrateyURL() {
        return Common.getURL() + "message/reportstrategy"
                + "?appKey=" + appKey;
    }

    public GetReportStrategyRunnable(GetReportStrategyCallback callback, String appKey) {
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpGet reqGet = new HttpGet();
            URI updateURI = new URI(getReportStrateyURL());
            HttpClient hc;
            // The scheme of the built URL picks the client: https uses getNewHttpClient, any other
            // scheme a plain DefaultHttpClient.
            if (new URL(getReportStrateyURL()).getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                hc = getNewHttpClient();
            } else {
                hc = new DefaultHttpClient();
            }
            reqGet.setURI(updateURI);

            try {
                HttpResponse res = hc.execute(reqGet);

                // Only status 200 counts as success; any other status reports null and false
                // without reading the body.
                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String reportStr = EntityUtils.toString(res.getEntity());
                    callback.onReportStrategyGet(reportStr, true);
                } else {
                    callback.onReportStrategyGet(null, false);
                }
            } finally {
                // Once execute has been reached, the client's connection manager is shut down on
                // every path, including when execute or the callback throws.
                hc.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // URI parsing errors, network errors and exceptions thrown by the callback all end
            // here and report (null, false), so a callback that throws on the success path is
            // called a second time.
            callback.onReportStrategyGet(null, false);
            MobileAgentLog.i("MobileAgent", "request report strategy failed!");
        }
    }
}
