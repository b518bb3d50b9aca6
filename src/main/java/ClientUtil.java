import java.io.IOException;
import java.net.Socket;

final class ClientUtil {
	static int rotationValueCalls;
	static ResizeHelper resizeHelper = new ResizeHelper(5);
	static int reservedValue = 0;

	static final void clearTileCache(int z, int x, int y) {
		ViewportOffset offset = TileGrid.tiles[z][x][y];
		if (offset != null) {
			if (offset.wall != null) {
				offset.wall = null;
			}
			if (offset.secondaryWall != null)
				offset.secondaryWall = null;
		}
	}

	static final String[] splitString(int code, String text, char calledChar) {
		splitStringCalls++;
		// There is one more piece than separators. "a,b," gives ["a", "b", ""].
		int count = StringTools.countChar(text, -128, calledChar);
		String[] strings = new String[count + 1];
		if (code != -19028)
			return null;
		int index = 0;
		int start = 0;
		for (int n = 0; n < count; n++) {
			int end;
			for (end = start; text.charAt(end) != calledChar; end++) {
				/* empty */
			}
			strings[index++] = text.substring(start, end);
			start = end + 1;
		}
		// Whatever follows the last separator is the final piece, and it may be empty.
		strings[count] = text.substring(start);
		return strings;
	}

	static int splitStringCalls;
	static int sendMovePacketCalls;

