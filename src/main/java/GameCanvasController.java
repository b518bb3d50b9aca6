/**
 * Loads one image file from a Js5 archive, decodes it and draws it stretched over the client area,
 * and also holds static helpers that turn user input into outgoing packets. As a LoadingElement,
 * isLoaded reports whether the file is cached, load decodes it into surface and draws it once, and
 * refresh redraws it at the current size. load must run before any refresh call with a true flag,
 * because until then surface is null. sendTextAction writes a text packet into
 * OutgoingBuffer.packet. processMenuAction takes a chosen MenuEntry, picks a branch by its option
 * id, and may set the shared click-cross globals, bump a per-action counter, write an opcode and
 * fields, and start a walk.
 */
final class GameCanvasController implements LoadingElement {
	/**
	 * Supplies the fileId that both isLoaded and load pass to resourceArchive.
	 */
	private ArchiveFileRef archiveRef;
	/**
	 * Both the cache check in isLoaded and the file bytes in load come from this archive.
	 */
	private Js5 resourceArchive;
	/**
	 * Null until load assigns the decoded image; refresh reads it only when its flag is true.
	 */
	private ScreenImage surface;
	/**
	 * Each counter below is raised by one at the start of its method, so it counts calls,
	 * including the nested calls made by refresh and createPacket.
	 */
	static int textActionCount;
	/**
	 * Set to -58 by isLoaded when its adp argument is 18 or less; flagResetValue is set to -88 the
	 * same way by hasModifierFlag when check is not 2.
	 */
	static int pendingResetValue;
	static int flagResetValue = 0;
	static int loadCount;
	static int resizeCount;
	static int cacheCheckCount;
	static int packetCount;
	static int menuActionCount;
	static int flagCheckCount;

	/**
	 * Runs once when the class is loaded; the NamedId built here is not stored in any field.
	 */
	static
	{
		new NamedId("", 73);
	}

	/**
	 * Returns the archive's cached state for archiveRef.fileId as is, so it stays false until that
	 * file is cached. The adp test only changes pendingResetValue and has no effect on the result.
	 */
	@Override
	public final boolean isLoaded(byte adp) {
		if (adp <= 18) {
			pendingResetValue = -58;
		}
		cacheCheckCount++;
		boolean bool = resourceArchive.is_file_cached(-82, archiveRef.fileId);
		return bool;
	}

