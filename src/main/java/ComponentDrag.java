/**
 * Holder of the component marked as the drag target.
 */
class ComponentDrag {
	/**
	 * Starts null, meaning no component has been marked yet.
	 */
	static RtInterface targetComponent;
}