	final static void sendMovePacket(int zPos, int xPos, int mode, byte alteredLastPos) {
		if (mode == 0) {
			WalkCounters.modeZeroCount++;
			RenderCommand.sendPacket(1, ModeZeroPackets.modeZeroPacket);
		}
		sendMovePacketCalls++;
		if (alteredLastPos > -82)
			sendMovePacket(-3, 116, 127, (byte) -90);
		if (mode == 1) {
			ParserProviderImpl.initCount++;
			RenderCommand.sendPacket(1, ModeOnePackets.modeOnePacket);
		}
		OutgoingBuffer.packet.writeByte128(-64, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
		// The two minuses add region_z, so the packet carries absolute coordinates.
		OutgoingBuffer.packet.writeShortLE(true, zPos - -FileOnDisk.region_z);
		OutgoingBuffer.packet.writeShort128(89, xPos + NewsItem.region_x);
		LastWalk.x = xPos;
		WalkFlags.pending = false;
		WalkDestination.z = zPos;
		ActionSender.sendAction(31050);
	}

	public static void clearCache(int i) {
		if (i == -4)
			resizeHelper = null;
	}

	static final int rotationValue(byte check, int type, int rotation) {
		rotationValueCalls++;
		// This divides by zero, and so throws, unless check is 34 or below or 110 or above.
		int dummy = -51 / ((check - 72) / 38);
		if (type != 1 && type != 3) {
			// The mask keeps the index in 0..3, so a rotation of 5 reads index 1.
			return DefaultRotations.values[rotation & 3];
		}
		return OddTypeRotations.values[rotation & 3];
	}

	static int drawShapeCalls;

	final static void drawShape(int color, int iStartX, int type, int iOffsetY, int width, int height, int iOffsetX, int iStartY) {
		if (type != 1)
			resizeHelper = null;
		drawShapeCalls++;
		if (iStartX == width) {
			Canvas2D.drawRound(height, width, iStartY, iOffsetY, iOffsetX, 15006, color);
		} else if (RasterLeftBound.spareValue <= height - width && RasterRightBound.levelCount >= height + width && iOffsetX - iStartX >= ClipBounds.clipTop && iOffsetX + iStartX <= AppletShell.clipBottom) {
			// the whole shape lies inside the clip bounds
			ShapeRenderer.drawInside(width, iStartX, iOffsetX, iOffsetY, 0, height, color, iStartY);
		} else {
			ItemCollector.drawPartial(671906817, iStartX, iStartY, iOffsetX, color, iOffsetY, height, width);
		}
	}

	final static void updateLobbyLogin(byte b) {
		updateLobbyLoginCalls++;
		if (Checksum.lobbyStage != 0) {
			try {
				LobbyTimeout.ticks++;
				// Each call counts one tick. Past 2000 ticks the attempt is dropped, and after two
				// retries the login gives up with marker -5.
				if (LobbyTimeout.ticks > 2000) {
					if (CanvasSlot.lobbyConnection != null) {
						CanvasSlot.lobbyConnection.setPosition(-48);
						CanvasSlot.lobbyConnection = null;
					}
					if (LobbyRetry.attempts >= 2) {
						Checksum.lobbyStage = 0;
						AnimatedModelBuilder.unusedMarker = -5;
						return;
					}
					ChatBox.lobby_server.toggleFlags((byte) 47);
					LobbyTimeout.ticks = 0;
					Checksum.lobbyStage = 1;
					LobbyRetry.attempts++;
				}
				// Stages run in order in one call, so a stage that finishes falls through to the
				// next one straight away.
				if (Checksum.lobbyStage == 1) {
					ScaleTable.pendingRequest = ChatBox.lobby_server.createRequest(43594, SignalEffectNode.signlink);
					Checksum.lobbyStage = 2;
				}
				if (Checksum.lobbyStage == 2) {
					// Status 2 is turned into an IOException so that a failed open takes the same
					// retry path as a read error.
					if (ScaleTable.pendingRequest.status == 2)
						throw new IOException();
					// Any status but 1 means the socket is still pending, so try again on the next
					// call.
					if (ScaleTable.pendingRequest.status != 1)
						return;
					CanvasSlot.lobbyConnection = (ClientCursor.createConnection((Socket) ScaleTable.pendingRequest.result, 7500, (byte) -74));
					ScaleTable.pendingRequest = null;
					CanvasSlot.lobbyConnection.writeBytes(OutgoingBuffer.packet.data, false, OutgoingBuffer.packet.position, 0);
					Checksum.lobbyStage = 4;
				}
				if (Checksum.lobbyStage == 4) {
					if (!CanvasSlot.lobbyConnection.tryFill((byte) 118, 1))
						return;
					CanvasSlot.lobbyConnection.readInto(1, 0, (byte) -84, InboundBuffer.packetStream.data);
					// The mask reads the byte as 0..255. Only 21 goes on, and any other code is
					// kept as the marker.
					int response = 0xff & InboundBuffer.packetStream.data[0];
					if (response != 21) {
						Checksum.lobbyStage = 0;
						AnimatedModelBuilder.unusedMarker = response;
						CanvasSlot.lobbyConnection.setPosition(-115);
						CanvasSlot.lobbyConnection = null;
						return;
					}
					Checksum.lobbyStage = 5;
				}
				if (Checksum.lobbyStage == 5) {
					if (!CanvasSlot.lobbyConnection.tryFill((byte) 118, 1))
						return;
					CanvasSlot.lobbyConnection.readInto(1, 0, (byte) -80, InboundBuffer.packetStream.data);
					Checksum.lobbyStage = 6;
					// The count byte is unsigned, so there can be up to 255 names.
					StringChecker.names = (new String[InboundBuffer.packetStream.data[0] & 0xff]);
				}
				if (Checksum.lobbyStage == 6) {
					// each name arrives as an 8 byte base37 hash
					if (CanvasSlot.lobbyConnection.tryFill((byte) 118, StringChecker.names.length * 8)) {
						// The position is reset so readLong starts at the first name.
						InboundBuffer.packetStream.position = 0;
						CanvasSlot.lobbyConnection.readInto(8 * StringChecker.names.length, 0, (byte) -117, InboundBuffer.packetStream.data);
						for (int index = 0; index < StringChecker.names.length; index++)
							StringChecker.names[index] = (Base37StringHash.decode(InboundBuffer.packetStream.readLong(true), (byte) -128));
						Checksum.lobbyStage = 0;
						AnimatedModelBuilder.unusedMarker = 21;
						CanvasSlot.lobbyConnection.setPosition(105);
						CanvasSlot.lobbyConnection = null;
						return;
					}
					return;
				}
			} catch (IOException ioexception) {
				if (CanvasSlot.lobbyConnection != null) {
					CanvasSlot.lobbyConnection.setPosition(-121);
					CanvasSlot.lobbyConnection = null;
				}
				// A read or connect failure retries the same way as a timeout, but gives up with
				// -4.
				if (LobbyRetry.attempts >= 2) {
					AnimatedModelBuilder.unusedMarker = -4;
					Checksum.lobbyStage = 0;
				} else {
					ChatBox.lobby_server.toggleFlags((byte) -101);
					LobbyRetry.attempts++;
					Checksum.lobbyStage = 1;
					LobbyTimeout.ticks = 0;
				}
			}
			if (b >= -124) {
				splitString(49, null, 'P');
			}
		}
	}

	static int updateLobbyLoginCalls;

	/**
	 * a | b.
	 */
	static final int bitOr(int a, int b) {
		return a | b;
	}

	/**
	 * The component with the packed id (group << 16 | child), or null when its group is not
	 * loaded.
	 */
	static final RtInterface getInterface(int id, int check) {
		int group = id >>> 16;
		int child = id & 0xffff;
		if (FriendChatState.interfaceGroups[group] == null)
			return null;
		return FriendChatState.interfaceGroups[group][child];
	}
}
