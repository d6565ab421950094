/*
 * Sets an action's label, tooltip and small icon once, at construction, from two subclass hooks.
 */
package com.zenridor.common.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base of the application's plain actions: name, tooltip and icon come from the subclass.
 */
public abstract class AbstractLWEBasicAction extends AbstractAction {

   protected AbstractLWEBasicAction() {
      // These overrides run from this constructor, before the subclass's own fields are set, so
      // they must not read those fields.
      String displayName = getDisplayName();
      putValue(Action.NAME, displayName);
      putValue(Action.SHORT_DESCRIPTION, displayName);
      putValue(Action.SMALL_ICON, getIcon());
   }

   protected abstract String getDisplayName();

   protected abstract Icon getIcon();
}
