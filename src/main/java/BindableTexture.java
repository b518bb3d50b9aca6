/**
 * A texture that can be bound to the current texture unit and given a filter mode.
 */
interface BindableTexture {
	void bind(byte check);

	void setFilterMode(byte check, FilterMode mode);
}
