package com.zenvira.android;

/**
 * Told of the conversation (as JSON) when the developer's replies arrive.
 */
public interface MobileAgentFeedbackListener {
    void onFeedbackReply(String json);
}
