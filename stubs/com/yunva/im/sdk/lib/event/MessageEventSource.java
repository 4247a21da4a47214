// Replacement of the Yunva voice SDK (not served here): the listeners of each event code.
package com.yunva.im.sdk.lib.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageEventSource {
    private static final MessageEventSource singleton = new MessageEventSource();
    private final Map<Integer, Set<MessageEventListener>> listeners = new HashMap<Integer, Set<MessageEventListener>>();

    public static MessageEventSource getSingleton() {
        return singleton;
    }

    public synchronized void addLinstener(Integer code, MessageEventListener listener) {
        if (!listeners.containsKey(code)) {
            listeners.put(code, new LinkedHashSet<MessageEventListener>());
        }
        listeners.get(code).add(listener);
    }

    public synchronized void removeLinstener(MessageEventListener listener) {
        for (Set<MessageEventListener> set : listeners.values()) {
            set.remove(listener);
        }
    }

    public synchronized void removeLinstener(Integer code, MessageEventListener listener) {
        if (listeners.containsKey(code)) {
            listeners.get(code).remove(listener);
        }
    }

    /** Hands the event to the listeners registered for its code now. */
    public void dispatch(int code, RespInfo respInfo) {
        List<MessageEventListener> targets;
        synchronized (this) {
            Set<MessageEventListener> set = listeners.get(code);
            targets = set == null ? new ArrayList<MessageEventListener>() : new ArrayList<MessageEventListener>(set);
        }
        for (MessageEventListener listener : targets) {
            listener.handleMessageEvent(new MessageEvent(code, respInfo));
        }
    }
}
