/*
 * Keeps one shared instance that starts two fixed pools of five worker threads, sets up an
 * in-memory ImageCache and three maps, and picks a column count from the screen size. getInstance
 * builds the instance lazily. shutdownExecutors stops both pools and clears the instance, so the
 * next getInstance call builds a fresh one.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageManager {
    private ImageCache memoryCache = new ImageCache();
    private Context context;
    private ContentResolver resolver;
    private ExecutorService imageExecutor;
    private ExecutorService taskExecutor;
    private Map syncCache;
    private Map syncIndex;
    private Map weakCache;
    int columns = 3;
    public static AsyncImageManager instance ;
    Handler handler = new Handler();
    
    /**
     * Always passes true, so an instance obtained here always owns both thread pools.
     */
    public static AsyncImageManager getInstance(Context context){
    	if(instance == null){
    		instance = new AsyncImageManager( context ,true);
    	}
		return instance;
   }

    private AsyncImageManager(Context context,boolean poolCreate) {
    	if (poolCreate) {
    		imageExecutor = Executors.newFixedThreadPool(5);  
        	taskExecutor = Executors.newFixedThreadPool(5);
    	}
        this.context = context;
        resolver = this.context.getContentResolver();
        memoryCache = new ImageCache();
        syncCache = Collections.synchronizedMap(new HashMap());
        syncIndex = Collections.synchronizedMap(new HashMap());
        weakCache = new WeakHashMap();
        
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        
        // Both bounds are strict: a 720x1280 screen gets one column, while exactly 480x800 gets
        // three.
        if (screenWidth > 480 && screenHeight > 800) {
    		columns = 1;
    	}else {
    		columns = 3;
    	}
    }
    
    private void shutdownService(ExecutorService service)
    {
	     service.shutdown();
	     service.shutdownNow();
    }

    public void clearCache() {
    	memoryCache.clearCache();
    }

	/**
	 * Clearing instance after the pools stop makes a later getInstance create new executors
	 * instead of returning one whose pools are shut down.
	 */
	public void shutdownExecutors() {
		shutdownService(taskExecutor);
		shutdownService(imageExecutor);
		instance = null;
	}
}
