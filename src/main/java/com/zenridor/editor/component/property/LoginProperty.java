/*
 * Holds a single public static group key set to ComponentConstants.ANIMATION_SET.
 */
package com.zenridor.editor.component.property;

import com.zenridor.editor.component.ComponentConstants;

/**
 * Login property
 */
public class LoginProperty {

    public static String groupKey = ComponentConstants.ANIMATION_SET;



}
