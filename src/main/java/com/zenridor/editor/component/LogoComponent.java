/*
 * Base for widgets bound to a named tag, carrying tag name, block address and block format
 * properties. The constructor first calls a hook that subclasses override to add their own
 * properties, then sets localized or placeholder values and defaults and registers the tag and
 * address in the property map.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;

public abstract class LogoComponent extends Component implements ILogoComponent {
   protected String tagId;
   protected Double vm;
   protected LogoBindingProperty.TagName tagName = new LogoBindingProperty.TagName(this);
   protected TextStyleProperty.BlockAddress blockAddress = new TextStyleProperty.BlockAddress(this, true);
   protected AnalogFormatProperty.BlockFormatProperty blockFormat = new AnalogFormatProperty.BlockFormatProperty(this, true);

   protected LogoComponent(String name) {
      super(name);
      // This class's field initializers have run by now, but a subclass's have not, so an override
      // may only assign subclass fields that carry no initializer.
      this.preAddProperties();
      this.blockAddress.setValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
      this.blockAddress.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
      this.tagName.setValue(TagSelectPropertyEditor.DEFAULT_TAG);
      this.tagName.setDefaultValue(TagSelectPropertyEditor.DEFAULT_TAG);
      this.properties.put(this.tagName.getId(), this.tagName);
      this.properties.put(this.blockAddress.getId(), this.blockAddress);
   }

   protected void preAddProperties() {
   }

   @Override
   public LogoBindingProperty.TagName getTagName() {
      return this.tagName;
   }

   @Override
   public void refreshTagName() {
      // A tag still at the placeholder value is left alone; only a chosen tag name is passed to
      // updateVariable.
      if (!this.tagName.getValue().toString().equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
         this.tagName.updateVariable(this.tagName.getValue().toString());
      }

   }

   @Override
   public String[] getModeTypes() {
      return new String[]{"read", "read/write"};
   }

   @Override
   public abstract Component createNewInstance();

   @Override
   public boolean isAllowedToPaste(BasicScene scene) {
      // Pasting is allowed only into an edit scene whose data object is not named "login"; every
      // other scene type refuses.
      if (scene instanceof EditScene) {
         return !"login".equals(scene.getDataObject().getName());
      } else {
         return false;
      }
   }
}
