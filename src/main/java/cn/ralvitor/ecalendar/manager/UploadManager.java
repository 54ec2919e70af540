/*
 * Uploads image and voice files using per-kind signatures fetched from a server and cached in this
 * object. uploadImage and uploadVoice each reuse their cached signature while its expire_at, in
 * epoch seconds, is later than now. Otherwise they call requestUploadSignatures, which always asks
 * for both kinds and replaces both cached signatures. The path, policy and signature of the chosen
 * kind are then passed with the local file to HttpHelper.uploadFile. uploadImage reduces the reply
 * to a status plus url and media_id, while uploadVoice returns the parsed reply as is.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.sync.SyncSettings;

public class UploadManager{
	private Context context=null;
	private JSONObject imagesignature=null;
	private JSONObject voicesignature=null;
	
	
	public UploadManager(Context context){
		this.context=context;
		
	}
	
	/**
	 * 
	 * Description: 获取上传图片和语音的签名
	 * @throws JSONException 
	 */
	private JSONObject requestUploadSignatures(SyncSettings syncSettings,int imageReq,int audioReq) throws JSONException{
		JSONObject returnJO=new JSONObject();
		// Hashtable rejects null values, so a null uid, access token or device from SyncSettings
		// makes put throw NullPointerException.
		Hashtable<String,String> request=new Hashtable<String,String>();
		request.put("app_key", "YOUR_APP_KEY");
		request.put("uid", syncSettings.getUid());
		request.put("acctk", syncSettings.getAccessToken());
		request.put("up", "ANDROID");
		request.put("device", syncSettings.getDevice());
		// Any positive count becomes "1"; zero or a negative count becomes "0".
		request.put("image_req", imageReq>0?"1":"0");
		request.put("audio_req", audioReq>0?"1":"0");
		HttpHelper httpHelper =HttpHelper.getInstance(null);
		String result=httpHelper.getString("https://debug.example/test_only/api/auth/upload_preparing", request );
		JSONObject requestJO=new JSONObject(result);
		// Only a status of 1000 fills the result; any other status returns an empty object, which
		// clears both cached signatures in the callers.
		if(requestJO.getInt("status")==1000){
			requestJO=requestJO.getJSONObject("data");
			if(requestJO.has("IMAGE")){
				returnJO.put("imagesignature", requestJO.getJSONObject("IMAGE"));
			}
			if(requestJO.has("VOICE")){
				returnJO.put("voicesignature", requestJO.getJSONObject("VOICE"));
			}
		}
		
		CalendarUtils.logMessage(result);
		return returnJO;
	}
	
	
	
	/**
	 * 
	 * Description: 上传图片
	 * @param  filePath (local image url)
	 * @throws JSONException 
	 */
	public JSONObject uploadImage(String filePath) throws JSONException{
		boolean isExpire=true;
		try{
			if(imagesignature==null)
				isExpire=true;
			else{
				// expire_at is compared in seconds: at 999,500 ms the current second is 999, so
				// expire_at 1000 is still valid, while at 1,000,000 ms it is not.
				if(imagesignature.has("expire_at") && imagesignature.getLong("expire_at")>System.currentTimeMillis()/1000)
					isExpire=false;
				else
					isExpire=true;
			}
		}catch(Exception e){
			isExpire=true;
		}
		
		if(isExpire){
			SyncSettings syncSettings=SyncSettings.getInstance(context);
			JSONObject resultJO=requestUploadSignatures(syncSettings,1,1);
			imagesignature=resultJO.has("imagesignature")?resultJO.getJSONObject("imagesignature"):null;
			voicesignature=resultJO.has("voicesignature")?resultJO.getJSONObject("voicesignature"):null;
		}
		
		String path="";
		String policy="";
		String signature="";
		// With no signature, an empty path, policy and signature are still passed to uploadFile.
		if(imagesignature!=null){
			path=imagesignature.has("path")?imagesignature.getString("path"):"";
			policy=imagesignature.has("policy")?imagesignature.getString("policy"):"";
			signature=imagesignature.has("signature")?imagesignature.getString("signature"):"";
		}
		HttpHelper httpHelper =HttpHelper.getInstance(null);
		String result=httpHelper.uploadFile(path, policy, signature, filePath);
		CalendarUtils.logMessage("图片上传结果："+result);
		JSONObject jsonObject= new JSONObject(result);
		JSONObject returnData=new JSONObject();
		// The status is compared as the string "1000". The result carries "1000" with data
		// {url, media_id}, or "1002" for any other reply.
		if(jsonObject.has("status")&& jsonObject.getString("status").equals("1000")){	
			JSONObject data=jsonObject.getJSONObject("data");
			String url=data.getString("url");
			String media_id=data.getString("media_id");
			returnData.put("status", "1000");
			returnData.put("data", new JSONObject().put("url", url).put("media_id", media_id));
		}else{
			returnData.put("status", "1002");
		}
		return returnData;
	}
	
	public JSONObject uploadVoice(String filePath) throws JSONException{
		boolean isExpire=true;
		try{
			if(voicesignature==null)
				isExpire=true;
			else{
				if(voicesignature.has("expire_at") && voicesignature.getLong("expire_at")>System.currentTimeMillis()/1000)
					isExpire=false;
				else
					isExpire=true;
			}
		}catch(Exception e){
			isExpire=true;
		}
		
		if(isExpire){
			SyncSettings syncSettings=SyncSettings.getInstance(context);
			JSONObject returnJO=requestUploadSignatures(syncSettings,1,1);
			// Refreshing for a voice upload also replaces the cached image signature.
			imagesignature=returnJO.has("imagesignature")?returnJO.getJSONObject("imagesignature"):null;
			voicesignature=returnJO.has("voicesignature")?returnJO.getJSONObject("voicesignature"):null;
		}
		
		String path="";
		String policy="";
		String signature="";
		if(voicesignature!=null){
			path=voicesignature.has("path")?voicesignature.getString("path"):"";
			policy=voicesignature.has("policy")?voicesignature.getString("policy"):"";
			signature=voicesignature.has("signature")?voicesignature.getString("signature"):"";
		}
		HttpHelper httpHelper =HttpHelper.getInstance(null);
		String result=httpHelper.uploadFile(path, policy, signature, filePath);
		// Unlike uploadImage, the reply is not reduced to a status and data; a reply that is not
		// valid JSON throws JSONException.
		JSONObject jsonObject= new JSONObject(result);
		return jsonObject;
	}
}
