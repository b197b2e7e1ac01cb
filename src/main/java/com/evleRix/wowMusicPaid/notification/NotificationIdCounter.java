/*
 * Gives each new instance a fresh id: the constructor copies nextId into the shared currentId and
 * then advances nextId.
 */
package com.evleRix.wowMusicPaid.notification;

public class NotificationIdCounter {

    protected static int nextId    = 1;
    protected static int currentId = 0;

    public NotificationIdCounter() {
        currentId = nextId;
        nextId++;
    }
}
