/*
 * An abstract fragment-activity base with the same lifecycle as EActivity. It registers with
 * ApplicationManager in onCreate and unregisters in onDestroy, reports pauses and resumes to
 * MobileAgent, and wraps layouts in a MyGestureView. Here the slide guide is shown by default on
 * the first start, and the gesture view also gets a toggle callback. setSwipeEnabled lets a
 * subclass switch swiping on or off after the content is set.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.FirstSlideGuideActivity;

import com.zenvira.android.MobileAgent;

public abstract class EFragmentActivity extends FragmentActivity{
	protected AccountInfo prefs = null;
    protected AppPreferences settings = null;
    protected ApplicationManager app = null;
    protected boolean active = true;
    private MyGestureView gestureView;
    OnToggleListener2 swipeListener;

    public void onContentInflated(ViewGroup content){

    }

    public void setSwipeEnabled(boolean enabled){
        // gestureView exists only after setContentView has run with gestures enabled; before that,
        // or with gestures disabled, this does nothing.
        if(gestureView != null){
            gestureView.setSwipeEnabled(enabled);
        }
    }

    public boolean isGestureEnabled(){
        return true;
    }

    public boolean shouldShowGuide(){
        // true by default, so the guide opens on the first start unless a subclass overrides this.
        return true;
    }

    protected void onBackPressedHook(){

    }

    protected void finishWithHook(){
        onBackPressedHook();
        finish();
    }

    public int getGestureMode() {
        return 1;
    }

    public void enableBlur(){
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        prefs = AccountInfo.getInstance(this.getApplicationContext());
        active = true;
        app = (ApplicationManager) getApplication();
        app.registerActivity(this);
        settings = AppPreferences.getInstance(this);
        // The first-start flag is cleared after the guide is started, so later launches skip it.
        if (settings.isFirstSlideStart() && shouldShowGuide()) {
            Intent guider = new Intent(this, FirstSlideGuideActivity.class);
            startActivity(guider);
            settings.setFirstSlideStart(false);
        }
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
            gestureView.setListener(new EFragmentActivityCallback(this));
            gestureView.setToggleListener(new EFragmentToggleCallback(this));
            gestureView.setContent(LayoutInflater.from(this).inflate(layoutResID, null));
            gestureView.setGestureMode(getGestureMode());
            // This is the View overload, so it goes to the platform method rather than recursing.
            setContentView(gestureView);
        }
        else{
            super.setContentView(layoutResID);
        }
    }
}
