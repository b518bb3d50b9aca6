/*
 * Builds transformed models from a cache keyed by id, and hands action events to the signlink's
 * event queue.
 */
import java.awt.event.ActionEvent;

final class CameraPackets
{
	static int postEventCount;
	static RtInterface interfaceRef = null;
	/**
	 * Half a tile's diagonal, set by AppletHolder.initTerrain.
	 */
	static int viewRadius;
	static int getModelCount;
	static IncomingPacket RESET_CAMERA_PACKET = new IncomingPacket(115, 2);
	public static void reset(int dummy)
	{
		RESET_CAMERA_PACKET = null;
		interfaceRef = null;
		if (dummy <= 7)
			reset(111);
	}
	/**
	 * On a cache miss the data comes from ByteDecoder.modelArchive, returning null if absent; data
	 * older than version 13 is upgraded before the model is built and cached. The transforms then
	 * work on what copy returns, not the cached instance, and each of ry, rx, rz and y is applied
	 * only when non-zero.
	 */
	final static RenderModel getModel(Canvas2D g, int rz, int ry, int y, int dummy, int id, int rx)
	{
		getModelCount++;
		long key = id;
		RenderModel model = (RenderModel) CacheGroupA.modelCache.get((byte) -98, key);
		//得到模型
		int size = 2055;
		if (model == null)
		{
			ModelData modelData = EntityOverlayRenderer.loadOverlayArchive(false, 0, ByteDecoder.modelArchive, id);	
			if (modelData == null)
				return null;
			if (modelData.version < 13)
				modelData.upgradeFormat((byte) 63, 2);
			model = g.createModel(modelData,
					size,
					Locale.ambientLight,
					64,
					768);
			CacheGroupA.modelCache.put(model, key, (byte) -102);
		}
		if (dummy != 2639)
			getModel(null, -16, -31, 10, -70, -35, -30);
		model = model.copy((byte) 2, size, true);
		if (ry != 0)
			model.I(ry);
		if (rx != 0)
			model.AA(rx);
		if (rz != 0)
			model.v(rz);
		if (y != 0)
			model.m(0, y, 0);
		return model;
	}
	final static void postActionEvent(Object object, SignLink signlink, boolean dummy)
	{
		postEventCount++;
		if (signlink.eventQueue != null)
		{
			if (!dummy)
				RESET_CAMERA_PACKET = null;
			int attempts = 0;
			// Waits for the queue to drain but stops after 50 sleeps; the event, id 1001
			// (ACTION_PERFORMED), is then posted and any exception is ignored.
			while (attempts < 50 && signlink.eventQueue.peekEvent() != null)
			{
				IntegerNode.sleep(118,1L);
				attempts++;
			}
			try
			{
				if (object != null)
					signlink.eventQueue.postEvent(new ActionEvent(object, 1001, "dummy"));
			}
			catch (Exception exception)
			{
				/* empty */
			}
		}
	}
}
