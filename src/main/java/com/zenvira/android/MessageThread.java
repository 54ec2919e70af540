/*
 * Runs one network operation per instance on a worker thread, chosen by OperationType: uploading
 * headers, events, feedback, crash logs, app lists or VOIP logs, fetching developer replies, or
 * checking for an app update. run() first checks the network type and the Wi-Fi-only setting, then
 * holds a static lock while it dispatches to a sender. Each sender builds a JSON body around a
 * "header" session object and posts it. isNeedProxy picks either a gzip-compressed Apache
 * HttpClient post through a proxy or a direct HttpURLConnection post. Results drive database
 * cleanup through MobileAgentDBHelper, header persistence, listener callbacks and the update
 * dialog with its APK download.
 */
package com.zenvira.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenvira.android.manager.UserInfoManager;
import com.zenvira.android.util.Common;
import com.zenvira.android.util.GZipUtils;
import com.zenvira.android.util.MobileAgentLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageThread implements Runnable{
    /**
     * 各类消息的发送串行执行
     */
    private static final Object LOCK = new Object();

	/**
	 * Default proxy address and port. isNeedProxy overwrites both when the mobile network reports
	 * a system proxy, and sendUpdateMessagebyproxy reads them afterwards, so each instance routes
	 * through the proxy most recently detected for it.
	 */
	transient String hostUrl = "10.0.0.172";// ip
	transient int hostPort = 80;// 端口号

	private OperationType operationType;
	private int order;// TODO order未使用

	/**
	 * Caller-supplied payload whose meaning depends on the operation: the header for
	 * sendStaticHeader, the update request for getAppUpdate, the object holding "apps" for
	 * sendApps, and the body for sendVOIPLog. The other operations ignore it.
	 */
	private JSONObject JSONObj;
	/**
	 * Held as Object and only invoked after an instanceof check in notifyVOIPListener, so any
	 * other type is silently ignored.
	 */
	private Object callBack;

	Context context;

	/**
	 * Leaves operationType null, so this form suits direct calls such as sendFeedbackMessage or
	 * showUpdateDialog rather than run().
	 */
	public MessageThread(Context context) {
		this.context = context;
	}

	public MessageThread(Context context, OperationType operationType) {
		this.context = context;
		this.operationType = operationType;
	}

	public MessageThread(Context context, OperationType operationType,
			JSONObject JSONObj) {
		this.context = context;
		this.JSONObj = JSONObj;
		this.operationType = operationType;
	}

	/**
	 * Only constructor that stores a callback, which sendVOIPMessage reports its outcome to.
	 */
	public MessageThread(Context context, OperationType operationType,
                         JSONObject JSONObj, MobileAgentVOIPCallBack callBack) {
		this.context = context;
		this.JSONObj = JSONObj;
		this.operationType = operationType;
		this.callBack = callBack;
	}

	/*
	 * 从InputStream中读取数据
	 * 
	 * @param is inputstream
	 * 
	 * @return String
	 */
	private String convertStreamToString(InputStream is) {
		// Reads line by line and appends "\n" after each line, so CRLF endings become LF and any
		// non-empty body ends with a newline. An empty body yields "". A read failure yields null.
		// The stream is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			MobileAgentLog.e("MobileAgent",
					"Caught IOException in convertStreamToString()" + e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				MobileAgentLog.e("MobileAgent",
						"Caught IOException in convertStreamToString()" + e);
				// A return inside finally replaces the pending result. Because line is null once
				// the loop ends, a failed close yields null, which update() turns into "".
				return line;
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true when the path is already a directory, otherwise the result of mkdirs. If an
	 * exception is thrown before mkdirs assigns a result, the flag keeps its initial true.
	 */
	final boolean createDir(String fileName) {
		boolean dirFlag = true;
		try {
		    MobileAgentLog.i("MobileAgent", "readFile:createDir=" + fileName);
			File file = new File(fileName);
			if (!file.isDirectory()) {
				dirFlag = file.mkdirs();
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent", e.toString());
		}
		return dirFlag;
	}

	/**
	 * Created by the positive button of showUpdateDialog just before download() is called.
	 * download's posted runnables cancel it, so download expects it to be set already.
	 */
	ProgressDialog progDlg;

	/*
	 * 下载应用程序
	 *
	 * @param url 下载地址
	 */
	final void download(final String url) {
		// The transfer runs on its own thread. Dialog and activity work is posted back through
		// Common.getHandler() so it runs on that handler's thread.
		Thread t = new Thread() {
			public void run() {
				System.out.println("URL: " + url);
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				try {

					HttpResponse response;
					// Proxy route: the proxy is set to hostUrl:hostPort with a 10 s connect and 20
					// s socket timeout, and the fixed target host is passed to execute. The direct
					// route sets no timeouts.
					if (isNeedProxy(context)) {
						HttpHost proxy = new HttpHost("agent-gateway.example");
						HttpHost host = new HttpHost(hostUrl, hostPort);
						client.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, host);

						HttpParams httpParameters = client.getParams();
						HttpConnectionParams.setConnectionTimeout(
								httpParameters, 10000);// 设置连接超时
						HttpConnectionParams.setSoTimeout(httpParameters, 20000);// 设置请求超时

						MobileAgentLog.i("MobileAgent",
								" send download message through wap success");
						response = client.execute(proxy, get);

					} else {
						response = client.execute(get);
					}

					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					// The package is written to external storage as download/<packageName>.apk,
					// replacing any earlier file of that name. createDir makes sure the folder
					// exists first.
					String savePath = Environment
							.getExternalStorageDirectory() + "/download";
					if (is != null && createDir(savePath)) {
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/download/", context.getPackageName()
								+ ".apk");
						FileOutputStream fos = new FileOutputStream(file);
						try {
							int len = -1;
							byte[] buf = new byte[1024];
							// Copies 1024-byte chunks until read returns -1, which signals end of
							// stream.
							while ((!((len = is.read(buf)) == -1))) {
								fos.write(buf, 0, len);
							}
							fos.flush();
						} finally {
							// The nested finally closes the input stream even if closing the file
							// stream throws.
							try {
								if (fos != null) {
									fos.close();
								}
							} finally {
								is.close();
							}
						}

						// Runs only after the whole file is written. The ACTION_VIEW intent with
						// the package-archive MIME type hands the saved file to the system
						// installer.
						Common.getHandler().post(new Runnable() {
							public void run() {
								progDlg.cancel();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(
										Environment
												.getExternalStorageDirectory()
												+ "/download/",
										context.getPackageName() + ".apk")),
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						});
					}

				} catch (Exception e) {
					MobileAgentLog.e("MobileAgent",
							"Caught Exception in download()" + e);
					// On any failure the progress dialog is dismissed. Nothing else is shown to
					// the user.
					Common.getHandler().post(new Runnable() {
						public void run() {
							progDlg.cancel();
						}
					});
				}
			}
		};

		t.start();

	}

	/**
	 * 获取开发者回复
	 * 
	 * @param context
	 */
	private void getDeveloperReply(Context context) {
		// Asks for replies newer than the latest stored reply timestamp. Each element of the JSON
		// array in the reply carries "timestamp" in seconds and "revert_content". Parsed replies
		// go to the database, and then the full conversation is passed to the feedback listener.
		JSONObject session = UserInfoManager.loadSessionInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		boolean success = true;
		String returndata = null;
		try {
			// 获取反馈数据中最后更新的时间戳
			long timestamp = MobileAgentDBHelper.getInstance(context)
					.getLatestDeveloperReplyTimestamp();

			// 构造请求开发者回复请求数据
			JSONObject update = new JSONObject();
			update.put("timestamp", timestamp);

			JSONObject body = new JSONObject();
			body.put("header", session);
			body.put("revert", update);

			MobileAgentLog.i("MobileAgent",
					"get developer's reply,body is :" + body.toString());

			// 返回的开发者回复消息
			String update_path = getPath();
			// The request goes to the message/parse path from getPath(). update() returns null on
			// failure and "" when the body could not be read.
			returndata = update(body, update_path);

			// Any non-null reply, even a blank one, shows the server accepted the header, so a
			// changed header is persisted at that point.
			if (returndata != null) {
				// 收到返回数据后更新公共协议头
				updateHeader(session);
			}
			if (returndata == null || returndata.trim().length() <= 0) {
				success = false;
				MobileAgentLog.w("MobileAgent",
						"get developer's reply failed or returned data is null");
			}

			if (success) {
				MobileAgentLog.i("MobileAgent",
						"get developer's reply success, result is :"
								+ returndata);
				List<Map<String, String>> devloperReplay = new ArrayList<Map<String, String>>();

				// A body that is not a JSON array, or an element missing a key, throws
				// JSONException. The catch below logs it and nothing is stored.
				JSONArray updates = new JSONArray(returndata);
				int updateCount = updates.length();
				for (int k = 0; k < updateCount; k++) {
					JSONObject updateObj = updates.getJSONObject(k);
					Map<String, String> map = new HashMap<String, String>();
					// Converts seconds to milliseconds: a timestamp of 12 becomes "12000".
					long msec = updateObj.getLong("timestamp") * 1000;
					map.put("timestamp", String.valueOf(msec));
					map.put("revert_content",
							updateObj.getString("revert_content"));
					devloperReplay.add(map);
				}

				// Replies are stored before the listener is told, so getConversation already
				// includes them.
				MobileAgentDBHelper.getInstance(context).addDevelopterReplay(
						devloperReplay);

				// The listener is called only when custom feedback is enabled, a listener is
				// registered and the database returns a conversation.
				if (MobileAgent.customFeedback) {
					if (MobileAgent.getFeedbackListener() != null) {
						String replyData = MobileAgentDBHelper.getInstance(
								context).getConversation();
						if (replyData != null) {
							MobileAgent.getFeedbackListener().onFeedbackReply(
									replyData);
						}
					}
				}
			}

		} catch (Exception e) {
			MobileAgentLog.w("MobileAgent",
					"get developer's reply cause exception:" + e.toString());
		}
	}

	/**
	 * Casts to HttpsURLConnection and leaves its default SSL settings unchanged.
	 */
	private HttpURLConnection getHttpsConn(URL url) throws IOException {
		HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
		return https;
	}

	/*
	 * 获取正常消息路径
	 */
	private String getPath() {
		// Every upload, and the developer-reply request, posts to this message/parse URL.
		MobileAgentLog.i("MobileAgent", "url = " + Common.getURL()
				+ "message/parse");
		return Common.getURL() + "message/parse";
	}

	/*
	 * 获取升级和开发者消息回复的路径
	 */
	private String getUpdatePath() {
		// Used only by sendUpdateMessage.
		return Common.getURL() + "message/update";
	}

	/**
	 * 是否需要代理
	 *
	 * @param context
	 * @return
	 */
	final boolean isNeedProxy(Context context) {
		// Returns true only on a MOBILE network whose system proxy has a non-empty host and a
		// non-zero port. Wi-Fi, other network types, or no active network give false. As a side
		// effect it stores the proxy in hostUrl/hostPort, so it must run before
		// sendUpdateMessagebyproxy.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null) {
			String nIInfo = info.getTypeName();
			if (nIInfo.equalsIgnoreCase("WIFI")) {
				return false;
			} else if (nIInfo.equalsIgnoreCase("MOBILE")) {
				String host = Proxy.getHost(context);
				int port = Proxy.getPort(context);
				if (host == null || "".equals(host) || port == 0) {
					return false;
				} else {
					hostUrl = host;
					hostPort = port;
					MobileAgentLog.i("MobileAgent", "The wap host ip = "
							+ hostUrl + ", host port = " + hostPort);
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

    /**
     * Does nothing without a callback or when the callback is not a MobileAgentVOIPCallBack.
     */
    private void notifyVOIPListener(VOIPSendResult result) {
        if (callBack == null) {
            return;
        }
        if (callBack instanceof MobileAgentVOIPCallBack) {
            ((MobileAgentVOIPCallBack) callBack).onSendVOIPFinished(result);
        }
    }

	/**
	 * 发送消息
	 *
	 * @param data
	 *            数据
	 * @param url
	 *            url
	 */
	private boolean send(JSONObject data, String url) {
		// Returns true only for HTTP 200 on either route. If the proxy helper returns null,
		// reading its status line throws inside the try, and the catch turns that into false.
		if (isNeedProxy(context)) {
			try {
				HttpResponse response = sendUpdateMessagebyproxy(data, url);
				int code = response.getStatusLine().getStatusCode();

				if (code == 200) {
					MobileAgentLog.i("MobileAgent",
							" send message through wap success");
					return true;
				} else {
					MobileAgentLog.i("MobileAgent",
							"Failed to send message through wap wrong");
					return false;
				}
			} catch (Exception e) {
				MobileAgentLog.i("MobileAgent",
						"Failed to send message through wap exception");
				return false;
			}

		} else {
			OutputStream os;
			try {
				// The direct route also gzips the JSON through GZipUtils, then encodes the
				// resulting string as UTF-8. Content-Length is that byte count.
				byte[] bytes = GZipUtils.compress(data.toString()).getBytes("UTF-8");
				if (bytes == null) {
					return false;
				}

				URL biURL = new URL(url);

				HttpURLConnection b;
				// HTTPS is chosen from the URL scheme, compared in lower case.
				if (biURL.getProtocol().toLowerCase(Locale.getDefault())
						.equals("https")) {
					b = getHttpsConn(biURL);
				} else {
					b = (HttpURLConnection) biURL.openConnection();
				}

				b.setRequestMethod("POST");

				// Only a 5 s connect timeout is set. Reading the response has no timeout here.
				b.setConnectTimeout(5 * 1000);
				b.setDoOutput(true);

				b.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				b.setRequestProperty("Content-Length",
						String.valueOf(bytes.length));
				os = b.getOutputStream();
				os.write(bytes);
				os.flush();
				os.close();

				// getResponseCode completes the exchange once the body has been written and
				// closed.
				if (b.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
				MobileAgentLog.e("MobileAgent",
						"Fail to send message." + e);
				return false;
			}
		}
	}

	/**
	 * 发送应用列表消息
	 *
	 * @param context
	 */
	private void sendAppsMessage(Context context, JSONObject data) {
		// Removes "type" from the caller's object, so JSONObj is changed in place, and sends only
		// its "apps" value. A missing "apps" key throws JSONException and nothing is sent. The
		// send result is not checked.
		JSONObject session = UserInfoManager.loadSessionInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		JSONObject body = new JSONObject();
		try {

			data.remove("type");

			body.put("header", session);
			body.put("apps", data.get("apps"));
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
			return;
		}
		send(body, getPath());
	}

	/**
	 * 发送应用程序crash信息
	 *
	 * @param context
	 */
	private void sendCrashMessage(Context context) {
		// getCrashInfoToUpload fills errorLogs and returns the row ids it used; null means nothing
		// is pending. The body has the form {"header":…, "body":{"error":[…]}}.
		JSONObject session = UserInfoManager.loadSessionInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		JSONObject body = new JSONObject();
		long[] ids;
		try {
			JSONArray errorLogs = new JSONArray();
			ids = MobileAgentDBHelper.getInstance(context)
					.getCrashInfoToUpload(errorLogs);
			if (ids == null) {
				MobileAgentLog.i("MobileAgent", "no crash info to send");
				return;
			}
			JSONObject errorJSON = new JSONObject();
			errorJSON.put("error", errorLogs);

			body.put("header", session);
			body.put("body", errorJSON);
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
			return;
		}
		MobileAgentLog.i("MobileAgent", "send crash info is :" + body);
		// On success those exact ids are deleted. On failure they are marked NotSend, so the same
		// rows can be selected again later.
		if (send(body, getPath())) {
			MobileAgentDBHelper.getInstance(context).deleteCrashInIDs(ids);
			MobileAgentLog.i("MobileAgent", "Send crash info success");
		} else {
			// 发送crash信息失败之后，crash信息的状态更新为notSend
			MobileAgentDBHelper.getInstance(context).updateCrashInfoStateInIDs(
					ids,
					MobileAgentDBHelper.CrashInfoState.NotSend);
			MobileAgentLog.w("MobileAgent", "Send crash info failed");
		}
	}

	/**
	 * 发送event统计信息
	 *
	 * @param context
	 */
	private void sendEventMessage(Context context) {
		// Groups the pending events into launch, close and common lists. They are sent under
		// "launch", "terminate" and "event", and each key appears only when its list is not empty.
		JSONObject session = UserInfoManager.loadSessionInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		JSONObject body = new JSONObject();
		long newestTime = 0;
		try {
			ArrayList<EventBean> allEvents = MobileAgentDBHelper.getInstance(
					context).getEventToUpload();
			ArrayList<EventBean> commonEvents = new ArrayList<EventBean>();
			ArrayList<EventBean> launchEvents = new ArrayList<EventBean>();
			ArrayList<EventBean> closeEvents = new ArrayList<EventBean>();
			for (EventBean event : allEvents) {
				if (event != null) {
					// newestTime ends as the timestamp of the last non-null event in list order.
					// For events at 100, 200 and 300 it is 300. It equals the newest time only if
					// getEventToUpload returns events sorted by time.
					newestTime = event.getTimeStamp();
				} else {
					continue;
				}
				switch (event.getEventType()) {
				case CommonEvent:
					commonEvents.add(event);
					break;
				case LaunchEvent:
					launchEvents.add(event);
					break;
				case CloseEvent:
					closeEvents.add(event);
					break;

				default:
					break;
				}
			}
			JSONArray commonJSONArray = new JSONArray();
			JSONArray launchJSONArray = new JSONArray();
			JSONArray closeJSONArray = new JSONArray();

			for (EventBean event : commonEvents) {
				commonJSONArray.put(event.getEventJsonObject());
			}
			for (EventBean event : launchEvents) {
				launchJSONArray.put(event.getEventJsonObject());
			}
			for (EventBean event : closeEvents) {
				closeJSONArray.put(event.getEventJsonObject());
			}

			// Also covers an empty list or a list of only nulls. In that case nothing is sent and
			// nothing is deleted.
			if (newestTime == 0) {
				MobileAgentLog.i("MobileAgent", "no statistics data to upload");
				return;
			}
			JSONObject jsonBody = new JSONObject();
			if (launchJSONArray.length() != 0) {
				jsonBody.put("launch", launchJSONArray);
			}
			if (closeJSONArray.length() != 0) {
				jsonBody.put("terminate", closeJSONArray);
			}
			if (commonJSONArray.length() != 0) {
				jsonBody.put("event", commonJSONArray);
			}
			body.put("header", session);
			body.put("body", jsonBody);
			MobileAgentLog.i("MobileAgent",
					"upload event info is :" + body.toString());
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
			return;
		}
		if (send(body, getPath())) {
			MobileAgentLog.i("MobileAgent",
					"Send statistics  succeed, clear local data");
			// The time of the last uploaded event is the cutoff for deleting local events.
			MobileAgentDBHelper.getInstance(context).deleteEventEarlyThanTime(
					newestTime);
		} else {
			MobileAgentLog.w("MobileAgent", "Send event failed");
		}
	}

	/**
	 * 发送反馈消息
	 *
	 * @param context
	 */
	public void sendFeedbackMessage(Context context) {
		// Public, so callers can trigger it directly. A null list from the database means nothing
		// to upload.
		JSONObject session = UserInfoManager.loadSessionInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		ArrayList<FeedbackBean> feedbacks = MobileAgentDBHelper.getInstance(
				context).getFeedbackToUpload();
		if (feedbacks == null) {
			MobileAgentLog.i("MobileAgent", "no feedback message to upload");
			return;
		}
		JSONObject body = new JSONObject();
		try {
			JSONArray feedbackArray = FeedbackBean.getJsonFromArray(feedbacks);
			body.put("header", session);
			body.put("feedback", feedbackArray);
			MobileAgentLog.i("MobileAgent",
					"feedback info is :" + body.toString());
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
			return;
		}
		if (send(body, getPath())) {
			// 发送反馈成功之后，清除数据库中的反馈数据
			MobileAgentLog.i("MobileAgent",
					"Send feedback succeed, clear feedback cache.");
			// The time of the last feedback in the list is the cutoff passed to
			// updateFeedbckByTime.
			long newestTime = feedbacks.get(feedbacks.size() - 1).getTime();
			MobileAgentDBHelper.getInstance(context).updateFeedbckByTime(
					newestTime);
		} else {
			MobileAgentLog.w("MobileAgent", "Send feedback failed");
		}
	}

	/*
	 * 发送消息
	 *
	 * @param data 发送的数据
	 *
	 * @param url url地址
	 */

	private int sendMessage(JSONObject data, String url) {
		// Like send(), but it returns the raw status code instead of a boolean, with 0 when no
		// response was obtained. sendVOIPMessage relies on this to tell 401 apart from other
		// failures. Unlike send(), the direct route posts uncompressed JSON; the proxy route still
		// compresses.
		OutputStream os;
		int code = 0;
		if (isNeedProxy(context)) {
			try {
				HttpResponse response = sendUpdateMessagebyproxy(data, url);
				code = response.getStatusLine().getStatusCode();
			} catch (Exception e) {
				MobileAgentLog.i("MobileAgent",
						"Failed to send message through wap exception");
			}

		} else {
			try {
				byte[] bytes = data.toString().getBytes("UTF-8");

				URL biURL = new URL(url);
				HttpURLConnection b;
				if (biURL.getProtocol().toLowerCase(Locale.getDefault())
						.equals("https")) {
					b = getHttpsConn(biURL);
				} else {
					b = (HttpURLConnection) biURL.openConnection();
				}
				b.setRequestMethod("POST");

				b.setConnectTimeout(5 * 1000);
				b.setDoOutput(true);

				b.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				b.setRequestProperty("Content-Length",
						String.valueOf(bytes.length));
				os = b.getOutputStream();
				os.write(bytes);
				os.flush();
				os.close();
				code = b.getResponseCode();
			} catch (IOException e) {
				MobileAgentLog.e("MobileAgent",
						"Fail to send message." + e);
			}
		}
		return code;
	}

	/**
	 * 发送公共协议头信息
	 *
	 * @param context
	 */
	private void sendStaticHeaderMessage(Context context, JSONObject update) {

		// The body holds only the given header. When sending fails, the stored public header is
		// deleted, which is also what run() does when the network is unusable.
		JSONObject body = new JSONObject();
		try {
			body.put("header", update);
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent",
					"Fail to send static header message.");
			return;
		}
		if (send(body, getPath())) {
			MobileAgentLog.i("MobileAgent", "Send  header info success");
			MobileAgentLog.i("MobileAgent", "send static header info is :"
					+ body);
		} else {
			MobileAgentLog.w("MobileAgent", "Send  header info failed");
			if (MobileAgentDBHelper.getInstance(context).getPublicHeader() != null) {
				MobileAgentDBHelper.getInstance(context).deletePublicHeader();
				MobileAgentLog.i("MobileAgent",
						"delete static header info  success ");
			}
		}
	}

	/**
	 * 发送更新信息
	 *
	 * @param context
	 */
	private void sendUpdateMessage(Context context, JSONObject update, int order) {

		// Uses loadUserInfo as the header, not loadSessionInfo, and posts to message/update. The
		// reply decides the outcome: null is an error, a non-empty string describes an update, and
		// "" means the app is up to date.
		JSONObject session = UserInfoManager.loadUserInfo(context);
		if (session == null) {
			MobileAgentLog.e("MobileAgent", "Fail to construct message header");
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("header", session);
			body.put("update", update);
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
			return;
		}

		MobileAgentLog.i("MobileAgent", "sendUpdateMessage , body is :"
				+ body.toString());
		String update_path = getUpdatePath();

		String respones = update(body, update_path);
		MobileAgentLog.i("MobileAgent", "update respones: " + respones);

		// The OTHER_ERROR callback is used only when auto-popup is off. With auto-popup on, a
		// failure is silent.
		if (respones == null) {
			if (!MobileAgent.updateAutoPopup) {
				MobileAgent.onUpdate(MobileAgent.OTHER_ERROR, null);
			}
		} else {
			// 如果当前公共协议头发生变化，则更新到数据库中
			updateHeader(session);
		}
		JSONObject datas = null;
		// Since convertStreamToString appends a newline to every line read, any non-empty body
		// reaches this branch. "" only occurs for an empty body or a failed read.
		if (respones != null && !respones.equals("")) {
			MobileAgent.terminateData = respones;

			if (MobileAgent.updateAutoPopup) {
				showUpdateDialog(respones, context);

			} else {
				try {
					datas = new JSONObject(respones);
					// Boolean.valueOf is true only for "true" in any letter case. Any other value
					// means an unforced update, and a missing key falls to the catch.
					MobileAgent.mandatoryUpdate = Boolean.valueOf(datas
						.getString("version_update"));
				} catch (Exception e) {
					MobileAgent.onUpdate(MobileAgent.OTHER_ERROR, null);
					return;
				}
				if (MobileAgent.mandatoryUpdate) {
					MobileAgent.onUpdate(MobileAgent.FORCED_UPDATE,
							new UpdateResponse(datas, Common.getURL()));
				} else {
					MobileAgent.onUpdate(MobileAgent.UNFORCED_UPDATE,
							new UpdateResponse(datas, Common.getURL()));
				}
			}
		}
		// 已是最新版本时，提示用户或回调接口
		try {
			// Up to date: auto-popup mode shows a short centered toast, otherwise NO_UPDATE is
			// reported to the callback.
			if ("".equals(respones)) {
				if (MobileAgent.updateAutoPopup) {
					Toast toast = Toast.makeText(context, "你的版本已是最新", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 10, 0);
					toast.show();
				} else {
					MobileAgent.onUpdate(MobileAgent.NO_UPDATE, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 代理端，发送更新信息
	 *
	 * @param data
	 *            发送数据
	 * @param url
	 *            url
	 * @return HttpResponse
	 */
	private HttpResponse sendUpdateMessagebyproxy(JSONObject data, String url) {
		// Used for every proxied send, not just updates. The route uses hostUrl:hostPort from
		// isNeedProxy as the proxy, the fixed host as the target, and the url as the request path.
		// It returns null when compression yields null or anything throws, so callers must expect
		// null.
		HttpResponse response = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpHost proxy = new HttpHost("agent-gateway.example");
			HttpHost host = new HttpHost(hostUrl, hostPort);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					host);
			HttpPost httppost = new HttpPost(url);
			HttpParams httpParameters = httpclient.getParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			// 设置请求超时
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			MobileAgentLog.i("MobileAgent",
					" send message through wap method");
			StringEntity se;

			/**
			 * 数据压缩后通过代理发送
			 */
			data.toString();
			// The gzip output is posted as a UTF-8 string entity.
			String dataString = GZipUtils.compress(data.toString());
			if (dataString == null) {
				return response;
			}

			se = new StringEntity(dataString, "UTF-8");

			httppost.setEntity(se);
			response = httpclient.execute(proxy, httppost);
			return response;

		} catch (Exception e) {
			MobileAgentLog.i("MobileAgent", e.toString());
		}

		return response;

	}

    /**
     * Maps the status code to a result: 200 is success and persists a changed header, 401 is an
     * app-key error, and anything else, including 0 for no response, is another error. Each path
     * calls notifyVOIPListener exactly once.
     */
    private void sendVOIPMessage(Context context, JSONObject data) {
        JSONObject session = UserInfoManager.loadSessionInfo(context);
        if (session == null) {
            MobileAgentLog.e("MobileAgent", "Fail to construct message header");
            notifyVOIPListener(VOIPSendResult.VOIPSendOtherError);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", session);
            body.put("body", data);
        } catch (JSONException e) {
            MobileAgentLog.e("MobileAgent", "Fail to construct VOIP message.");
            notifyVOIPListener(VOIPSendResult.VOIPSendOtherError);
            return;
        }
        MobileAgentLog.i("MobileAgent", "send VOIP info is :" + body);
        VOIPSendResult sendResult;
        switch (sendMessage(body, getPath())) {
            case HttpURLConnection.HTTP_OK:
                // 发送VOIP信息成功之后，更新公共协议头
                updateHeader(session);
                sendResult = VOIPSendResult.VOIPSendSuccess;
                MobileAgentLog.i("MobileAgent", "Send VOIP message success");
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                sendResult = VOIPSendResult.VOIPSendAppkeyError;
                MobileAgentLog.w("MobileAgent", "Send VOIP message failed");
                break;
            default:
                sendResult = VOIPSendResult.VOIPSendOtherError;
                MobileAgentLog.w("MobileAgent", "Send VOIP message failed");
                break;
        }
        notifyVOIPListener(sendResult);
    }

	/**
	 * Returns the response body as a string, "" if the body could not be read, or null on failure.
	 * The direct route requires HTTP 200; the proxy route returns the body of any response that
	 * has an entity, whatever its status.
	 */
	private String update(JSONObject data, String url) {
		OutputStream os = null;
		String dataString;
		if (isNeedProxy(context)) {
			try {
				HttpResponse response = sendUpdateMessagebyproxy(data, url);
				// A null response from the proxy helper throws here and is caught, giving null.
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					dataString = convertStreamToString(instream);
					if (dataString == null) {
						dataString = "";
					}
					MobileAgentLog.i("MobileAgent",
							" send update message through wap success");
					return dataString;

				} else {
					MobileAgentLog.i("MobileAgent",
							"Failed to send message through wap.");
					return null;
				}
			} catch (Exception e) {
				MobileAgentLog.i("MobileAgent",
						"Failed to send message through wap.");
				return null;
			}

		} else {
			try {
				// The direct route sends the JSON uncompressed, unlike send().
				byte[] bytes = data.toString().getBytes("UTF-8");

				final URL biURL = new URL(url);
				HttpURLConnection b;
				if (biURL.getProtocol().toLowerCase(Locale.getDefault())
						.equals("https")) {
					b = getHttpsConn(biURL);
				} else {
					b = (HttpURLConnection) biURL.openConnection();
				}
				b.setRequestMethod("POST");
				b.setConnectTimeout(5 * 1000);
				b.setDoOutput(true);
				b.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				b.setRequestProperty("Content-Length",
						String.valueOf(bytes.length));
				os = b.getOutputStream();
				os.write(bytes);
				os.flush();
				os.close();
				int code = b.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream stream = b.getInputStream();
					dataString = convertStreamToString(stream);
					if (dataString == null) {
						dataString = "";
					}
					return dataString;
				} else {
					return null;
				}
			} catch (Exception e) {
				{
					MobileAgentLog.e("MobileAgent",
							"Failed to send message." + e);
				}
				return null;
			} finally {
				// Closes the output stream again in case the write failed before the earlier
				// close.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * 弹出升级提示对话框
	 *
	 * @param update
	 */
	public synchronized void showUpdateDialog(String update, Context context) {
		// Expects "app_version", "update_log", "is_required" and "appurl" in the reply. A missing
		// key throws JSONException, which is logged, and no dialog appears. is_required sets
		// mandatoryUpdate, which the buttons and key listener then read.
		final String json = update;
		// Stored in a field so the anonymous click listener can reach it for its toast.
		context1 = context;
		try {
			JSONObject data = new JSONObject(json);
			final String app_version = data.getString("app_version");
			String update_log = data.getString("update_log");
			final String forceUpdate = data.getString("is_required");
			final String appurl = data.getString("appurl");
			MobileAgent.mandatoryUpdate = Boolean.valueOf(forceUpdate);
			StringBuffer sb = new StringBuffer();
			sb.append("发现新版本:").append(app_version).append(", 是否更新?\n")
					.append(update_log);
			MobileAgentLog.e("MobileAgent", "get message from server successed");
			AlertDialog.Builder dialog = new AlertDialog.Builder(context)
					.setTitle("软件更新")
					.setMessage(sb.toString().replaceAll("\r\n", "\n"))
					.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The download needs mounted external storage. Without it, a
									// toast with duration 1 (Toast.LENGTH_LONG) is shown instead.
									if (Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) { // 判断是否有SD卡
										progDlg = new ProgressDialog(
												MessageThread.this.context);
										progDlg.setTitle("正在下载");
										progDlg.setMessage("请稍候...");
										progDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progDlg.show();
										// appurl is relative and is appended to Common.getURL() to
										// form the download address.
										String Url = Common.getURL() + appurl;
										download(Url);
									} else {
										Toast.makeText(context1, "未发现SD卡！", 1).show();
									}
								}

							})
					.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// For a mandatory update, declining ends the whole process.
									if (MobileAgent.mandatoryUpdate) {
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}
								}
							});

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning true consumes every key, Back included, so a mandatory update
					// dialog cannot be dismissed by keys.
					if (MobileAgent.mandatoryUpdate) {
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.create().show();
		} catch (JSONException e) {
			MobileAgentLog.w("MobileAgent", "Construct version json failed.");
		}
	}

	/**
	 * Set by showUpdateDialog and read only by its click listener.
	 */
	Context context1;

	/**
	 * Common.getNetworkType puts the type name first in its array. An Unknown network, or a
	 * non-WiFi network while the Wi-Fi-only setting is on, sends nothing. In both cases a
	 * sendStaticHeader operation also deletes the stored public header.
	 */
	@Override
	public void run() {
		try {
			String[] netType = Common.getNetworkType(context);

			MobileAgentLog.i("MobileAgent", "Net work type:" + netType[0]);

			if(netType[0] == "Unknown"){
				if (operationType == OperationType.sendStaticHeader) {
					if (MobileAgentDBHelper.getInstance(context)
							.getPublicHeader() != null) {
						MobileAgentDBHelper.getInstance(context)
								.deletePublicHeader();
						MobileAgentLog.i("MobileAgent",
								"delete static header info  success ");
					}
					MobileAgentLog.e("MobileAgent",
							"Unknown network,failed to send message.");
				}
			}else if (((MobileAgent.setWifiState == true) && ("WiFi".equals(netType[0]) == false))) {
				if (operationType == OperationType.sendStaticHeader) {
					if (MobileAgentDBHelper.getInstance(context)
							.getPublicHeader() != null) {
						MobileAgentDBHelper.getInstance(context)
								.deletePublicHeader();
						MobileAgentLog.i("MobileAgent",
								"delete static header info  success ");
					}
					MobileAgentLog.e("MobileAgent",
							"Unknown network,failed to send message.");
				}
			} else {
                synchronized (LOCK) {
                    // Each OperationType maps to one sender. JSONObj is passed only to the
                    // operations that take a payload.
                    switch (operationType) {
                        case sendStaticHeader:
                            sendStaticHeaderMessage(context, JSONObj);
                            break;
                        case sendEvent:
                            sendEventMessage(context);
                            break;
						case sendUserFeedback:
							sendFeedbackMessage(context);
							break;
						case getDeveloperReply:
							getDeveloperReply(context);
							break;
						case sendCrashInfo:
							sendCrashMessage(context);
							break;
						case getAppUpdate:
							sendUpdateMessage(context, JSONObj, order);
							break;
						case sendApps:
							sendAppsMessage(context, JSONObj);
							break;
                        case sendVOIPLog:
                            sendVOIPMessage(context, JSONObj);
                            break;
					}
				}

			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred when sending message." + e.toString());
		}
	}

	/**
	 * Writes the header to the database only when its "changed" value is 1. A missing or
	 * non-integer "changed" throws, and the catch logs it and skips the write. Callers use it only
	 * after the server has answered.
	 */
	private void updateHeader(JSONObject session) {
		try {
			if (session.getInt("changed") == 1) {
				// 更新公共协议头到数据库中
				MobileAgentDBHelper.getInstance(context).inertPublicHeader(
						session);
				MobileAgentLog.i("MobileAgent",
						"header changed, update public header in db");
			} else {
				MobileAgentLog.i("MobileAgent",
						"header not changed,do not update public header in db");
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occured in updateHeader :" + e.toString());
		}
	}

	/**
	 * 线程需要执行的类型
	 */
	public enum OperationType {
		/**
		 * Each value selects one branch of the switch in run(); getAppUpdate leads to
		 * sendUpdateMessage and getDeveloperReply to the reply fetch.
		 */
		sendStaticHeader, sendEvent, sendUserFeedback, getDeveloperReply, sendCrashInfo, getAppUpdate,sendApps, sendVOIPLog
	}
}
