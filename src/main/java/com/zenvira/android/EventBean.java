/*
 * Holds one recorded event: its MobileAgentDBHelper event type, a timestamp and its JSON body. It
 * is read through getters, though the JSON field is also reachable directly inside the package.
 */
package com.zenvira.android;

import org.json.JSONObject;

public class EventBean {
    private MobileAgentDBHelper.EventType eventType;
    private long timeStamp;
    JSONObject eventJsonObject;

    public EventBean(MobileAgentDBHelper.EventType eventType,long timeStamp,
                     JSONObject event){
        this.eventType = eventType;
        this.timeStamp = timeStamp;
        this.eventJsonObject = event;
    }

    public JSONObject getEventJsonObject() {
        return eventJsonObject;
    }

    public MobileAgentDBHelper.EventType getEventType() {
        return eventType;
    }

    public long getTimeStamp(){
        return timeStamp;
    }

}
