package com.zenridor.comm.transfer.dipmgr;

/**
 * A failure that the user has already been told of.
 */
public class ExceptionAlreadyHandledException extends Exception {
}
