/*
 * Substitutes {key} placeholders in text with values from the current level context, and builds a
 * table listing the available placeholders. Both methods walk every constant of the nested enum.
 * Only contextLevelFilename has a substitution: the current level's source filename, or the fixed
 * text noLevelContext when there is no level.
 */
package game.core;

import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.Arrays;
import java.util.List;

/**
 * Replaces {key} placeholders in texts with their context values
 *
 */
public final class ReplacementProcessor{

  public static String replaceContextKeys(String text){
    // A null input becomes an empty string and blank text is returned unchanged, so this method
    // never returns null.
    if (text == null){
      text = "";
    }
    
    if (text.trim().length() == 0){
      return text;
    }
    
    List<replacementKeys> keys = Arrays.asList(replacementKeys.values());
    String new_text = ""+text;

    for (Object o : keys){
      String key = o.toString();
      
      if (o == replacementKeys.contextLevelFilename){
        if (ScreenScenarioManager.getCurrentLevel() != null){
          // For example, with a current level whose file is a.json, "Level {contextLevelFilename}"
          // becomes "Level a.json". Every occurrence in the text is replaced.
          new_text = new_text.replace("{" + key + "}", ScreenScenarioManager.getCurrentLevel().fileSource.getFilename());
        }else{
          new_text = new_text.replace("{" + key + "}", "noLevelContext");
        }
      }
      
    }
        
    return new_text;
  }
  
  public static Table createReplacementTable(Skin skin){
    Table info_table = new Table(skin);
    
    List<replacementKeys> keys = Arrays.asList(replacementKeys.values());

    for (Object o : keys){
      String key = o.toString();
      info_table.row();
      info_table.add("Replacement ").padRight(5);
      // Each placeholder is put in a TextField, one row per enum constant, with its braces
      // included.
      TextField label = new TextField("{" + key + "}",skin);
      info_table.add(label);
    }
    
    return info_table;
  }
  
  enum replacementKeys{
    contextLevelFilename(0);

    replacementKeys(int value){}
  }
  
}
