/*
 * Writes entries to the logger named "SWE" as the message, a space and the value, formatted by the
 * logger.
 */
package com.zenridor.libs;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application log: each entry goes to the platform log (messages.log) as "message value".
 */
public final class SWELog {

	private static final Logger LOG = Logger.getLogger("SWE");

	private SWELog() {
	}

	public static void log(String message, Level level, String value) {
		LOG.log(level, "{0} {1}", new Object[] { message, value });
	}
}
