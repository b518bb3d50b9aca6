/**
 * Holds four clip values A to D plus the inherited plane and offsets. Each draw variant scales C
 * and B by one size argument and D and A by the other, shifting right by 12 as 4.12 fixed point,
 * and passes the results to a clip, clip-render or fill routine. Static helpers reset several
 * client subsystems to start values and store an object id and count in a keyed inventory, growing
 * its slot arrays as needed.
 */
final class RenderCommandClip extends RenderCommand {

	private int clipD;
	private int clipC;
	private int clipB;
	private int clipA;

	static int inventoryCount;

	RenderCommandClip(int valueC, int valueD, int valueB, int valueA, int pagePitch, int offsetX, int offsetY) {
		super(pagePitch, offsetX, offsetY);
		this.clipA = valueA;
		this.clipB = valueB;
		this.clipC = valueC;
		this.clipD = valueD;
	}

	static final void resetState(int spareCounterA, int buttonHotkeys) {
		LocModelBuilder.ready = false;
		IndexBuffer.audioState = 1;
		RendererHolder.activeIndex = 0;
		resetCount++;
		GroupIdHolder.unusedCounterB = -1;
		TrackSource.archive = null;
		VolumeSettings.fadeRate = buttonHotkeys;
		CallTracker.callCount = -1;
	}

	static int resetCount;

	@Override
	final void drawRegion(int width, boolean orthogonal, int height) {
		regionCount++;
		int scaledC = (width * clipC) >> 12;
		int scaledB = (width * clipB) >> 12;
		if (!orthogonal)
			lastValue = -54;
		int scaledD = (clipD * height) >> 12;
		int scaledA = (clipA * height) >> 12;
		MenuSettings.applyClip(plane, 8191, scaledA, scaledD, scaledB, scaledC);
	}

	static int regionCount;

	static int lastValue = 0;

	@Override
	final void drawScaled(int orthogonal, int height, boolean flag) {
		scaleCount++;
		int scaleC = (height * clipC) >> 12;
		// The flag writes 67 into clipA itself, so this draw and every later one use 67 rather
		// than the constructed value.
		if (flag)
			clipA = 67;
		int scaleB = (height * clipB) >> 12;
		int scaleD = (orthogonal * clipD) >> 12;
		int scaleA = (clipA * orthogonal) >> 12;
		ClipRenderer.renderClip(scaleA, offsetX, scaleB, scaleC, offsetY,
				scaleD, true);
	}

	static int scaleCount;

	@Override
	final void drawFlipped(int check, int scaleX, int scaleY) {
		flipCount++;
		int scaleC = (clipC * scaleX) >> 12;
		int scaleB = (clipB * scaleX) >> 12;
		// The nested call passes -97, which fails this test, so recursion stops after one level
		// and the fill is issued by both the nested and the outer call.
		if (check >= -96)
			drawFlipped(-97, -60, 37);
		int scaleD = (clipD * scaleY) >> 12;
		int scaleA = (clipA * scaleY) >> 12;
		FillRenderer.fillClippedRect((byte) 126, plane, scaleC, scaleD,
				offsetX, scaleB, scaleA, offsetY);
	}

	static final void setInventorySlot(int objectId, int slot,
			boolean clearValues, byte expected, int count, int id) {
		inventoryCount++;
		// the flag is merged into the int key before it is widened to long
		long invHash = (id | (clearValues ? Integer.MIN_VALUE : 0));
		// Setting bit 31 makes the int negative, so widening sign-extends it and flagged keys
		// become negative longs, apart from non-negative unflagged ids.
		ClientInventory inventory = ((ClientInventory) CharTables.inventories
				.get(-17305, invHash));
		if (inventory == null) {
			inventory = new ClientInventory();
			CharTables.inventories.put(invHash, 1, inventory);
		}

		int ratio = -28 / ((expected - 17) / 56);
		// Grows both arrays to slot + 1, copies the old entries and marks the gap as empty with -1
		// and 0. For example, length 3 and slot 5 give length 6, with slots 3 and 4 set to -1 and
		// 0 and slot 5 filled below.
		if (inventory.slot_obj_id.length <= slot) {
			int[] tmp1 = new int[slot + 1];
			int[] tmp2 = new int[slot + 1];
			for (int index = 0; index < inventory.slot_obj_id.length; index++) {
				tmp1[index] = inventory.slot_obj_id[index];
				tmp2[index] = inventory.stackCounts[index];
			}
			for (int i = inventory.slot_obj_id.length; i < slot; i++) {
				tmp1[i] = -1;
				tmp2[i] = 0;
			}
			inventory.slot_obj_id = tmp1;
			inventory.stackCounts = tmp2;
		}

		inventory.slot_obj_id[slot] = objectId;
		inventory.stackCounts[slot] = count;
	}

	static int flipCount;
}
