/**
 * Scene entity showing up to three item models, together with static helpers for tile actor
 * lookup, byte-plane subtraction, interface dragging and region location decoding. Each item slot
 * is a type id and an offset. The primary slot is always built, while the secondary and tertiary
 * slots are skipped when their id is -1. renderModels hit-tests the slot models against a screen
 * point, and buildModel renders them into the segments of a pooled three-segment node. The camera
 * is set up from the inherited pending fields before either one builds a model.
 */
final class GroundItemPile extends GroundEntity {
    int primaryOffset;
    static int regionRenderCount;
    int secondaryOffset;
    static int subtractCount;
    static int collisionCount;
    int tertiaryOffset;
    static int interactCount;
    int primaryTypeId;
    static OutgoingPacket releaseOutgoingPacket = new OutgoingPacket(41, 4);
    /**
     * -1 marks the slot as empty; buildModel and renderModels both skip it.
     */
    int secondaryTypeId = -1;
    static int findCount;
    static int flagCheckCount;
    static int setOffsetCount;
    static int modelCount;
    int tertiaryTypeId = -1;
    static int mouseUpdateCount;
    static int releaseState = 0;

    /**
     * Returns null when the tile slot is empty or check is not 4. The tile is read before check is
     * tested.
     */
    static final Actor findLocationAt(int check, int z, int plane, int x) {
        findCount++;
        ViewportOffset tile = TileGrid.tiles[plane][x][z];
        if (tile == null)
            return null;
        Actor best = null;
        int bestArea = -1;
        PoolNode primitive = tile.pool;
        if (check != 4)
            return null;
        // Of all actors covering the tile, keep the one whose footprint extends furthest past it.
        for (; primitive != null; primitive = primitive.next) {
            SceneEntity entity = primitive.owner;
            if (entity instanceof Actor) {
                Actor actor = (Actor) entity;
                // Each size step adds 256 units. A size-1 actor gets 252 and a size-2 actor gets
                // 508.
                int halfSize = 256 * (-1 + actor.getSize((byte) -127)) + 252;
                // Shifting by 9 turns units into tiles. For example, with halfSize 508 and
                // bound_extents_x 1024, minX is 516 >> 9 = 1 and maxX is 1532 >> 9 = 2.
                int minX = -halfSize + actor.bound_extents_x >> 9;
                int minZ = actor.bound_extents_z - halfSize >> 9;
                int maxX = actor.bound_extents_x - -halfSize >> 9;
                int maxZ = halfSize + actor.bound_extents_z >> 9;
                if (minX <= x && minZ <= z && x <= maxX && z <= maxZ) {
                    // Counts the tiles from (x, z) up to the footprint's far corner, inclusive.
                    // With maxX 2, maxZ 2 and the query at (1, 1), the area is 2 * 2 = 4.
                    int area = (1 + maxZ + -z) * (maxX + (1 - x));
                    if (area > bestArea) {
                        best = actor;
                        bestArea = area;
                    }
                }
            }
        }
        return best;
    }

    public GroundItemPile() {
    }

    /**
     * Subtracts src bytes from dest bytes over a block of rows by width bytes, only when check is
     * below -68. After each row the offsets skip destStep and srcStep extra bytes. Each result
     * wraps to a byte, so dest 5 minus src 7 stores -2.
     */
    static final void subtractBytes(int check, int destOffset, byte[] dest, int srcOffset, int rows, int srcStep, int destStep, int width, byte[] src) {
        subtractCount++;
        // The counters run as negatives up to zero. Width 10 gives blocks -2, which is eight
        // bytes, and a remainder of -2, which is two bytes.
        int blocks = -(width >> 2);
        width = -(width & 3);
        if (check < -68) {
            for (int row = -rows; row < 0; row++) {
                // Four bytes per pass, then the remainder one by one.
                for (int block = blocks; block < 0; block++) {
                    dest[destOffset++] += -src[srcOffset++];
                    dest[destOffset++] += -src[srcOffset++];
                    dest[destOffset++] += -src[srcOffset++];
                    dest[destOffset++] += -src[srcOffset++];
                }
                for (int rest = width; rest < 0; rest++)
                    dest[destOffset++] += -src[srcOffset++];
                destOffset += destStep;
                srcOffset += srcStep;
            }
        }
    }

