/*
 * Maps each message kind to the NetBeans notification constant that MessageUtil.show passes to its
 * dialog.
 */
package com.zenridor.core.exceptions;

import org.openide.NotifyDescriptor;

/**
 * The kind of a message shown to the user.
 */
public enum MessageType {
    INFO(NotifyDescriptor.INFORMATION_MESSAGE);

    private final int notifyType;

    MessageType(int notifyType) {
        this.notifyType = notifyType;
    }

    int getNotifyType() {
        return notifyType;
    }
}
