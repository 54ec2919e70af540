/*
 * Turns slide-state messages into SlideStateListener calls on the handler's thread for its
 * MySlideViewDoorAbove owner.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class SlideViewHandler extends Handler{
	final MySlideViewDoorAbove owner;
	SlideViewHandler(MySlideViewDoorAbove context){
		owner = context;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 100: slide state changed, arg1 holds the new state
		case 100:
			// Only a change from the owner's pendingAction is reported, so repeats of the same
			// state notify once. States 1 to 4 map to open start, open end, close start and close
			// end. Other values only update pendingAction.
			if(owner.pendingAction!=message.arg1){
				owner.pendingAction=message.arg1;
				switch (message.arg1) {
				case 1:
					if(owner.listener!=null){
						owner.listener.onOpenStart();
					}
					CalendarUtils.logMessage("显示开始........");
					
					break;
				case 2:
					if(owner.listener!=null){
						owner.listener.onOpenEnd();
					}
					CalendarUtils.logMessage("显示完成........");
					break;
				case 3:
					if(owner.listener!=null){
						owner.listener.onCloseStart();
					}
					CalendarUtils.logMessage("关闭开始........");
					break;
				case 4:
					if(owner.listener!=null){
						owner.listener.onCloseEnd();
					}
					CalendarUtils.logMessage("关闭完成........");
					break;

				default:
					break;
				}
			}
			break;
		// Message 1 only writes a log line.
		case 1:
			CalendarUtils.logMessage("。。。。。。。。。。。。。。。。");
			break;

		default:
			break;
		}
	}
	
}