    /**
     * Advances an interface drag by one cycle. While the button is held it may start the drag and
     * run the component's drag script. On release it either replays the press as a click or
     * completes a drop, then clears the dragged component. When b is not 37, only the dirty mark
     * and cycle count happen.
     */
    static final void handleMouseDrag(byte b) {
        mouseUpdateCount++;
        ComponentRedraw.markDirty(DragState.draggedComponent, -121 + b);
        DragClock.dragCycles++;
        labelDraggingItem:
        {
            if (ClientFocus.hasFocus && MouseDrag.active) {
                int mouseX = MouseInput.mouse_listener.get_mouse_x((byte) 125);
                if (b == 37) {
                    int mouseY = MouseInput.mouse_listener.get_mouse_y(74);
                    // The press position is kept relative to these same values, which are added
                    // back when a release is replayed as a click.
                    mouseX -= LevelTracker.lastLevel;
                    mouseY -= LoadStats.loadCount;
                    // Clamps the position so the dragged component stays inside its parent. With
                    // the parent at x 100 and width 200, a dragged width of 50 and mouseX 280, the
                    // sum 330 exceeds 300, so mouseX becomes 250.
                    if (AttachmentQueue.pendingAttachmentId > mouseX)
                        mouseX = AttachmentQueue.pendingAttachmentId;
                    if (mouseX + DragState.draggedComponent.width > AttachmentQueue.pendingAttachmentId + DragParent.parentComponent.width)
                        mouseX = AttachmentQueue.pendingAttachmentId + -DragState.draggedComponent.width - -DragParent.parentComponent.width;
                    if (mouseY < RtTerrain.cachedIndex)
                        mouseY = RtTerrain.cachedIndex;
                    if (mouseY + DragState.draggedComponent.height > RtTerrain.cachedIndex - -DragParent.parentComponent.height)
                        mouseY = RtTerrain.cachedIndex + DragParent.parentComponent.height + -DragState.draggedComponent.height;
                    // These offsets are relative to the parent origin, shifted by the parent's
                    // flags_extra and draw_order, and are handed to both drag scripts.
                    int offsetX = -AttachmentQueue.pendingAttachmentId + (mouseX + DragParent.parentComponent.flags_extra);
                    int offsetY = DragParent.parentComponent.draw_order + (mouseY - RtTerrain.cachedIndex);
                    if (MouseInput.mouse_listener.isButtonHeld(true)) {
                        // The drag starts only after dragDeadTime cycles and once the pointer
                        // leaves the dead-zone square around the press point. After that,
                        // dragStarted stays true for the rest of this code.
                        if (DragClock.dragCycles > DragState.draggedComponent.dragDeadTime) {
                            int deltaX = mouseX - StateTracker.lastState;
                            int deltaY = mouseY + -IndexCursor.currentIndex;
                            if (deltaX > DragState.draggedComponent.dragDeadZone || -DragState.draggedComponent.dragDeadZone > deltaX || deltaY > DragState.draggedComponent.dragDeadZone || -DragState.draggedComponent.dragDeadZone > deltaY)
                                DragStatus.dragStarted = true;
                        }
                        if (DragState.draggedComponent.onDrag != null && DragStatus.dragStarted) {
                            ScriptEvent event = new ScriptEvent();
                            event.offsetX = offsetX;
                            event.interfaceA = DragState.draggedComponent;
                            event.objects = DragState.draggedComponent.onDrag;
                            event.offsetY = offsetY;
                            ClientScript2Runtime.runEvent(event);
                        }
                        // While the button is held, the dragged component stays set so the next
                        // call continues the drag.
                        break labelDraggingItem;
                    }
                    // A release without a started drag is treated as a click at the original press
                    // point.
                    if (!DragStatus.dragStarted) {
                        // The menu click path needs click mode 1 or a special interface, plus more
                        // than two menu entries. Otherwise the minimap path is taken when canClick
                        // allows it.
                        if ((InputSettings.clickMode == 1 || TextureLayer.isSpecialInterfaceOpen((byte) 79)) && MenuCounter.menuEntryCount > 2)
                            ClickHandler.handleClick(LoadStats.loadCount + IndexCursor.currentIndex, LevelTracker.lastLevel + StateTracker.lastState, -86);
                        else if (MinimapRenderer.canClick(-80))
                            ClickHandler.handleClick(IndexCursor.currentIndex + LoadStats.loadCount, StateTracker.lastState + LevelTracker.lastLevel, -49);
                    } else {
                        // The drop target becomes interfaceB for the completion script. Components
                        // are swapped only when a target exists and the dragged component has
                        // interface settings.
                        DropHandler.finishDrop(-1);
                        if (DragState.draggedComponent.onDragComplete != null) {
                            ScriptEvent event = new ScriptEvent();
                            event.offsetX = offsetX;
                            event.interfaceB = DropTarget.component;
                            event.offsetY = offsetY;
                            event.interfaceA = DragState.draggedComponent;
                            event.objects = DragState.draggedComponent.onDragComplete;
                            ClientScript2Runtime.runEvent(event);
                        }
                        if (DropTarget.component != null && client.getInterfaceSettings(DragState.draggedComponent) != null)
                            GlBindableTexture.writeInterfaceSwap(false, DragState.draggedComponent, DropTarget.component);
                    }
                    DragState.draggedComponent = null;
                }
            } else if (DragClock.dragCycles > 1)
                DragState.draggedComponent = null;
        }
    }

