/*
 * Checked exception that carries an integer error code alongside a fixed localized message about
 * broken communication.
 */
package com.zenridor.comm.transfer;

import com.zenridor.common.LWEI18N;

public class TransmissionFailedException extends Exception {

    public static final int ERROR_INEDITING_STATE = 246;
    public static final int ERROR_READ_TIMEOUT = 244;

    protected int errorCode = 0;

    /**
     * Every instance gets the same message whatever the code; the code can be read back only
     * through getError.
     */
    public TransmissionFailedException(int error) {
        super(LWEI18N.getInstance().getProperty("comm.TransmissionF.communicationOutOfOrder", "Communication with product is out of order"));
        this.errorCode = error;
    }

    public int getError() {
        return errorCode;
    }

   
}
