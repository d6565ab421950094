/*
 * Generates component ids from random UUIDs, each cut down to the last 20 of its 32 hex digits.
 */
package com.zenridor.editor.component.actions;

import java.util.UUID;

public final class ComponentIdGenerator{
    private ComponentIdGenerator(){
    }

    public static synchronized String getId(){
       String uniqueNumber =UUID.randomUUID().toString().replace("-", "").substring(12);
       return uniqueNumber;
    }
}
