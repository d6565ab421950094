/*
 * Checked exception thrown when the project's file list holds an entry that could not be resolved.
 */
package com.zenridor.comm.transfer.implement;

public class InvalidProjectException extends java.lang.Exception {

}
