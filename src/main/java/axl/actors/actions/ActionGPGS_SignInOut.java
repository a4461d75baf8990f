/*
 * Timed action listed under the Deprecated group; its update does nothing and end only calls the
 * base class, so it has no effect of its own.
 */
package axl.actors.actions;

public class ActionGPGS_SignInOut extends TimedAction {

    @Override
    protected void update(float delta) {
    }

    @Override
    public String getGroupName() {
        return "Deprecated";
    }

    @Override
    protected void end() {
        super.end();
    }

}
