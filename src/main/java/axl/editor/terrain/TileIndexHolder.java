package axl.editor.terrain;

/**
 * Box2D body user data carrying the index of the terrain cell that owns the body.
 */
public final class TileIndexHolder {
    public int tileIndex;

    public TileIndexHolder(int tileIndex) {
        this.tileIndex = tileIndex;
    }
}
