/**
 * A texture that can be bound to the current texture unit and given a filter mode.
 */
interface BindableTexture {
	/**
	 * Binds to whichever unit is current, so select the unit first.
	 */
	void bind(byte check);

	// Sets the filter: BlendModesAlt.blendAlt (linear) or BlendModes.blendNormal (nearest).
	void setBlendMode(byte check, FilterMode mode);
}