    public static void releasePacket(int check) {
        releaseOutgoingPacket = null;
        // Any value other than -1 also sets releaseState to -3.
        if (check != -1)
            releaseState = -3;
    }

    @Override
    final boolean renderModels(int x, int check, Canvas2D canvas, int y) {
        interactCount++;
        Camera camera = canvas.getCamera();
        camera.GA(pendingTotal, pendingCount, pendingMax);
        RenderModel model = (ByteSource.obj_type_list.getItemDefinition(primaryTypeId, -111).buildModel(0, primaryOffset, -1, canvas, null, 131072, null, -120, 0));
        if (model != null && model.intersects(x, y, camera, true))
            return true;
        // ~tertiaryTypeId is 0 only when the id is -1, so this is the same empty-slot test as the
        // other slots.
        if (~tertiaryTypeId != 0) {
            model = ByteSource.obj_type_list.getItemDefinition(tertiaryTypeId, -77).buildModel(0, tertiaryOffset, -1, canvas, null, 131072, null, -124, 0);
            if (model != null && model.intersects(x, y, camera, true))
                return true;
        }
        // Any check other than -8003 overwrites primaryOffset with -18, which affects later model
        // builds.
        if (check != -8003)
            primaryOffset = -18;
        if (secondaryTypeId != -1) {
            model = (ByteSource.obj_type_list.getItemDefinition(secondaryTypeId, check + 7986).buildModel(0, secondaryOffset, -1, canvas, null, 131072, null, check + 7875, 0));
            if (model != null && model.intersects(x, y, camera, true))
                return true;
        }
        return false;
    }

    /**
     * Returns true only when check is -37 or lower and bit 0x800 is set. For example, flags 0x801
     * with check -40 gives true.
     */
    static final boolean hasFlag0x800(int unused, int flags, int check) {
        flagCheckCount++;
        if (check >= -36)
            return false;
        if ((flags & 2048) == 0)
            return false;
        return true;
    }

    @Override
    final RegionBounds getHitSplat(Canvas2D canvas, byte check) {
        collisionCount++;
        if (check > -62)
            findLocationAt(-24, -99, 32, -55);
        return null;
    }

    /**
     * For each landscape slot with data, decodes its locations at a base position derived from the
     * region id. The high byte times 64 gives x and the low byte times 64 gives z, each minus the
     * current region origin. For example, region id 0x3232 gives 3200 minus region_x. regions and
     * regionIds must be at least as long as the landscapes array.
     */
    static final void drawRegionTiles(byte[][] regions, int check, SceneMapLoader decoder) {
        regionRenderCount++;
        int count = MapLandscapeData.landscapes.length;
        for (int index = 0; count > index; index++) {
            byte[] data = regions[index];
            if (data != null) {
                int baseX = -NewsItem.region_x + (ColorEffect.regionIds[index] >> 8) * 64;
                int baseZ = -FileOnDisk.region_z + 64 * (ColorEffect.regionIds[index] & 0xff);
                // The reset runs before each region's decode, not once per call.
                VertexAttribute.reset(0);
                decoder.decodeLocationsSecondary(29924, baseX, GraphicsToolkit.graphics_toolkit, ClientReset.collisionMaps, baseZ, data);
            }
        }
        if (check <= 112)
            findLocationAt(8, -33, 97, -51);
    }

    @Override
    final VisibilityNode buildModel(int check, Canvas2D canvas) {
        modelCount++;
        Camera camera = canvas.getCamera();
        camera.GA(pendingTotal, -10 + pendingCount, pendingMax);
        VisibilityNode combo = PickResultPool.obtain(3, false);
        if (secondaryTypeId != -1) {
            RenderModel secondaryModel = ByteSource.obj_type_list.getItemDefinition(secondaryTypeId, -84).buildModel(0, secondaryOffset, -1, canvas, null, 2048, null, check ^ 0xffffff8b, 0);
            if (secondaryModel != null)
                secondaryModel.render(camera, combo.segments[2], 0);
        }
        if (tertiaryTypeId != -1) {
            RenderModel tertiaryModel = ByteSource.obj_type_list.getItemDefinition(tertiaryTypeId, -21).buildModel(0, tertiaryOffset, -1, canvas, null, 2048, null, -112, 0);
            if (tertiaryModel != null)
                tertiaryModel.render(camera, combo.segments[1], 0);
        }
        RenderModel primaryModel = (ByteSource.obj_type_list.getItemDefinition(primaryTypeId, check - 28).buildModel(0, primaryOffset, -1, canvas, null, 2048, null, check ^ 0xffffff91, check));
        if (primaryModel != null)
            primaryModel.render(camera, combo.segments[0], 0);
        return combo;
    }

    @Override
    final void renderOverlay(boolean enabled, Canvas2D canvas2d) {
        setOffsetCount++;
        if (!enabled)
            primaryOffset = -110;
    }

}
