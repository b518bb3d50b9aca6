class GlTexture2Sub3 {
	/**
	 * Lets every active particle emitter group of the scene process its emitters on the toolkit.
	 * Only check 117 does anything.
	 */
	static final void updateFlaggedEntries(byte check, Canvas2D canvas) {
		if (check == 117) {
			for (EmitterGroup group = (EmitterGroup) EmitterGroups.list.getFirst((byte) -53); group != null; group = (EmitterGroup) EmitterGroups.list.getNext(-18176)) {
				if (group.active)
					group.processEmitters(canvas);
			}
		}
	}
}
