package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.common.AccountInfo;

/**
 * Automatic location for MyService, run on its handler after the given delay. The located city
 * is kept in AccountInfo (city code and name) for the weather, whose code is not part of the app,
 * so while auto location is on the task only holds that store for it.
 */
class AutoLocateTask implements Runnable
{
  final MyService service;

  AutoLocateTask(MyService service)
  {
    this.service = service;
  }

  /** A later start replaces a pending one. */
  void start(long delayMillis)
  {
    this.service.handler.removeCallbacks(this);
    this.service.handler.postDelayed(this, delayMillis);
  }

  @Override
  public void run()
  {
    this.service.locationHelper = this.service.locationEnabled ? AccountInfo.getInstance(this.service) : null;
  }
}
