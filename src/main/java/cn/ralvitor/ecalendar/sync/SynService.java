/*
 * Background service that syncs calendar events, notes and their media with a server in both
 * directions. A start request or a bound client leads to notifyClient, which calls startSync; that
 * resets state and launches PrepareSyncThread, which fills pendingItems and failedItems and then
 * calls doSync. doSync posts pending items in batches through runSync and uploads the local voice
 * and image files of failed items. Items whose uploads all succeed are sent in a second runSync,
 * and media action flags are cleared afterwards. Progress fields and counters are shared with
 * SyncHandler, which animates progress and reports results to the client over Messengers.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.common.BitmapUtil;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.FileUtils;
import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.manager.UploadManager;
import cn.ralvitor.ecalendar.model.Attachment;
import cn.ralvitor.ecalendar.model.Event;
import cn.ralvitor.ecalendar.model.EventGroup;
import cn.ralvitor.ecalendar.model.Link;
import cn.ralvitor.ecalendar.model.NoteBookGroupSyncItem;
import cn.ralvitor.ecalendar.model.UploadImageItem;
import cn.ralvitor.ecalendar.model.WeatherItem;
import cn.ralvitor.ecalendar.net.SyncApi;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynService extends Service {
    /**
     * Last server result code, shared by every instance because it is static. runSync stops on
     * anything but "1000", and SyncHandler resets it to "1000" after reporting.
     */
    static String resultCode = "1000";
    private final int batchSize = 20;
    /**
     * True from startSync until SyncHandler handles message 2; while it is set, notifyClient
     * starts no new run.
     */
    boolean syncing = false;
    /**
     * Event JSON waiting to be posted. runSync sends the first 20 each round and removes them only
     * after that round's database writes have committed.
     */
    ArrayList  pendingItems = new ArrayList();
    /**
     * Items whose media still needs uploading. doSync casts each one to WeatherItem and moves
     * items whose uploads all succeed into pendingItems.
     */
    ArrayList  failedItems = new ArrayList();
    /**
     * Filled by PrepareSyncThread from collectSyncItems. doSync decrements pendingPics for each
     * local image and pendingFiles for each local voice file.
     */
    int pendingPics = 0;
    int pendingFiles = 0;
    /**
     * Set on the first server response, so progressScale is computed once per run; SyncHandler
     * clears it at the end.
     */
    boolean totalKnown = false;
    /**
     * Progress moves toward maxProgress. progressPending holds units owed but not yet shown, which
     * message 3 drains in steps of progressStep. progressScale is the number of units one synced
     * item is worth.
     */
    int maxProgress = 10000;
    int progress = 0;
    int progressPending = 0;
    int progressStep = 1;
    float progressScale = 1f;
    /**
     * Totals reported to the client at the end of a run; runSync adds to them each round.
     */
    int uploadCount = 0;
    int downloadCount = 0;
    /**
     * Comma-separated uuids of NOTE events received during the run, for stripMediaActions; null
     * until the first one arrives.
     */
    private StringBuffer noteIds=null;
    /**
     * Set to 1 by the retry button and back to 0 whenever the retry dialog is built.
     */
    int retryChoice = 0;
    /**
     * Screen width in pixels, set in onCreate and used as the width of cached images; 480 applies
     * until then.
     */
    private int imageWidth=480;
    /**
     * Receives both client messages and the service's own progress and result messages; messenger
     * wraps it for binding.
     */
    Handler handler                = new SyncHandler(this);
    private final Messenger messenger              = new         Messenger(handler);
    /**
     * Reply messenger of the client that registered with message -1. It is null when there is
     * none, and a successful run is then announced by broadcast.
     */
    Messenger clientMessenger        = null;

    /**
     * Removes the action key from every media entry of the NOTE events received this run and
     * writes the JSON back. Any event whose data fails to parse or has no medias array is skipped.
     */
    private void stripMediaActions(Context context) {
        if (this.noteIds == null||this.noteIds.toString().equals("")) {
            return;
        }
        CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
        // Passes the comma list, e.g. "a1,b2". Column 0 is the id that updateEventData takes and
        // column 1 is the data JSON.
        Cursor cursor = dbManager.queryEventDataBySid(this.noteIds.toString());
        if(cursor!=null&&cursor.moveToFirst()) {
            do {
                try {
                    JSONObject json=new JSONObject(cursor.getString(1));
                    JSONArray mediaArray = json.getJSONArray("medias");
                    int length = mediaArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject mediaJson = mediaArray.getJSONObject(i);
                        if(mediaJson.has("action")) {
                            mediaJson.remove("action");
                        }
                    }
                    dbManager.updateEventData(cursor.getInt(0)+"", json.toString());
                } catch (Exception ignored) {
                    // continue in a do-while goes to the moveToNext test, so one bad row does not
                    // stop the loop.
                    continue;
                }
            } while (cursor.moveToNext());
        }
        if(cursor!=null)
            cursor.close();
    }

    /**
     * Starts the service only when a network is up, a uid is stored and the connection is Wi-Fi.
     */
    public static void requestSync(Context context, int fromWhere) {
        SyncSettings settings = SyncSettings.getInstance(context);
        if (!HttpHelper.isNetworkAvailable(context)
                || settings.getUid().equals("")||!HttpHelper.isWifi(context))
            return;

        CalendarUtils.logMessage("数据改变了我要同步..................................begin");

        context.startService(new Intent(context, SynService.class));
   }

    /**
     * Records a finished upload with flag 1, so on later runs getMediaStatus reports it as
     * uploaded and the file is not sent again.
     */
    private void saveMedia(Context context, String localUrl, String netUrl, String size, String mediaId){
        CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
        UploadImageItem item = new UploadImageItem();
        item.flag=1;
        item.imagePath = localUrl;
        item.netUrl = netUrl;
        item.size = size;
        item.mediaId = mediaId;
        item.flag = 1;
        dbManager.insertUploadImage(item);
    }

    /**
     * Exchanges data with the server in rounds until a response holds five events or fewer. Each
     * round posts up to 20 pending items, stores the returned notebook groups and events in one
     * transaction and deletes events flagged with code 40. It then drops the sent items and adds
     * progress. Only the first round of a first pass sends the category JSON with full=1; every
     * other round sends full=0 and an empty category.
     */
    private void runSync(SyncApi api, Context context, boolean isFirst) throws Exception {
        EventGroup syncResult = new EventGroup();
        SyncSettings settings = SyncSettings.getInstance(context);
        int endLevel = 0;
        JSONArray catodctory = null;
        if (isFirst) {
            catodctory = SyncDataHelper.getInstance().buildCatSyncJson(this);
            // Adds 2000 units for the first pass, on top of the 1600 already added by
            // PrepareSyncThread.
            progressPending += 400;
            progressPending += 1600;
        } else {
            endLevel = 1;
        }

        long lastStopTime = settings.getStopTime();
        long startTime = 0;
        long maxStopTime = 0;
        while (true) {
            JSONArray upArray =new JSONArray();
            int pendingSize1 = 0;
            // Copies at most 20 items without removing them, so a failed round leaves them queued;
            // e.g. with 45 pending this round sends items 0 to 19.
            while ((pendingSize1 < 20) && (pendingSize1 < pendingItems.size())) {
                upArray.put(pendingItems.get(pendingSize1));
                pendingSize1++;
            }
            String uploadDatas = upArray.toString();
            //上传数据
            Hashtable<String, String> paramsTable = new Hashtable<String, String>();
            paramsTable .put("app_key", "YOUR_APP_KEY");
            paramsTable .put("uid", settings.getUid());
            paramsTable .put("acctk", settings.getAccessToken());
            paramsTable .put("up", "ANDROID");
            paramsTable .put("device", settings.getDevice());
            paramsTable .put("full", endLevel != 0 ? "0" : "1");
            paramsTable .put("category", catodctory == null ? "" : catodctory.toString());
            // Later rounds send the previous response's min time as start_tx; the first round
            // sends an empty value.
            paramsTable .put("start_tx", startTime == 0 ? "" : startTime + "");
            // stop_tx keeps, for every round, the value that was loaded before the loop.
            paramsTable .put("stop_tx", lastStopTime + "");
            paramsTable .put("requires", "NOTE,EVENT,FESTIVAL,ALERT");
            paramsTable .put("client",  settings.getClient());
            paramsTable .put("data", uploadDatas);
            if (syncResult != null) {
                syncResult.events.clear();
            }
            syncResult = api.postSync(paramsTable);
            if (endLevel == 0) {
                endLevel = 1;
                catodctory = null;
            }
            // Any code other than 1000 is kept in resultCode and ends the run, and doSync reports
            // it.
            if (!"1000".equals(syncResult.name)) {
                resultCode = syncResult.name;
                throw new Exception("sync Exception resultCode:" + resultCode);
            }
            if (syncResult.removedEvents != null) {
                CalendarDbManager dbManager1 = CalendarDbManager.getInstance(context);
                dbManager1.resetNoteBookGroupSync();
                Iterator groupIterator = syncResult.removedEvents.iterator();
                while (groupIterator.hasNext()) {
                    NoteBookGroupSyncItem syncItem = (NoteBookGroupSyncItem) groupIterator.next();
                    dbManager1.saveNoteBookGroupSync(syncItem);
                }
                dbManager1.deleteUnsyncedNoteBookGroups();
                syncResult.removedEvents.clear();
                syncResult.removedEvents = null;
            }
            // Tracks the largest max time over all rounds; it is saved only once the loop ends
            // without error.
            long maxTime = syncResult.getMaxTime();
            if (maxTime > maxStopTime) {
                maxStopTime = maxTime;
            }
            startTime = syncResult.getMinTime();
            CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
            try {
                dbManager.beginTransaction();
                Iterator eventIterator = syncResult.events.iterator();
                while (eventIterator.hasNext()) {
                    Event event = (Event) eventIterator.next();
                    // Collects NOTE uuids for stripMediaActions; e.g. uuids a and then b give
                    // "a,b".
                    if ((!event.uuid.equals("")) && (event.type.equals("NOTE"))) {
                        if(this.noteIds == null){
                            this.noteIds = new StringBuffer();
                            this.noteIds.append(event.uuid);
                        }else{
                            this.noteIds.append("," + event.uuid);
                        }
                    }
                    dbManager.saveSyncItem(event);
                }
                if (syncResult.pendingEvents != null) {
                    Link link;
                    Iterator lit = syncResult.pendingEvents.iterator();
                    while (lit.hasNext()) {
                        link = (Link) lit.next();
                        // A link with desc 40 and a non-empty url names a sid whose local events
                        // are deleted.
                        if ((link.desc.equals("40")) && (!link.url.equals(""))) {
                            dbManager.deleteEventsBySid(link.url);
                        }
                    }
                    syncResult.pendingEvents.clear();
                    syncResult.pendingEvents = null;
                }
                // On any failure setTransactionSuccessful is skipped, so endTransaction rolls the
                // round back and the exception reaches doSync.
                dbManager.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                dbManager.endTransaction();
            }
            // Removing index 0 pendingSize1 times drops exactly the items put in upArray. It runs
            // only after a committed round.
            for (int i = 0; i < pendingSize1; i++) {
                pendingItems.remove(0);
            }
            handler.removeMessages(3);
            // On the first response of a run, 6400 units are spread over every known item. E.g. a
            // count of 20 plus 10 received events, 10 still pending, 2 failed, 3 pictures and 5
            // files make 50 items, so each item is worth 128 units.
            if (!totalKnown) {
                totalKnown = true;
                syncResult.count += syncResult.events.size();
                float total = syncResult.count + pendingItems.size() + failedItems.size()+pendingPics+pendingFiles;
                // With no items the scale stays at 1, which avoids a division by zero.
                if (total > 0) {
                    progressScale = 6400f / total;
                }
                handler.sendEmptyMessage(3);
            }
            uploadCount += upArray.length();
            // E.g. 20 items sent and 26 events received add 20 uploads and 6 downloads.
            downloadCount += syncResult.events.size() - upArray.length();
            resultCode = syncResult.name;
            // The compound add truncates the float product to int; e.g. 7 events at a scale of 128
            // add 896 units.
            progressPending += syncResult.events.size() * progressScale;
            handler.sendEmptyMessage(3);
            // A response of five events or fewer ends the exchange. A larger one starts another
            // round, even when nothing is left to upload.
            if( syncResult.events.size()<=5){
                break;
            }
        }
        // The stop time only moves forward, and only after every round has succeeded.
        if (maxStopTime > lastStopTime)
            settings.setStopTime(maxStopTime);
    }

    /**
     * Caches an uploaded image under its net url, at full width and at one third of it. The local
     * name is the last path segment with the query removed and URL-decoding applied, e.g.
     * ".../a%20b.jpg?x=1" gives "a b.jpg". An icon already cached under that name plus the width
     * suffix is renamed to the net url plus the suffix instead of being fetched again.
     */
    private void downloadImage(String localUrl,String netUrl){
        String url = localUrl;
        if(url.contains("?")){
            url = url.substring(0,url.indexOf("?"));
        }
        url = URLDecoder.decode(url);

        String fileName = url.substring((url.lastIndexOf("/")+1));
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append("!w").append(CalendarUtils.getFitImageWidth(imageWidth)).append(".jpg");
        File file = new File(StoragePaths.iconDir+fileName+tempBuffer.toString());
        if(file.exists()){
            FileUtils.renameFile(StoragePaths.iconDir+fileName+tempBuffer.toString(),netUrl+tempBuffer.toString());
        }else{
            new BitmapUtil().cacheImage(localUrl,netUrl, imageWidth);
        }
        new BitmapUtil().cacheImage(localUrl,netUrl, imageWidth/3);
    }

    /**
     * Without a network, a bound client gets result 1002 with code 2001 and zero counts, and no
     * sync starts. With a network and a stored uid, the client gets progress message 1001 and
     * startSync runs unless a run is active. With a network but no uid, nothing happens.
     */
    void notifyClient(boolean showDialog) {
        if (!HttpHelper.isNetworkAvailable(getApplicationContext())) {
            if (clientMessenger != null) {
                Message msg = Message.obtain(null, 1002, progress, maxProgress);
                Bundle extras = new Bundle();
                extras.putInt("fail", 0);
                extras.putInt("upload", 0);
                extras.putInt("download", 0);
                extras.putString("resultCode", "2001");
                msg.setData(extras);
                try {
                    clientMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (!SyncSettings.getInstance(getApplicationContext()).getUid().equals("")) {
            if (clientMessenger != null) {
                Message msg = Message.obtain(null, 1001, progress, maxProgress);
                try {
                    clientMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!syncing) {
                startSync(showDialog);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Clients talk to handler through this binder and register their reply messenger by
        // sending message -1.
        return messenger.getBinder();
    }

    /**
     * 检索上传文件或者图片的状态，以及相关数据
     */
    private String[] getMediaStatus(Context context,String localUrl){
        // Only the first matching row is read. Flag 1, as written by saveMedia, maps to status "2"
        // and any other flag to "3"; doSync only tells "2" apart from the rest.
        String[] result = new String[4];
        CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
        Cursor cursor = dbManager.queryUploadImageByPath(localUrl);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("flag"));
                String netUrl = cursor.getString(cursor.getColumnIndex("neturl"));
                String size = cursor.getString(cursor.getColumnIndex("size"));
                String mediaId = cursor.getString(cursor.getColumnIndex("media_id"));
                if(status==1){
                    result[0] = "2";//已上传
                    result[1] = netUrl;//网络地址
                    result[2] = size;//文件大小
                    result[3] = mediaId;//media_id
                }else{
                    result[0] = "3";//已失败 需要重新上传
                    result[1] = "";
                    result[2] = "";
                    result[3] = "";
                }
            } else {
                result[0] = "1";//未上传
                result[1] = "";//网络地址
                result[2] = "";//文件大小
                result[3] = "";//media_id
            }
            cursor.close();
        }else{
            result[0] = "1";
            result[1] = "";
            result[2] = "";
            result[3] = "";
        }
        return result;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in pixels becomes the width used for cached images.
        imageWidth=dm.widthPixels;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The check runs 500 ms later on handler's thread. Every start request schedules one, but
        // notifyClient does not restart a run that is already active.
        handler.postDelayed(new StartSyncRunnable(this), 500L);
    }

    /**
     * Resets per-run state and launches PrepareSyncThread. syncing is set first, so later
     * notifyClient calls start no second run. totalKnown and resultCode are reset by SyncHandler
     * at the end of the previous run, not here.
     */
    final void startSync(boolean showDialog) {
        syncing = true;
        pendingItems.clear();
        failedItems.clear();
        pendingPics = 0;
        pendingFiles = 0;
        noteIds = null;

        maxProgress = 10000;
        progress = 0;
        progressPending = 0;
        progressStep = 1;
        progressScale = 1f;
        uploadCount = 0;
        downloadCount = 0;
        new PrepareSyncThread(this,showDialog).start();
    }

    final void onSyncFinished() {
    }

    /**
     * Runs a first runSync pass, then uploads media for each failed item, then runs a second pass
     * for the items put back in the queue. It finishes with stripMediaActions and sets progress to
     * maxProgress. Any exception ends the run through message 2.
     */
    final void doSync() {
        try {
            CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
            SyncApi api = new SyncApi(getApplicationContext());
            runSync(api, this, true);
            if (failedItems.size() > 0) {
                UploadManager uploadManager = new UploadManager(getApplicationContext());
                int count=failedItems.size();
                // Each voice or image attachment with a non-empty local path that does not start
                // with http is uploaded, unless getMediaStatus shows an earlier upload. If any of
                // its uploads fails, the item stays failed.
                for (int i = 0; i < count; i++) {
                    boolean success = true;
                    WeatherItem item = (WeatherItem)failedItems.get(i);
                    for (Attachment localMedia : item.videoList) {
                        if(!localMedia.title.equals("")&&!localMedia.title.startsWith("http")){
                            String[] record = getMediaStatus(this, localMedia.title);
                            if("2".equals(record[0])){//已上传
                                // The local file is renamed to the net url. If renaming fails it
                                // is copied under the net url into the record directory, and copy
                                // errors are ignored.
                                if(!FileUtils.renameFile(localMedia.title,record[1])){
                                    try {
                                        FileUtils.copyFileToDir(localMedia.title,record[1],StoragePaths.recordDir);
                                    } catch (IOException e) {
                                    }
                                }
                                item.title = replaceMediaTag(item.title, "file://"+localMedia.title, record[1], record[3], 1);
                                localMedia.title = record[1];
                                // For an earlier upload, path takes the recorded size and mimeType
                                // takes the media id.
                                localMedia.path = record[2];
                                localMedia.mimeType = record[3];
                            }else{//上传录音
                                try {
                                    JSONObject response = uploadManager.uploadVoice(localMedia.title);
                                    if (response.has("status") && response.getString("status").equals("1000")) {
                                        String localUrl = localMedia.title;
                                        JSONObject dataJSON = response.getJSONObject("data");
                                        String netUrl = dataJSON.getString("url");
                                        // The size saved with the upload is the text of
                                        // localMedia.path.
                                        String size=String.valueOf(localMedia.path);
                                        String mediaId = dataJSON.getString("media_id");
                                        saveMedia(this, localUrl, netUrl, size, mediaId);
                                        if(!FileUtils.renameFile(localUrl,netUrl)) {
                                            try {
                                                FileUtils.copyFileToDir(localUrl, netUrl, StoragePaths.recordDir);
                                            } catch (IOException e) {
                                            }
                                        }
                                        item.title = replaceMediaTag(item.title, "file://" + localMedia.title, netUrl, mediaId, 1);
                                        localMedia.mimeType=mediaId;
                                        localMedia.title=netUrl;
                                    } else {
                                        success=false;
                                    }
                                } catch (Exception e) {
                                    success = false;
                                    e.printStackTrace();
                                }
                            }
                            // pendingFiles drops once for each local voice file, whether or not
                            // its upload succeeded.
                            pendingFiles--;
                        }
                        // Every attachment, local or not, adds one progressScale to pending
                        // progress.
                        handler.removeMessages(3);
                        progressPending += progressScale;
                        handler.sendEmptyMessage(3);
                    }
                    for (Attachment localMedia1 : item.imageList) {
                        if(!localMedia1.title.equals("")&&!localMedia1.title.startsWith("http")){
                            String[] record=getMediaStatus(this,localMedia1.title);
                            if ("2".equals(record[0])) {//已上传
                                // Tags of images already uploaded point at the 320-wide variant,
                                // made by appending !w320.jpg to the net url.
                                item.title = replaceMediaTag(item.title, "file://"+localMedia1.title, record[1]+"!w320.jpg", record[3], 2);
                                localMedia1.title = record[1];
                                localMedia1.path = record[2];
                                localMedia1.mimeType = record[3];
                            } else {//上传图片
                                try {
                                    long start=System.currentTimeMillis();
                                    JSONObject response = uploadManager.uploadImage(localMedia1.title);
                                    if (response.has("status") && response.getString("status").equals("1000")) {
                                        String localUrl = localMedia1.title;
                                        JSONObject dataJSON = response.getJSONObject("data");
                                        String netUrl = dataJSON.getString("url");
                                        String size = String.valueOf(localMedia1.path);
                                        String mediaId = dataJSON.getString("media_id");
                                        saveMedia(this, localUrl, netUrl, size, mediaId);
                                        // Caches the new upload under its net url from the local
                                        // file.
                                        downloadImage(localUrl, netUrl);
                                        item.title = replaceMediaTag(item.title, "file://" + localMedia1.title, netUrl + "!w320.jpg", mediaId, 2);
                                        localMedia1.mimeType = mediaId;
                                        localMedia1.title = netUrl;
                                    }else{
                                        success=false;
                                    }
                                    long now=System.currentTimeMillis();
                                    CalendarUtils.logMessage("pic upload Time="+(now-start)+" "+response.toString());
                                } catch (Exception e) {
                                    success = false;
                                    e.printStackTrace();
                                }
                            }
                            pendingPics--;
                        }
                        handler.removeMessages(3);
                        progressPending += progressScale;
                        handler.sendEmptyMessage(3);
                    }
                    // Data and title are saved whether or not every upload succeeded, so the
                    // rewritten tags of the uploads that did succeed are kept.
                    item.data=item.weatherToJson();
                    dbManager.updateEventTitleData("" + item.eventId, item.data, item.title);
                    try {
                        if(success){
                            // A fully uploaded item joins pendingItems and leaves failedItems.
                            // Decrementing i and count keeps the next item, now at index i, from
                            // being skipped. If buildEventJson throws, the item stays failed.
                            pendingItems.add(SyncDataHelper.getInstance().buildEventJson(item));
                            failedItems.remove(i);
                            i--;
                            count--;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The second pass sends only the items put back in the queue, with full=0 and no
            // category.
            if (pendingItems.size() > 0) {
                runSync(api, this, false);
            }
            stripMediaActions(getApplicationContext());
            handler.removeMessages(3);
            // Progress jumps to the end. Message 1 then finds progress at maxProgress and sends
            // message 2 to finish the run.
            progress=maxProgress;
            progressPending=0;
            handler.sendEmptyMessage(3);
        } catch (Exception e) {
            e.printStackTrace();
            // A server code kept by runSync is reported as it is; a failure that left the code at
            // 1000 becomes 2002.
            if (resultCode.equals("1000")) {
                resultCode = "2002";
            }
            stripMediaActions(getApplicationContext());
            handler.sendEmptyMessage(2);
        }
    }
    /**
     * Type 1 rewrites every matching source tag and type 2 every matching img tag to the net url
     * and media id. Other types return content unchanged. url1 is matched literally.
     */
    public String replaceMediaTag(String content,String url1,String url2,String id,int type){
        if(type==1){
            String regexSoucr = "<source\\ssrc=\"" + Pattern.quote(url1) + "\".*?>";
            String sourceHtml = "<source media_id=\""+id+"\" src=\"" + url2 + "\" type=\"video/mp3\"/>";
            content = content.replaceAll(regexSoucr, sourceHtml);
        }else if(type==2){
            // Same rewrite for img tags: the new tag keeps only media_id and src.
            String regex = "<img\\ssrc=\"" + Pattern.quote(url1) + "\".*?>";
            String html = "<img media_id=\""+id+"\" src=\"" + url2 + "\"/>";
            content = content.replaceAll(regex, html);
        }
        return content;
    }
  }
