// Replacement of the Yunva voice SDK (not served here): the listener of its events.
package com.yunva.im.sdk.lib.event;

public interface MessageEventListener {
    void handleMessageEvent(MessageEvent event);
}
