package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

public class MyService extends Service
{
  Handler handler = new MyServiceHandler(this);
  boolean running = true;
  CnNongLiManager nongLiManager = null;
  ScreenReceiver screenReceiver;
  AutoLocateTask locationTask;
  boolean created = false;
  boolean locationEnabled = false;

  AccountInfo locationHelper = null;

  /**
   * Returning null means the service cannot be bound and can only be started.
   */
  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.created = true;

    this.screenReceiver = new ScreenReceiver(this);
    IntentFilter localIntentFilter1 = new IntentFilter("android.intent.action.SCREEN_ON");
    IntentFilter localIntentFilter2 = new IntentFilter("android.intent.action.SCREEN_OFF");
    IntentFilter localIntentFilter3 = new IntentFilter("cn.ralvitor.ecalendar.huawei_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
    IntentFilter localIntentFilter4 = new IntentFilter("android.intent.action.TIME_SET");

    // One receiver is registered under four filters. The single unregisterReceiver call in
    // onDestroy removes all four registrations.
    registerReceiver(this.screenReceiver, localIntentFilter1);
    registerReceiver(this.screenReceiver, localIntentFilter2);
    registerReceiver(this.screenReceiver, localIntentFilter3);
    registerReceiver(this.screenReceiver, localIntentFilter4);

    this.locationTask = new AutoLocateTask(this);
    this.locationTask.start(100L);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    if (this.screenReceiver != null)
    {
      unregisterReceiver(this.screenReceiver);
    }

    // Cleared on destroy and set again on each start, so code checking running sees whether the
    // service is live.
    this.running = false;
  }

  @Override
  public void onStart(Intent paramIntent, int paramInt)
  {
    super.onStart(paramIntent, paramInt);
    this.running = true;
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    // The return value, and so the restart behaviour, comes from the base Service implementation.
    return super.onStartCommand(paramIntent, 1, paramInt2);
  }
}
