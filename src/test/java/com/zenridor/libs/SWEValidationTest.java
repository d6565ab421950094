package com.zenridor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The block address rules that bindings and the tag table rest on.
 */
public class SWEValidationTest {

    @Test
    public void bitAddressesFollowTheAreaAndItsRange() {
        // Leading space and lower case are accepted. V20479.7 is accepted while V20480.0 is not,
        // and a bit index of 8 fails, so bits run from 0 to 7.
        assertTrue(SWEValidation.validateAddressWithBitFormat(" v20479.7", true));
        assertFalse(SWEValidation.validateAddressWithBitFormat("V20480.0", true));
        assertFalse(SWEValidation.validateAddressWithBitFormat("V2.8", true));
        // inputs and special memory only where the mode allows them
        assertFalse(SWEValidation.validateAddressWithBitFormat("I1.0", true));
        assertTrue(SWEValidation.validateAddressWithBitFormat("SM10.3", false));
    }

    @Test
    public void wordAndFloatingAddressesFollowTheirWidth() {
        // A word starting at 20478 passes but one at 20479 fails, matching two bytes that must end
        // by byte 20479; VD20476 passes the same way for four bytes.
        assertTrue(SWEValidation.validateAddressWithWordFormat("VW20478", true));
        assertFalse(SWEValidation.validateAddressWithWordFormat("VW20479", true));
        assertFalse(SWEValidation.validateAddressWithWordFormat("AQW5", true));
        // A word address needs the W width letter, and a floating one refuses a bit part such as
        // ".0".
        assertFalse(SWEValidation.validateAddressWithWordFormat("V10", true));
        assertTrue(SWEValidation.validateAddressWithFloatingFormat("VD20476", true));
        assertFalse(SWEValidation.validateAddressWithFloatingFormat("VD4.0", true));
    }

    @Test
    public void addressesAreNormalised() {
        // vw02 needs refactoring for its lower case and leading zero, while V0.1 is already in
        // normal form.
        assertTrue(SWEValidation.isAddressNeedRefactor("vw02"));
        assertFalse(SWEValidation.isAddressNeedRefactor("V0.1"));
        assertEquals("VW2", SWEValidation.refactorAddress("vw02"));
        assertEquals("M0.3", SWEValidation.refactorAddress("m000.3"));
    }
}
