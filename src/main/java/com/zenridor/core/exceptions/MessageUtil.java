/*
 * Static helpers for messages. show opens a NetBeans notification dialog typed by MessageType,
 * while error and info only write to the "MessageUtil" logger, at SEVERE or INFO, with the
 * throwable attached.
 */
package com.zenridor.core.exceptions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Messages to the user and to the log.
 */
public final class MessageUtil {

    private static final Logger LOG = Logger.getLogger("MessageUtil");

    private MessageUtil() {
    }

    public static void show(String msg, MessageType type) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, type.getNotifyType()));
    }

    public static void error(String msg, Throwable t) {
        LOG.log(Level.SEVERE, msg, t);
    }

    public static void info(String msg, Throwable t) {
        LOG.log(Level.INFO, msg, t);
    }
}
