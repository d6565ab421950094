package com.zenridor.comm.transfer.lfsclient.extension;

/**
 * Signals that an Invalid Password Exception has been detected.
 */
public class InvalidPasswordException extends Exception
{

    /**
     * Carries no message or cause; only its type tells the case.
     */
    public InvalidPasswordException()
    {
        super();
    }
};
