package export.base.adapters.internal;

import axl.records.IndexedLabel;

public interface IClippedMultiplayerAdapter extends Adapter{


    /**
     * The lowercase constant names are what name() and valueOf() use, so renaming one changes
     * those strings.
     */
    public static enum multiplayerInternalMessages{
         login,questions,newMatchWithRandom,myMatches,logout,ping,createQuestion, respondToQuestion
    }




    public IndexedLabel getLabel();



}
