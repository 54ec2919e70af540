/*
 * Handles FlipWeekView messages: message 2 loads the week after and then the week before the
 * owner's current date, and other codes are ignored.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新UI Handler
 * 
 */
class RefreshHandler extends Handler {
	final FlipWeekView owner;
	RefreshHandler(FlipWeekView f){
		this.owner = f;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch (msg.what){
		case 2:
			owner.loadNextWeek(owner.year, owner.month, owner.day);
			owner.loadPrevWeek(owner.year, owner.month, owner.day);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
