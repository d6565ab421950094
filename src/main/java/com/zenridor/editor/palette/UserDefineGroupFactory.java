/*
 * Palette leaf factory for the user-defined group, filled from a UserDefineComponentFactory.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.UserDefineComponentFactory;

public class UserDefineGroupFactory extends PaletteComponentFactory {

    public UserDefineGroupFactory() {
        super(USER_DEFINE_GROUP);
        componentFactoryObj = new UserDefineComponentFactory();
    }

}
