package com.zenridor.common.unittest;

/**
 * Common unit test base.
 */
public abstract class AbstractUdwUnitTest {

	public static final String UNIT_TEST_PROP_KEY = "isInUnitTesting";
	public static final String UNIT_TEST_PROP_VALUE = "true";

	/**
	 * Set the "isInUnitTesting" property for all UDWD unit tests.
	 */
	public AbstractUdwUnitTest() {
		// Set per instance, before any test in a subclass runs; it remains set in the JVM
		// afterwards.
		System.setProperty(UNIT_TEST_PROP_KEY, UNIT_TEST_PROP_VALUE);
	}

}
