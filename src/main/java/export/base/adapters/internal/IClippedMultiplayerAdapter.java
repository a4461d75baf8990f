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

    /**
     * System property with the address the requests are posted to: the game's web server, or its
     * stand-in on this machine. ActionNetworkQuery posts to the same address.
     */
    public static final String SERVER_URL_SETTING = "clipped.multiplayer.url";
    public static final String SERVER_URL_DEFAULT = "http://127.0.0.1:8090/libgdx_resolver/multiplayer.php";

    /**
     * Posts the message with the payload's fields to the server; the answer goes to the handler.
     */
    public void send(multiplayerInternalMessages action, Object payload, HttpResponseHandler handler);



}
