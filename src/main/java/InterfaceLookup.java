class InterfaceLookup {
	/**
	 * The component with the packed id, or with slot other than -1 its child in that slot; null
	 * when either is not there.
	 */
	static final RtInterface getInterfaceChild(int check, int ifHash, int slot) {
		RtInterface component = ClientUtil.getInterface(ifHash, 108);
		if (slot == -1)
			return component;
		if (component == null || component.children == null || slot < 0 || slot >= component.children.length)
			return null;
		return component.children[slot];
	}
}
