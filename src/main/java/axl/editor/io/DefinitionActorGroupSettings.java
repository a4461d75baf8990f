/*
 * Holds two flags for a group actor and adds a checkbox for each to the editor table, below the
 * shared definition UI. Culling of children is on by default and transform is off by default.
 */
package axl.editor.io;

import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionActorGroupSettings extends _SharedDefinition
{
	public boolean is_culling;
	public DefinitionActorGroupSettings()
	{
		is_culling = true;
	}
	
	@Override
	public void onCreateUI(Table table, Skin skin, boolean is_root)
	{
		super.onCreateUI(table, skin, is_root);
		
		new CheckBoxProperty(table, skin, "Cull children") {
			@Override
			public void onSetValue(boolean is_culling)
			{
				// The parameter shadows the field, so the qualified outer reference is what writes
				// the setting; getValue has no such parameter and reads the field.
				DefinitionActorGroupSettings.this.is_culling = is_culling;
			}
			
			@Override
			public boolean getValue()
			{
				return is_culling;
			}
		};
		
		new CheckBoxProperty(table, skin, "Transform") {
			@Override
			public void onSetValue(boolean is_transform)
			{
				DefinitionActorGroupSettings.this.is_transform = is_transform;
			}
			
			@Override
			public boolean getValue()
			{
				return is_transform;
			}
		};

	}
	
	public   boolean is_transform;

}
