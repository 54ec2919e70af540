/*
 * A base activity that hides the title bar, loads AccountInfo and AppPreferences, and registers
 * with ApplicationManager in onCreate. onDestroy unregisters it, and the last unregister can end
 * the whole session. On the first start it can open the slide guide once, but only if a subclass
 * makes shouldShowGuide return true. onPause and onResume report to MobileAgent. setContentView
 * wraps the layout in a MyGestureView unless a subclass turns gestures off.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.FirstSlideGuideActivity;

import com.zenvira.android.MobileAgent;

public class EActivity extends Activity{
    protected AccountInfo prefs = null;
    protected AppPreferences settings = null;
    protected ApplicationManager app = null;
    protected boolean active = true;
    private long startTime;
    private MyGestureView gestureView;

    public void onContentInflated(ViewGroup content){

    }

    public int getGestureMode() {
        return 1;
    }

    protected void onBackPressedHook(){

    }

    protected void finishWithHook(){
        // The subclass hook runs before finish.
        onBackPressedHook();
        finish();
    }

    public boolean isGestureEnabled(){
        return true;
    }

    public boolean shouldShowGuide(){
        return false;
    }

    public void enableBlur(){
        // Adds FLAG_SHOW_WHEN_LOCKED to the window's current attribute flags; onResume calls this
        // when StoragePaths.systemCalendarEnabled is set.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // stays ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        prefs = AccountInfo.getInstance(this);
        active = true;
        app = (ApplicationManager) getApplication();
        app.registerActivity(this);
        settings = AppPreferences.getInstance(this);
        if (settings.isFirstSlideStart() && shouldShowGuide()) {
            Intent guider = new Intent(this, FirstSlideGuideActivity.class);
            startActivity(guider);
            // The flag is cleared right after starting the guide, so it opens only once across
            // launches.
            settings.setFirstSlideStart(false);
        }

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        app.unregisterActivity(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobileAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (StoragePaths.systemCalendarEnabled) {
            enableBlur();
        }
        MobileAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID){
        if(isGestureEnabled()){
            gestureView = new MyGestureView(this);
            gestureView.setListener(new EActivityCallback(this));
            gestureView.setContent(LayoutInflater.from(this).inflate(layoutResID, null));
            gestureView.setGestureMode(getGestureMode());
            // This passes a View, so it calls the platform's View overload and not this method
            // again.
            setContentView(gestureView);
        }
        else{
            super.setContentView(layoutResID);
        }
    }
}
