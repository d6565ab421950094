/*
 * Serves one static lookup as the global action context. select replaces all of its content, so
 * each call drops the previous selection, and a call with no arguments clears it. Because the
 * content is static, a selection lasts across tests until it is replaced.
 */
package com.zenridor.test;

import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The platform's selection as a test sets it: what the editor finds in the global action context,
 * such as the project of the page being edited.
 */
public final class Selection implements ContextGlobalProvider {

    private static final InstanceContent CONTENT = new InstanceContent();
    private static final Lookup LOOKUP = new AbstractLookup(CONTENT);

    @Override
    public Lookup createGlobalContext() {
        return LOOKUP;
    }

    /** Selects these objects alone. */
    public static void select(Object... objects) {
        CONTENT.set(java.util.Arrays.asList(objects), null);
    }
}
