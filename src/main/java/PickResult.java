/**
 * The screen boxes of the models an entity was drawn with, one box per model as left, top, right
 * and bottom, filled in by the toolkit so that clicks can be tested against them. The scene
 * queues it (NpcMoveDecoder.nodeQueue) with the entity drawn (source), its plane (baseX) and its
 * tile x (baseY) and z (scratchInt).
 */
final class PickResult extends EffectNodeSub7 {
	ScreenBounds[] pickBoxes;
	VisibilityFlags source;
	int baseY;
	int scratchInt;

	PickResult(int modelCount) {
		pickBoxes = new ScreenBounds[modelCount];
		for (int i = 0; i < modelCount; i++)
			pickBoxes[i] = new ScreenBounds();
	}
}
