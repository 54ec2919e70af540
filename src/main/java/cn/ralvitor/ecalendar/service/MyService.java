/*
 * Background service with no binding. On creation it registers one ScreenReceiver for screen-on,
 * screen-off, time-changed and an auto-location toggle broadcast, then starts an AutoLocateTask
 * with a delay argument of 100. The receiver stays registered until onDestroy, which unregisters
 * it and clears running. onStart sets running back to true on each start request.
 */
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

  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means clients cannot bind; the service runs only when started.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.created = true;

    // One receiver is registered under four separate filters; the single unregisterReceiver in
    // onDestroy removes all four registrations.
    this.screenReceiver = new ScreenReceiver(this);
    IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    IntentFilter autoLocationFilter = new IntentFilter("cn.ralvitor.ecalendar.huawei_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
    IntentFilter timeSetFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);

    registerReceiver(this.screenReceiver, screenOnFilter);
    registerReceiver(this.screenReceiver, screenOffFilter);
    registerReceiver(this.screenReceiver, autoLocationFilter);
    registerReceiver(this.screenReceiver, timeSetFilter);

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

    this.running = false;
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    this.running = true;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // The base implementation forwards to onStart, so each start command also sets running to
    // true.
    return super.onStartCommand(intent, 1, startId);
  }
}
