/*
 * Provides a light source whose scale and position can be reset, plus two static helpers that
 * share call counters. drawProgressBar paints a centred loading bar and status text into a lazily
 * created back buffer at viewport size, then copies it to the canvas. If buffered drawing throws,
 * it redraws the same layout directly on the canvas graphics. loadPacketEntries reads every file
 * of a named archive group into a TileX of values and keys, and can leave out entries flagged
 * hidden.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

final class ScalableLightSource extends LightSource {

	static int drawCount;

	/**
	 * Any code other than 87 also clears the shared modeHolder.
	 */
	@Override
	final void setScale(float scale,byte code) {
		opacityCount++;
		this.scale = scale;
		
		if(code != 87 ) {
			modeHolder = null;
		}
	}

	static ModeHolder modeHolder = new ModeHolder();
	static int loadCount;
	static int opacityCount;
	static OutgoingPacket INTERFACE_ON_PLAYER = new OutgoingPacket(72, 11);
	static OutgoingPacket ACTION_BUTTON_1_PACKET = new OutgoingPacket(82, 8);
	static int boundsCount;
	static int progressDrawCount;

	/**
	 * Any flag other than 4671 first calls resetStatics, which nulls both packets and modeHolder;
	 * the position is still stored.
	 */
	@Override
	final void setPosition(int x,int flag,int y, int extent) {
		cX = x;
		
		if(flag != 4671) {
			resetStatics(105);
		}
		
		boundsCount++;
		cY = y;
		this.extent = extent;
	}

	ScalableLightSource(int xPos,int angle,int yPos,int awsXY,int maxIntensity,float scale) {
		super(xPos,angle,yPos,awsXY,maxIntensity,scale);
	}
	
	
	public static void resetStatics(int code) {
		INTERFACE_ON_PLAYER = null;
		modeHolder = null;
		ACTION_BUTTON_1_PACKET = null;
		
		if(code >= -85) {
			INTERFACE_ON_PLAYER = null;
		}
	}

	static final void drawProgressBar(String taskDescription, Color barOutlineColour, Color barFillColour, int ignored, Color textColour,int taskCompletion) {
		progressDrawCount++;
		try {
			Graphics graphics = CanvasHolder.canvas.getGraphics();
			if (LoadingResources.progressFont == null)
				LoadingResources.progressFont = new Font("Helvetica", 1, 13);

			if (barFillColour == null)
				barFillColour = new Color(140, 17, 17);

			// may divide by zero; the outer catch then only repaints the canvas
			int startPos = -35 / ((61 - ignored) / 39);

			if (barOutlineColour == null)
				barOutlineColour = new Color(140, 17, 17);

			if (textColour == null)
				textColour = new Color(255, 255, 255);

			// The fill area is 300 px wide at 3 px per percent, so taskCompletion runs from 0 to
			// 100. For example, 50 gives 150 px of fill.
			int boxWidth = 3 * 100 + 3;
			try {
				if (ResizeHelper.backBuffer == null)
					ResizeHelper.backBuffer = CanvasHolder.canvas
							.createImage(ViewportSize.width,
									FileOnDisk.canvasHeight);
				Graphics buffered = ResizeHelper.backBuffer.getGraphics();
				buffered.setColor(Color.black);
				buffered.fillRect(0, 0, ViewportSize.width,
						FileOnDisk.canvasHeight);

				// A drawRect of width 303 covers 304 px, so subtracting 152 centres it. A width of
				// 765 gives xPos 230.
				int xPos = ViewportSize.width / 2 - 152;
				// 37 / 2 is 18 in integer division, which matches the -18 used by the fallback
				// drawing.
				int yPos = FileOnDisk.canvasHeight / 2 - 37 / 2;
				buffered.setColor(barOutlineColour);
				buffered.drawRect(xPos, yPos, boxWidth, 33);
				buffered.setColor(barFillColour);
				buffered.fillRect(2 + xPos, 2 + yPos, 3 * taskCompletion, 30);
				buffered.setColor(Color.black);
				// This black inner rectangle leaves a 1 px gap between the outline and the fill.
				buffered.drawRect(xPos + 1, 1 + yPos, 3 * 100 + 1,
						30 + 1);
				// Blacks out the unfilled part, from the end of the fill to the 300 px mark.
				buffered.fillRect(xPos + (2 + 3 * taskCompletion),
						yPos + 2, 3 * 100 - 3 * taskCompletion,
						30);
				buffered.setFont(LoadingResources.progressFont);
				buffered.setColor(textColour);
				// Centres the text by estimating 6 px per character. A 10-character description
				// starts (304 - 60) / 2 = 122 px right of xPos.
				buffered.drawString(taskDescription,
						(-(6 * taskDescription.length()) + (3 * 100 + 4))
								/ 2 + xPos, 22 + yPos);

				// The status message sits 26 px above the vertical centre and is centred with the
				// same 6 px estimate.
				if (LoadingStatus.message != null) {
					buffered.setFont(LoadingResources.progressFont);
					buffered.setColor(textColour);
					buffered.drawString(
							LoadingStatus.message,
							ViewportSize.width / 2
									- LoadingStatus.message
											.length() * 6 / 2,
							FileOnDisk.canvasHeight / 2 - 26);
				}

				graphics.drawImage(ResizeHelper.backBuffer, 0, 0, null);
			} catch (Exception unexpected) {
				// Reached when the buffer or its graphics fail. It draws the identical layout
				// straight onto the canvas.
				graphics.setColor(Color.black);
				graphics.fillRect(0, 0, ViewportSize.width,
						FileOnDisk.canvasHeight);

				int xPos = ViewportSize.width / 2 - 152;
				int yPos = FileOnDisk.canvasHeight / 2 + (-18);
				graphics.setColor(barOutlineColour);
				graphics.drawRect(xPos, yPos, boxWidth, 33);
				graphics.setColor(barFillColour);
				graphics.fillRect(xPos + 2, 2 + yPos, taskCompletion * 3, 30);
				graphics.setColor(Color.black);
				graphics.drawRect(xPos + 1, 1 + yPos, 3 * 100 + 1, 31);
				graphics.fillRect(xPos + 2 + taskCompletion * 3, yPos + 2, -(taskCompletion * 3) + 3 * 100,
						30);
				graphics.setFont(LoadingResources.progressFont);
				graphics.setColor(textColour);

				if (LoadingStatus.message != null) {
					graphics.setFont(LoadingResources.progressFont);
					graphics.setColor(textColour);
					graphics.drawString(LoadingStatus.message,
							ViewportSize.width / 2 + -(6 * LoadingStatus.message.length() / 2),
							-26 + FileOnDisk.canvasHeight / 2);
				}

				graphics.drawString(taskDescription, xPos - -((304 + -(6 * taskDescription.length())) / 2), 22 + yPos);
			}
		} catch (Exception unexpected) {
			// Any failure, including getGraphics or the startPos division, ends with a repaint
			// request.
			CanvasHolder.canvas.repaint();
		}
	}

	static final TileX loadPacketEntries(String fileName,int packetId,boolean includeHidden, Js5 archive) {
		loadCount++;
		// A group id of -1, tested as ~groupId == 0, means there is no such group and gives an
		// empty TileX.
		int groupId = archive.getGroupId(packetId, fileName);

		// no such group
		if (~groupId == 0)
			return new TileX(0);

		int[] fileIds = archive.getFileIds((byte) 23, groupId);
		// Sized for every file. count drops once for each hidden entry skipped, so the trailing
		// array slots stay unused.
		TileX packetEntries = new TileX(fileIds.length);

		// index walks fileIds while currentEntry fills the output. For three files with the middle
		// one hidden, count falls to 2 and index ends at 3, so every file is read.
		for (int currentEntry = 0,index = 0; packetEntries.count > currentEntry; index++) {
			// Each file holds an int value, an unsigned short key and an unsigned byte hide flag,
			// read in that order.
			Packet packet = new Packet(archive.getFile(groupId, fileIds[index], 0));
			int packetValue = packet.readInt(false);
			int interfaceKey = packet.readUShort((byte) -54);
			int shouldHide = packet.readUByte(107);

			// Only a flag of exactly 1 counts as hidden; all other values are kept.
			if (!includeHidden && shouldHide == 1) {
				packetEntries.count--;
				continue;
			}

			packetEntries.values[currentEntry] = packetValue;
			packetEntries.keys[currentEntry++] = interfaceKey;
		}
		return packetEntries;
	}
	
	

}