	/**
	 * Reports whether bit 0x800 (2048) is set in flags, and ignores adp. For example, flags 84 is
	 * 0x54, which lacks that bit, so the result is false; flags 0x801 gives true.
	 */
	static final boolean hasModifierFlag(int flags, int check, int adp) {
		if (check != 2) {
			flagResetValue = -88;
		}
		flagCheckCount++;
		if ((0x800 & flags) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Decodes the archive file into surface, then draws it with a single refresh call.
	 */
	@Override
	public final void load(int adp) {
		// The divisor (41 - adp) / 54 is zero for every adp from -12 to 94, so any adp in that
		// range makes this line throw ArithmeticException before the counter or the image is
		// touched. For example, adp 95 gives -54 / 54 = -1 and passes.
		int guard = 67 % ((41 - adp) / 54);
		loadCount++;
		// The image is decoded before the first resize, because refresh dereferences surface
		// when its flag is true.
		surface = ImageDecoder.decode(resourceArchive.getFile(archiveRef.fileId, (byte) -53), true);
		// 8444 is the one adp that skips the nested refresh call.
		refresh(8444, true);
	}

	/**
	 * Draws surface only when bool is true. Any adp other than 8444 adds one nested call with a
	 * false flag, so such a call raises resizeCount by 2 and draws at most once.
	 */
	@Override
	public final void refresh(int adp, boolean bool) {
		resizeCount++;
		if (bool) {
			// Each side is the larger of the client size and its minimum. For example, a width of
			// 700 with minWidth 765 draws 765 wide, while a height of 600 with a minimum of 503
			// keeps 600.
			int i = ClientSize.client_width >= ViewportSize.minWidth ? ClientSize.client_width : ViewportSize.minWidth;
			int i_8_ = ClientSizeHolder.client_height >= FileOnDisk.minHeight ? ClientSizeHolder.client_height : FileOnDisk.minHeight;
			surface.drawScaled(0, 0, i, i_8_);
		}
		// Only adp 8444 returns without calling refresh again.
		if (adp != 8444) {
			refresh(8444, false);
		}
	}

	/**
	 * Does not load anything; isLoaded and load read the file later through these two references.
	 */
	GameCanvasController(Js5 resourceArchive, ArchiveFileRef archiveRef) {
		this.resourceArchive = resourceArchive;
		this.archiveRef = archiveRef;
	}

	/**
	 * Writes a text message packet, but only while TextSession.entries is non-null; otherwise it
	 * only counts the call.
	 */
	static final void sendTextAction(int mode, String string) {
		textActionCount++;
		// The result of this call is discarded. It still raises flagCheckCount and sets
		// flagResetValue to -88, because -117 is not 2.
		if (mode >= -61) {
			hasModifierFlag(84, -117, -86);
		}
		if (TextSession.entries != null) {
			IntegerNode.textMessageCount++;
			RenderCommand.sendPacket(1, TextMessageProt.TEXT_MESSAGE_PACKET);
			// The encoded length is written before the string, so its size comes ahead of its
			// bytes in the packet.
			OutgoingBuffer.packet.writeByte((byte) -94, TextEncoding.getEncodedLength(string, 117));
			OutgoingBuffer.packet.writeString(-128, string);
		}
	}

	/**
	 * Builds a Packet from data and counts it; the Packet is not kept.
	 */
	static final void createPacket(byte[] data, byte mode) {
		// A mode below 2 first recurses once with mode 41, which is at least 2 and so stops the
		// recursion. A call with mode -19 therefore constructs two Packets and adds 2 to
		// packetCount.
		if (mode < 2) {
			createPacket(null, (byte) 41);
		}
		new Packet(data);
		packetCount++;
	}

	/**
	 * Acts on one menu entry. Several option ids may each send a packet, but the option is a
	 * single value, so in practice at most one branch matches. mouseX and mouseY only place the
	 * click cross, and flag is passed (inverted in many calls) to some writers and also triggers
	 * createPacket near the end.
	 */
	static final void processMenuAction(int mouseX, boolean flag, int mouseY, MenuEntry menuNode) {
		menuActionCount++;
		// A null entry, or the entry that is MenuHolder.menuEntries.head, changes nothing except
		// menuActionCount.
		if (menuNode != null && MenuHolder.menuEntries.head != menuNode) {
			int localX = menuNode.priority;
			int localY = menuNode.targetIndex;
			int option = menuNode.targetSlot;
			// The cast keeps only the low 32 bits of time. For example, time 0x0000000700000003
			// gives arg 3, while key >>> 32 later gives 7.
			int arg = (int) menuNode.time;
			// strip the 2000 offset from the action id
			if (option >= 2000) {
				// The offset is subtracted once only. For example, 2045 becomes 45 and is handled
				// as option 45, and 4000 becomes 2000, which matches no branch.
				option -= 2000;
			}
			// the upper 32 bits of the key carry the object id
			long key = menuNode.time;
			if (option == 22) {
				// arg indexes the local player array; an empty slot makes this option do nothing,
				// not even set the cross.
				PlayerEntity player = PlayerList.localPlayerEntities[arg];
				if (player != null) {
					PlayerOption1Counter.playerOption1Count++;
					ClickMarker.crossType = 2;
					CrossTimer.crossCycle = 0;
					CrossCoordX.crossX = mouseX;
					CrossCoordY.crossY = mouseY;
					RenderCommand.sendPacket(1, PlayerOption1Prot.PLAYER_OPTION1_PACKET);
					// Each branch writes its fields in a fixed order and encoding (plain, 128, LE,
					// C and so on), and the packet's layout depends on that exact sequence.
					// Reordering these calls or swapping a writer changes the bytes sent. The 1 or
					// 0 byte reflects keyboard.isKeyPressed(50, 82) at the moment of the click.
					OutgoingBuffer.packet.write128Byte(269307178, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
					OutgoingBuffer.packet.writeShort128(103, arg);
					// Starts a walk toward the player's first path entry, pathX[0] and pathZ[0],
					// using getSize for both dimensions.
					PathWalker.walkTo(player.getSize((byte) -123), player.getSize((byte) -122), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
				}
			}
			// These options run their scripts (SpawnManager.queueMessageByType), with no cross, counter or packet here.
			if (option == 1003 || option == 1001 || option == 1010 || option == 1006 || option == 1011) {
				SpawnManager.queueMessageByType((byte) 121, localX, option, arg);
			}
			if (option == 16) {
				PlayerEntity player = PlayerList.localPlayerEntities[arg];
				if (player != null) {
					CrossCoordX.crossX = mouseX;
					CrossTimer.crossCycle = 0;
					CrossCoordY.crossY = mouseY;
					PlayerAction16Counter.playerAction16Count++;
					ClickMarker.crossType = 2;
					RenderCommand.sendPacket(1, PlayerActionProt.PLAYER_ACTION_16_PACKET);
					OutgoingBuffer.packet.writeShortLE128(arg, true);
					OutgoingBuffer.packet.writeByteC((byte) -105, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					PathWalker.walkTo(player.getSize((byte) -124), player.getSize((byte) -122), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
				}
			}
			if (option == 48) {
				PlayerEntity player = PlayerList.localPlayerEntities[arg];
				if (player != null) {
					PlayerOption4Counter.playerOption4Count++;
					CrossCoordY.crossY = mouseY;
					CrossTimer.crossCycle = 0;
					CrossCoordX.crossX = mouseX;
					ClickMarker.crossType = 2;
					RenderCommand.sendPacket(1, PlayerOption4Prot.PLAYER_OPTION_4_PACKET);
					OutgoingBuffer.packet.writeByteC((byte) -127, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
					OutgoingBuffer.packet.writeShort128(122, arg);
					PathWalker.walkTo(player.getSize((byte) -121), player.getSize((byte) -128), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
				}
			}
			if (option == 15) {
				PlayerEntity player = PlayerList.localPlayerEntities[arg];
				if (player != null) {
					CrossCoordX.crossX = mouseX;
					CrossTimer.crossCycle = 0;
					CrossCoordY.crossY = mouseY;
					ClickMarker.crossType = 2;
					PlayerAction15Counter.playerAction15Count++;
					RenderCommand.sendPacket(1, PlayerMenuProt.PLAYER_ACTION_15_PACKET);
					OutgoingBuffer.packet.writeByte((byte) -107, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeShortLE(true, arg);
					PathWalker.walkTo(player.getSize((byte) -120), player.getSize((byte) -119), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
				}
			}
			// Ground-item branches send absolute coordinates but walk with local ones. For
			// example, NewsItem.region_x 3200 plus localX 22 is sent as 3222, while walkToTile
			// still gets 22.
			if (option == 4) {
				CrossCoordY.crossY = mouseY;
				GroundItem4Counter.groundItem4Count++;
				CrossTimer.crossCycle = 0;
				ClickMarker.crossType = 2;
				CrossCoordX.crossX = mouseX;
				RenderCommand.sendPacket(1, GroundItemProt.GROUND_ITEM_ACTION_4_PACKET);
				OutgoingBuffer.packet.writeShortLE(true, NewsItem.region_x + localX);
				OutgoingBuffer.packet.writeShortLE(true, arg);
				OutgoingBuffer.packet.write128Byte(269307178, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
				OutgoingBuffer.packet.writeShort128(110, FileOnDisk.region_z + localY);
				TileWalker.walkToTile(localX, localY, 1);
			}
			if (option == 1008) {
				CrossCoordY.crossY = mouseY;
				CrossCoordX.crossX = mouseX;
				ObjectClick5Counter.objectClick5Count++;
				CrossTimer.crossCycle = 0;
				ClickMarker.crossType = 2;
				RenderCommand.sendPacket(1, LayerRenderer.OBJECT_CLICK5_PACKET);
				OutgoingBuffer.packet.write128Byte(269307178, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
				OutgoingBuffer.packet.writeShort(-2045573048, FileOnDisk.region_z + localY);
				OutgoingBuffer.packet.writeShort128(91, localX + NewsItem.region_x);
				// The mask clears the sign bit of the high half. For example, a key whose upper 32
				// bits are 0x80001234 sends 0x1234.
				OutgoingBuffer.packet.writeShortLE(true, 0x7fffffff & (int) (key >>> 32));
				// Object branches pass the full 64-bit key, not the masked id, to addLocation
				// along with the local tile.
				SceneTileRenderer.addLocation(localX, localY, key, 10392);
			}
			if (option == 8) {
				CrossCoordY.crossY = mouseY;
				ClickMarker.crossType = 2;
				CrossCoordX.crossX = mouseX;
				GroundItem8Counter.groundItem8Count++;
				CrossTimer.crossCycle = 0;
				RenderCommand.sendPacket(1, GroundItemActionProt.GROUND_ITEM_ACTION_8_PACKET);
				OutgoingBuffer.packet.writeShort(-2045573048, localY + FileOnDisk.region_z);
				// Subtracting a negated region_x is the same as adding it, so this equals localX +
				// NewsItem.region_x.
				OutgoingBuffer.packet.writeShortLE128(localX - -NewsItem.region_x, true);
				OutgoingBuffer.packet.writeByte128(-116, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
				OutgoingBuffer.packet.writeShortLE128(arg, true);
				TileWalker.walkToTile(localX, localY, 1);
			}
			if (option == 9) {
				CrossTimer.crossCycle = 0;
				ActionCounters.groundItem9Count++;
				ClickMarker.crossType = 2;
				CrossCoordY.crossY = mouseY;
				CrossCoordX.crossX = mouseX;
				RenderCommand.sendPacket(1, GroundItemMenuProt.GROUND_ITEM_ACTION_9_PACKET);
				OutgoingBuffer.packet.writeShortLE128(NewsItem.region_x + localX, !flag);
				OutgoingBuffer.packet.writeShortLE(true, arg);
				OutgoingBuffer.packet.writeShortLE(true, localY + FileOnDisk.region_z);
				OutgoingBuffer.packet.writeByteC((byte) -113, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
				TileWalker.walkToTile(localX, localY, 1);
			}
			if (option == 1009) {
				CrossTimer.crossCycle = 0;
				GroundExamineCounter.groundExamineCount++;
				CrossCoordX.crossX = mouseX;
				CrossCoordY.crossY = mouseY;
				ClickMarker.crossType = 2;
				RenderCommand.sendPacket(1, ExamineProts.ITEM_GROUND_EXAMINE_PACKET);
				// Examine sends only arg and does not walk, so no coordinates are needed.
				OutgoingBuffer.packet.writeShort(-2045573048, arg);
			}
			if (option == 13) {
				CrossCoordY.crossY = mouseY;
				ClickMarker.crossType = 2;
				CrossTimer.crossCycle = 0;
				CrossCoordX.crossX = mouseX;
				ObjectClick2Counter.objectClick2Count++;
				RenderCommand.sendPacket(1, ClickHandler.OBJECT_CLICK2_PACKET);
				OutgoingBuffer.packet.writeShortLE(true, localX + NewsItem.region_x);
				OutgoingBuffer.packet.writeShortLE128(0x7fffffff & (int) (key >>> 32), !flag);
				OutgoingBuffer.packet.write128Byte(269307178, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
				OutgoingBuffer.packet.writeShort(-2045573048, localY - -FileOnDisk.region_z);
				SceneTileRenderer.addLocation(localX, localY, key, 10392);
			}
			if (option == 45) {
				ClickMarker.crossType = 2;
				CrossTimer.crossCycle = 0;
				CrossCoordX.crossX = mouseX;
				CrossCoordY.crossY = mouseY;
				ObjectClick1Counter.objectClick1Count++;
				RenderCommand.sendPacket(1, ObjectClick1Prot.OBJECT_CLICK1_PACKET);
				OutgoingBuffer.packet.writeShortLE128((int) (key >>> 32) & 0x7fffffff, true);
				OutgoingBuffer.packet.writeShortLE128(NewsItem.region_x + localX, true);
				OutgoingBuffer.packet.writeByte128(-43, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
				OutgoingBuffer.packet.writeShort128(105, localY + FileOnDisk.region_z);
				SceneTileRenderer.addLocation(localX, localY, key, 10392);
			}
			if (option == 3) {
				CrossCoordY.crossY = mouseY;
				InterfaceOnGroundItemCounter.interfaceOnGroundItemCount++;
				CrossCoordX.crossX = mouseX;
				CrossTimer.crossCycle = 0;
				ClickMarker.crossType = 2;
				RenderCommand.sendPacket(1, InterfaceOnGroundItemProt.INTERFACE_ON_GROUND_ITEM_PACKET);
				OutgoingBuffer.packet.writeShortLE128(arg, true);
				// Interface-on-target packets (3, 18, 44, 51, 58, 10) send the current selection
				// from SelectionHolder, ComponentIndexHolder and RefreshCounter.tileCount. These
				// must already hold the chosen item when this runs.
				OutgoingBuffer.packet.writeShort128(107, SelectionHolder.selectedObjId);
				OutgoingBuffer.packet.writeShort(-2045573048, localY + FileOnDisk.region_z);
				OutgoingBuffer.packet.writeShort(-2045573048, ComponentIndexHolder.componentIndex);
				OutgoingBuffer.packet.writeByte((byte) -127, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
				OutgoingBuffer.packet.writeInt(RefreshCounter.tileCount, (byte) 27);
				OutgoingBuffer.packet.writeShort(-2045573048, localX - -NewsItem.region_x);
				TileWalker.walkToTile(localX, localY, 1);
			}
			if (option == 1007) {
				ClickMarker.crossType = 2;
				CrossCoordY.crossY = mouseY;
				CrossCoordX.crossX = mouseX;
				LocExamineCounter.locExamineCount++;
				CrossTimer.crossCycle = 0;
				RenderCommand.sendPacket(1, TileLocRenderer.OPLOCEXAMINE);
				OutgoingBuffer.packet.writeShort(-2045573048, arg);
			}
			if (option == 50) {
				// While a target component is already set, a further option 50 is ignored.
				if (ComponentDrag.targetComponent == null) {
					OutgoingPackets.markComponent(localY, 0, localX);
					ComponentDrag.targetComponent = TextureLayer.getInterfaceChild(-12025, localY, localX);
					ComponentRedraw.markDirty(ComponentDrag.targetComponent, -53);
				}
			}
			if (option == 59) {
				// NPC branches look up arg in NpcTable; if no node is found, nothing is sent and
				// the cross is left unchanged.
				NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
				if (npcNode != null) {
					NPC npc = (npcNode.npc);
					CrossCoordY.crossY = mouseY;
					CrossTimer.crossCycle = 0;
					NpcClick4Counter.npcClick4Count++;
					ClickMarker.crossType = 2;
					CrossCoordX.crossX = mouseX;
					RenderCommand.sendPacket(1, LocType.NPC_CLICK4_PACKET);
					OutgoingBuffer.packet.writeShort128(93, arg);
					OutgoingBuffer.packet.writeByte128(-90, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
					PathWalker.walkTo(npc.getSize((byte) -119), npc.getSize((byte) -123), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
				}
			}
			// Only option 23 takes this branch; every other option, including those handled above,
			// falls into the else block. As a result, the createPacket call and the two trailing
			// resets at the end are skipped for option 23 alone.
			if (option == 23) {
				// With shift held, this sends the component button action and returns at once,
				// skipping the selection below.
				if (client.shiftIsDown) {
					ParticleList.ifButtonSendX(menuNode.target_text, arg, !flag, localX, localY);
					return;
				}
				RtInterface component = (TextureLayer.getInterfaceChild(-12025, localY, localX));
				if (component != null) {
					SelectionReset.reset(-1);
					LocationFlags settings = client.getInterfaceSettings(component);
					CanvasLayout.setSelectedComponent(20316, settings.flags, settings.getPacked(-1), component);
					// A null verb is replaced with the literal text "Null", so later use of
					// TargetVerb.verb does not see null after this branch.
					TargetVerb.verb = Server.getHiddenUseText(component, (byte) 23);
					// The prefix is the component tooltip followed by a col tag that colours any
					// text appended after it.
					TargetText.prefix = (new StringBuilder().append((component.tooltip)).append("<col=ffffff>").toString());
					if (TargetVerb.verb == null) TargetVerb.verb = "Null";
				}
			} else {
				if (option == 21) {
					// A user with rights above 0 who holds both keys 82 and 81 is teleported to
					// the absolute tile at the player's height_level instead of walking; no packet
					// is built here and no cross is set.
					if ((PlayerRights.rights > 0) && ClientRuntimeException.keyboard.isKeyPressed(50, 82) && ClientRuntimeException.keyboard.isKeyPressed(50, 81)) DebugTeleport.teleport(NpcAnimator.selfPlayer.height_level, localY + FileOnDisk.region_z, (byte) -18, localX + NewsItem.region_x); else {
						ClientUtil.sendMovePacket(localY, localX, arg, (byte) -94);
						// When arg is 1, fixed fields are appended after the move packet and no
						// cross is shown; for any other arg the cross is set with type 1 instead
						// of 2.
						if (arg == 1) {
							OutgoingBuffer.packet.writeByte((byte) -94, -1);
							OutgoingBuffer.packet.writeByte((byte) -124, -1);
							OutgoingBuffer.packet.writeShort(-2045573048, (int) CameraYawState.cameraYaw);
							OutgoingBuffer.packet.writeByte((byte) -109, 57);
							OutgoingBuffer.packet.writeByte((byte) -108, CollisionMap.dateFormatOffset);
							OutgoingBuffer.packet.writeByte((byte) -112, LocModelEntry.nextId);
							OutgoingBuffer.packet.writeByte((byte) -96, 89);
							OutgoingBuffer.packet.writeShort(-2045573048, NpcAnimator.selfPlayer.bound_extents_x);
							OutgoingBuffer.packet.writeShort(-2045573048, NpcAnimator.selfPlayer.bound_extents_z);
							OutgoingBuffer.packet.writeByte((byte) -112, 63);
						} else {
							CrossCoordY.crossY = mouseY;
							CrossTimer.crossCycle = 0;
							ClickMarker.crossType = 1;
							CrossCoordX.crossX = mouseX;
						}
						// Runs for both values of arg, with a 1 by 1 size and the local tile as
						// the goal.
						PathWalker.walkTo(1, 1, true, -4, localX, 0, 0, 0, localY);
					}
				}
				if (option == 46) {
					PlayerEntity player = PlayerList.localPlayerEntities[arg];
					if (player != null) {
						CrossCoordY.crossY = mouseY;
						CrossTimer.crossCycle = 0;
						CrossCoordX.crossX = mouseX;
						ItemDefinition.playerAction46Count++;
						ClickMarker.crossType = 2;
						RenderCommand.sendPacket(1, PlayerInteractProt.PLAYER_ACTION_46_PACKET);
						OutgoingBuffer.packet.writeShortLE128(arg, !flag);
						OutgoingBuffer.packet.writeByte((byte) -88, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						PathWalker.walkTo(player.getSize((byte) -124), player.getSize((byte) -126), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
					}
				}
				if (option == 49) {
					PlayerEntity player = PlayerList.localPlayerEntities[arg];
					if (player != null) {
						ClickMarker.crossType = 2;
						CrossCoordY.crossY = mouseY;
						CrossCoordX.crossX = mouseX;
						PlayerOption2Counter.playerOption2Count++;
						CrossTimer.crossCycle = 0;
						RenderCommand.sendPacket(1, PlayerOption2Prot.PLAYER_OPTION_2_PACKET);
						OutgoingBuffer.packet.writeShortLE(true, arg);
						OutgoingBuffer.packet.writeByte128(-29, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
						PathWalker.walkTo(player.getSize((byte) -127), player.getSize((byte) -119), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
					}
				}
				if (option == 5) {
					RtInterface component = (TextureLayer.getInterfaceChild(-12025, localY, localX));
					if (component != null) {
						// Option 5 only activates the component; it sends no packet here and sets
						// no cross.
						ComponentActions.activate(118, component);
					}
				}
				// The cross is set before the lookup, so it appears even when the NPC no longer
				// exists.
				if (option == 1004) {
					ClickMarker.crossType = 2;
					CrossCoordY.crossY = mouseY;
					CrossCoordX.crossX = mouseX;
					CrossTimer.crossCycle = 0;
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						NPC npc = (npcNode.npc);
						NpcDefinition definition = npc.definition;
						// An NPC with transforms is replaced by the result of getTransformed; if
						// that result is null, no examine packet is sent and the counter is not
						// raised.
						if (definition.transforms != null) definition = definition.getTransformed(Vars.varProvider, 0);
						if (definition != null) {
							RenderCommand.sendPacket(1, ExamineProts.NPC_EXAMINE_PACKET);
							NpcExamineCounter.npcExamineCount++;
							OutgoingBuffer.packet.writeShort(-2045573048, definition.id);
						}
					}
				}
				if (option == 17) {
					CrossTimer.crossCycle = 0;
					CrossCoordX.crossX = mouseX;
					GroundItem17Counter.groundItem17Count++;
					CrossCoordY.crossY = mouseY;
					ClickMarker.crossType = 2;
					RenderCommand.sendPacket(1, GroundItemOptionProt.GROUND_ITEM_ACTION_17_PACKET);
					OutgoingBuffer.packet.writeShort128(109, localX + NewsItem.region_x);
					OutgoingBuffer.packet.writeShort128(75, arg);
					OutgoingBuffer.packet.writeByteC((byte) -123, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeShort128(123, FileOnDisk.region_z + localY);
					TileWalker.walkToTile(localX, localY, 1);
				}
				if (option == 11) {
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						ClickMarker.crossType = 2;
						NPC npc = (npcNode.npc);
						CrossTimer.crossCycle = 0;
						InteractionCounters.npcClick1Count++;
						CrossCoordX.crossX = mouseX;
						CrossCoordY.crossY = mouseY;
						RenderCommand.sendPacket(1, NpcClick1Prot.NPC_CLICK1_PACKET);
						OutgoingBuffer.packet.writeShort(-2045573048, arg);
						OutgoingBuffer.packet.writeByteC((byte) -113, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						PathWalker.walkTo(npc.getSize((byte) -123), npc.getSize((byte) -127), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
					}
				}
				if (option == 18) {
					CrossCoordX.crossX = mouseX;
					CrossCoordY.crossY = mouseY;
					TextMessageProt.interfaceOnObjectCount++;
					ClickMarker.crossType = 2;
					CrossTimer.crossCycle = 0;
					RenderCommand.sendPacket(1, InterfaceOnObjectProt.INTERFACE_ON_OBJECT_PACKET);
					OutgoingBuffer.packet.writeShort128(104, SelectionHolder.selectedObjId);
					OutgoingBuffer.packet.writeByteC((byte) -102, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeIntLE(-106, RefreshCounter.tileCount);
					OutgoingBuffer.packet.writeShort128(96, NewsItem.region_x + localX);
					OutgoingBuffer.packet.writeShortLE(true, ComponentIndexHolder.componentIndex);
					OutgoingBuffer.packet.writeShortLE(true, (int) (key >>> 32) & 0x7fffffff);
					OutgoingBuffer.packet.writeShort(-2045573048, localY - -FileOnDisk.region_z);
					SceneTileRenderer.addLocation(localX, localY, key, 10392);
				}
				if (option == 20) {
					CrossTimer.crossCycle = 0;
					InteractionCounters.objectClick3Count++;
					CrossCoordY.crossY = mouseY;
					ClickMarker.crossType = 2;
					CrossCoordX.crossX = mouseX;
					RenderCommand.sendPacket(1, ResourceHandle.OBJECT_CLICK3_PACKET);
					OutgoingBuffer.packet.writeShortLE(true, localX - -NewsItem.region_x);
					OutgoingBuffer.packet.writeShortLE(true, localY - -FileOnDisk.region_z);
					OutgoingBuffer.packet.write128Byte(269307178, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
					OutgoingBuffer.packet.writeShort128(73, 0x7fffffff & (int) (key >>> 32));
					SceneTileRenderer.addLocation(localX, localY, key, 10392);
				}
				if (option == 47) {
					ClickMarker.crossType = 2;
					CrossTimer.crossCycle = 0;
					CrossCoordX.crossX = mouseX;
					ObjectClick4Counter.objectClick4Count++;
					CrossCoordY.crossY = mouseY;
					RenderCommand.sendPacket(1, SelfPlayer.OBJECT_CLICK4_PACKET);
					OutgoingBuffer.packet.writeShortLE(!flag, localX + NewsItem.region_x);
					OutgoingBuffer.packet.writeShort(-2045573048, (int) (key >>> 32) & 0x7fffffff);
					OutgoingBuffer.packet.writeByteC((byte) -111, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeShort(-2045573048, FileOnDisk.region_z + localY);
					SceneTileRenderer.addLocation(localX, localY, key, 10392);
				}
				if (option == 51) {
					CrossCoordX.crossX = mouseX;
					ClickMarker.crossType = 2;
					CrossTimer.crossCycle = 0;
					ZoneProt.interfaceOnPlayerCount++;
					CrossCoordY.crossY = mouseY;
					RenderCommand.sendPacket(1, ScalableLightSource.INTERFACE_ON_PLAYER);
					// Option 51 shares the packet and counter with option 10 but writes the local
					// player's own index instead of arg, and does not walk.
					OutgoingBuffer.packet.writeShort(-2045573048, ComponentIndexHolder.componentIndex);
					OutgoingBuffer.packet.writeIntV1(8388607, RefreshCounter.tileCount);
					OutgoingBuffer.packet.writeShort(-2045573048, NpcAnimator.selfPlayer.index);
					OutgoingBuffer.packet.writeByte128(-99, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeShort(-2045573048, SelectionHolder.selectedObjId);
				}
				if (option == 30) {
					PlayerEntity player = PlayerList.localPlayerEntities[arg];
					if (player != null) {
						NpcClick2Prot.playerOption3Count++;
						ClickMarker.crossType = 2;
						CrossCoordX.crossX = mouseX;
						CrossCoordY.crossY = mouseY;
						CrossTimer.crossCycle = 0;
						RenderCommand.sendPacket(1, PlayerOption3Prot.PLAYER_OPTION3_PACKET);
						OutgoingBuffer.packet.writeByteC((byte) -126, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						OutgoingBuffer.packet.writeShort(-2045573048, arg);
						PathWalker.walkTo(player.getSize((byte) -120), player.getSize((byte) -127), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
					}
				}
				if (option == 58) {
					CrossTimer.crossCycle = 0;
					InterfaceOnGroundCounter.interfaceOnGroundCount++;
					// This interface-on-ground action uses cross type 1, the walk style, and then
					// walks to the clicked tile.
					ClickMarker.crossType = 1;
					CrossCoordX.crossX = mouseX;
					CrossCoordY.crossY = mouseY;
					RenderCommand.sendPacket(1, ClickMarker.INTERFACE_ON_GROUND_PACKET);
					OutgoingBuffer.packet.writeShort(-2045573048, ComponentIndexHolder.componentIndex);
					OutgoingBuffer.packet.writeInt(RefreshCounter.tileCount, (byte) 27);
					OutgoingBuffer.packet.writeShortLE128(SelectionHolder.selectedObjId, true);
					OutgoingBuffer.packet.writeShort128(126, NewsItem.region_x - -localX);
					OutgoingBuffer.packet.writeShort128(119, localY + FileOnDisk.region_z);
					PathWalker.walkTo(1, 1, true, -4, localX, 0, 0, 0, localY);
				}
				if (option == 44) {
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						NPC npc = (npcNode.npc);
						ClickMarker.crossType = 2;
						CrossTimer.crossCycle = 0;
						CrossCoordY.crossY = mouseY;
						GameWorld.interfaceOnNpcCount++;
						CrossCoordX.crossX = mouseX;
						RenderCommand.sendPacket(1, SceneTileRenderer.INTERFACE_ON_NPC);
						OutgoingBuffer.packet.writeShort128(73, ComponentIndexHolder.componentIndex);
						OutgoingBuffer.packet.writeShortLE(!flag, SelectionHolder.selectedObjId);
						OutgoingBuffer.packet.writeIntV2(!flag, RefreshCounter.tileCount);
						OutgoingBuffer.packet.writeByteC((byte) -107, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						OutgoingBuffer.packet.writeShort(-2045573048, arg);
						PathWalker.walkTo(npc.getSize((byte) -119), npc.getSize((byte) -125), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
					}
				}
				if (option == 57) {
					ClickMarker.crossType = 2;
					CrossCoordY.crossY = mouseY;
					CrossCoordX.crossX = mouseX;
					ItemTakeCounter.itemTakeCount++;
					CrossTimer.crossCycle = 0;
					RenderCommand.sendPacket(1, ItemTakeProt.ITEM_TAKE_PACKET);
					OutgoingBuffer.packet.writeByte((byte) -110, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
					OutgoingBuffer.packet.writeShort(-2045573048, localY - -FileOnDisk.region_z);
					OutgoingBuffer.packet.writeShort(-2045573048, arg);
					OutgoingBuffer.packet.writeShortLE128(localX - -NewsItem.region_x, !flag);
					TileWalker.walkToTile(localX, localY, 1);
				}
				// Options 60 and 1012 send the component button action whether or not shift is
				// held.
				if (option == 60 || option == 1012) ParticleList.ifButtonSendX(menuNode.target_text, arg, !flag, localX, localY);
				if (option == 2) {
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						CrossTimer.crossCycle = 0;
						CrossCoordX.crossX = mouseX;
						ActionCounters.npcClick2Count++;
						NPC npc = (npcNode.npc);
						ClickMarker.crossType = 2;
						CrossCoordY.crossY = mouseY;
						RenderCommand.sendPacket(1, NpcClick2Prot.NPC_CLICK2_PACKET);
						OutgoingBuffer.packet.writeShortLE128(arg, true);
						OutgoingBuffer.packet.writeByteC((byte) -107, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						PathWalker.walkTo(npc.getSize((byte) -120), npc.getSize((byte) -128), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
					}
				}
				// Runs for every option except 23 whenever flag is true; mode -19 is below 2, so
				// this adds 2 to packetCount. It sits between the option 2 and option 19 checks,
				// so it happens before those branches in the same call.
				if (flag) createPacket(null, (byte) -19);
				if (option == 19) {
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						Mob.attackNpcCount++;
						CrossCoordX.crossX = mouseX;
						CrossTimer.crossCycle = 0;
						ClickMarker.crossType = 2;
						CrossCoordY.crossY = mouseY;
						NPC npc = (npcNode.npc);
						RenderCommand.sendPacket(1, BillboardDefinitionLoader.ATTACK_NPC_PACKET);
						OutgoingBuffer.packet.write128Byte(269307178, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
						OutgoingBuffer.packet.writeShortLE(true, arg);
						PathWalker.walkTo(npc.getSize((byte) -124), npc.getSize((byte) -120), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
					}
				}
				if (option == 25) {
					NpcNode npcNode = (NpcNode) NpcTable.npcs.get(-17305, arg);
					if (npcNode != null) {
						NPC npc = (npcNode.npc);
						NpcClick3Counter.npcClick3Count++;
						CrossCoordX.crossX = mouseX;
						ClickMarker.crossType = 2;
						CrossCoordY.crossY = mouseY;
						CrossTimer.crossCycle = 0;
						RenderCommand.sendPacket(1, NpcClick3Prot.NPC_CLICK3_PACKET);
						OutgoingBuffer.packet.write128Byte(269307178, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
						OutgoingBuffer.packet.writeShort(-2045573048, arg);
						PathWalker.walkTo(npc.getSize((byte) -123), npc.getSize((byte) -122), true, -2, npc.pathX[0], 0, 0, 0, npc.pathZ[0]);
					}
				}
				// Option 10 sends the same interface-on-player packet as 51, but targets the
				// player at arg and walks toward them.
				if (option == 10) {
					PlayerEntity player = PlayerList.localPlayerEntities[arg];
					if (player != null) {
						CrossTimer.crossCycle = 0;
						CrossCoordY.crossY = mouseY;
						ClickMarker.crossType = 2;
						ZoneProt.interfaceOnPlayerCount++;
						CrossCoordX.crossX = mouseX;
						RenderCommand.sendPacket(1, ScalableLightSource.INTERFACE_ON_PLAYER);
						OutgoingBuffer.packet.writeShort(-2045573048, ComponentIndexHolder.componentIndex);
						OutgoingBuffer.packet.writeIntV1(8388607, RefreshCounter.tileCount);
						OutgoingBuffer.packet.writeShort(-2045573048, arg);
						OutgoingBuffer.packet.writeByte128(-116, ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 1 : 0);
						OutgoingBuffer.packet.writeShort(-2045573048, SelectionHolder.selectedObjId);
						PathWalker.walkTo(player.getSize((byte) -119), player.getSize((byte) -127), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
					}
				}
				if (option == 12) {
					PlayerEntity player = PlayerList.localPlayerEntities[arg];
					if (player != null) {
						ClickMarker.crossType = 2;
						CrossCoordY.crossY = mouseY;
						CrossCoordX.crossX = mouseX;
						TileChecker.playerAction12Count++;
						CrossTimer.crossCycle = 0;
						RenderCommand.sendPacket(1, PlayerMenuActionProt.PLAYER_ACTION_12_PACKET);
						OutgoingBuffer.packet.writeByteC((byte) -122, !ClientRuntimeException.keyboard.isKeyPressed(50, 82) ? 0 : 1);
						OutgoingBuffer.packet.writeShortLE128(arg, true);
						PathWalker.walkTo(player.getSize((byte) -119), player.getSize((byte) -124), true, -2, player.pathX[0], 0, 0, 0, player.pathZ[0]);
					}
				}
				// Option 6 uses the same rights-and-keys teleport test as option 21; otherwise it
				// sends a walk packet with absolute coordinates and sets cross type 1, without
				// calling PathWalker itself.
				if (option == 6) if ((PlayerRights.rights > 0) && (ClientRuntimeException.keyboard.isKeyPressed(50, 82)) && (ClientRuntimeException.keyboard.isKeyPressed(50, 81))) DebugTeleport.teleport(NpcAnimator.selfPlayer.height_level, FileOnDisk.region_z + localY, (byte) -18, NewsItem.region_x - -localX); else {
					ClickMarker.crossType = 1;
					WalkCounter.walkCount++;
					CrossCoordY.crossY = mouseY;
					CrossCoordX.crossX = mouseX;
					CrossTimer.crossCycle = 0;
					RenderCommand.sendPacket(1, WalkProt.WALK_PACKET);
					OutgoingBuffer.packet.writeShortLE128(NewsItem.region_x - -localX, true);
					OutgoingBuffer.packet.writeShortLE128(localY + FileOnDisk.region_z, true);
				}
				// Once any option other than 23 is handled, an active target mode is cleared, so a
				// selection lasts for one action only.
				if (Mob.targetModeActive) SelectionReset.reset(-1);
				// The pending component is redrawn only when IncomingPacket.pendingCount is zero;
				// otherwise it is left unmarked on this call.
				if (ClientStream.pendingComponent != null && IncomingPacket.pendingCount == 0) ComponentRedraw.markDirty(ClientStream.pendingComponent, 111);
			}
		}
	}
}
