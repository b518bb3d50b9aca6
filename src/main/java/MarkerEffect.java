/**
 * Marker node with position, size and style fields, plus two static helpers. setDisplayState
 * writes the load text and spare value into shared state and, only for reserved 48, also sets the
 * load percentage and loader count. drawMarkers projects each type-2 label and draws its sprite at
 * renderX minus 12 and plane minus 28 when the projected x is non-negative and the timer is in the
 * first half of a 20-tick cycle.
 */
class MarkerEffect extends LinkedEffect {
	static int currentSlot = -1;
	int markerX;
	static int markerCount;
	int markerY;
	int markerWidth;
	int markerHeight;
	byte markerStyle = (byte) 5;
	static int drawCalls;
	int lastX;
	boolean dirty;
	static int setCalls;
	int timeout;

	static final void setDisplayState(byte reserved, int spare, int spare2, int loadPercentage, int loadText) {
		ErrorUtilities.loadText = loadText;
		DisplayState.spare = spare2;
		if (reserved == 48) {
			Camera.loadPercentage = loadPercentage;
			setCalls++;
			BillboardDefinitionLoader.loadCount = spare;
		}
	}

	static final void drawMarkers(int plane, int viewWidth, int renderX, int nonMinimapCompensation, int renderZ,
			int fogColour, int viewHeight) {
		LabelRenderer[] renderers = LabelList.labels;
		for (int i = 0; renderers.length > i; i++) {
			LabelRenderer renderer = renderers[i];
			if (renderer != null && 2 == renderer.type) {
				Renderer.projectPoint(fogColour, renderer.x, 113, viewWidth >> 1, renderer.y,
						2 * renderer.radius, renderZ, viewHeight >> 1, renderer.z);
				// only draw when projected on screen, blinking every 10 ticks
				if (~ScreenCoords.screenPos[0] < 0 && Timer.timer % 20 < 10)
					MenuSettings.labelSprites[renderer.spriteId].draw(
							ScreenCoords.screenPos[0] + renderX + -12,
							ScreenCoords.screenPos[1] + -28 + plane);
			}
		}
		if (nonMinimapCompensation != -12)
			drawMarkers(71, -89, -57, -12, 70, 69, -92);
		drawCalls++;
	}

	public MarkerEffect() {
		/* empty */
	}
}
