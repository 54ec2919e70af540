package cn.ralvitor.ecalendar.service;

import android.os.Handler;

/** MyService's handler on the main thread; AutoLocateTask runs on it. */
class MyServiceHandler extends Handler
{
  final MyService service;

  MyServiceHandler(MyService service)
  {
    this.service = service;
  }
}
