/*
 * Callback taking a point, a brush item and two flags.
 */
package game.stages;

import axl.editor.brushes._BrushItem;

public interface BrushListener {
	void onExecute (float x, float y, _BrushItem item, boolean primary, boolean secondary);
}
