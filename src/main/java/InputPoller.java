/**
 * Texts of the ignore list, item options and loading messages.
 */
class InputPoller {
	// The chat messages of ItemDefinitionLoader.addIgnore: a full list, a name already ignored
	// (name + suffix), a name on the friends list (prefix + name + end), and one's own name.
	static LocalizedText ignoreListFullText = new LocalizedText("The ignore list is full.");
	static LocalizedText alreadyIgnoredPrefix = new LocalizedText("Cannot ignore ");
	/**
	 * Starts with a space, as it follows the name directly.
	 */
	static LocalizedText alreadyIgnoredSuffix = new LocalizedText(" is already on the ignore list.");
	/**
	 * Starts with a colon, as it follows the name directly.
	 */
	static LocalizedText alreadyIgnoredEnd = new LocalizedText(": the name is on the friends list.");
	static LocalizedText cannotIgnoreSelf = new LocalizedText("Cannot ignore yourself.");
	// The default item options and the members-item label: ItemDefinitionLoader reads them when
	// it is made, so they must be here from the start.
	static LocalizedText inventoryOptionLabel = new LocalizedText("Drop");
	static LocalizedText groundOptionLabel = new LocalizedText("Take");
	static LocalizedText membersObjectText = new LocalizedText("Members object");
	// Drawn by RegionLoader over "(100%)" once every map region has loaded.
	static LocalizedText loadingText = new LocalizedText("Loading map regions");
	// Drawn in the world map view's loading bar (StatusOverlay.drawStatus).
	static LocalizedText loadingMessage = new LocalizedText("Loading world map");
	// ParticleRenderer.sendPlayerInteraction shows it before the name no local player has.
	static LocalizedText poller = new LocalizedText("No player found named ");
	// RandomBrickOperation.drawHoverTooltip puts it after the count of the menu's other options.
	static LocalizedText moreOptionsText = new LocalizedText(" more options");

	/**
	 * Called by Js5Client.renderFrame while RefreshCounter.emptyIndex is set, after the priority
	 * count is set back to 0. It keeps no per-frame state, so it clears nothing.
	 */
	static final void reset(boolean check) {
	}
}
