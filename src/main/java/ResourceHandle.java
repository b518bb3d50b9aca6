/**
 * Pairs a resource id with the node that owns it; when the handle is garbage-collected, its
 * finalizer asks the owner to release that id.
 */
final class ResourceHandle
{
	private ResourceNode	owner;

	int resourceId;

	static float[] matrix = new float[16];
	static OutgoingPacket OBJECT_CLICK3_PACKET = new OutgoingPacket(18, 7);

	static int finalizeCount;
	static int finalizedCount;

	public static void clearStatics(int a)
	{
		if (a != -3109)
		{
			ResourceHandle.clearStatics(-63);
		}
		ResourceHandle.OBJECT_CLICK3_PACKET = null;
		ResourceHandle.matrix = null;
	}

	ResourceHandle(ResourceNode owner, int a, int resourceId)
	{
		this.resourceId = resourceId;
		this.owner = owner;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		// Release runs before the superclass finalizer and before the count is raised.
		this.owner.release(1, resourceId);
		ResourceHandle.finalizedCount++;

		super.finalize();
	}
}
