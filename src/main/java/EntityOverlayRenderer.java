/**
 * Draws the per-entity overlays of the 3D viewport and can blend terrain levels into the levels
 * below them. drawEntityOverlays first walks the players and then the NPCs. It projects each one
 * into ScreenCoords.screenPos and stacks its health bar, hit bar, head icons and labels upward
 * from that point, then draws up to four hitmarks. Name texts are queued in the CircleScratch
 * arrays, counted by CachedCounter.cachedCount, and drawn in a final pass after the linked-entity
 * entries, once each text has been moved up clear of earlier ones. loadOverlayArchive reads one
 * archive file and, on request, runs blendTerrainLevels over every terrain level before wrapping
 * the bytes in ModelData.
 */
final class EntityOverlayRenderer {
	/**
	 * Incremented once per drawEntityOverlays call.
	 */
	static int overlayDrawCount;
	static int loadCount;

	static final void drawEntityOverlays(int viewPortHeight, int leftX, int viewportX, int topY, int cameraLocalY, int key, int bottomY) {
		overlayDrawCount++;
		if (key != 23604) {
			flagCache = null;
		}
		// Loop indices below topIndex are player slots looked up through trackingIndices; indices
		// from topIndex up are NPCs. For example, topIndex 3 and npcCount 2 give indices 0 to 2
		// for players and 3 to 4 for npcIndices[0] and npcIndices[1].
		int topIndex = ArchiveHolder.stateFlag;
		int[] trackingIndices = CanvasSlot.localPlayerIndices;
		// Resetting the count empties the name queue, so each call only draws the texts gathered
		// in this call.
		CachedCounter.cachedCount = 0;

		for (int index = 0; index < ClientConnection.npcCount + topIndex; index++) {
			NpcDefinition displayDef = null;
			Actor entity;
			if (topIndex <= index) {
				entity = ((NpcNode) NpcTable.npcs.get(-17305, NpcIndexList.npcIndices[-topIndex + index])).npc;
				displayDef = ((NPC) entity).definition;
				// A transformed definition depends on the current variable values, and a null
				// result skips the NPC entirely, so none of its overlays are drawn.
				if (displayDef.transforms != null) {
					displayDef = displayDef.getTransformed(Vars.varProvider, 0);
					if (displayDef == null) {
						continue;
					}
				}
			} else {
				entity = PlayerList.localPlayerEntities[trackingIndices[index]];
			}
			// An entity is drawn only when its visibility is non-negative and it either carries
			// the current cycle id or shares the local player's height level.
			if (entity.visibility >= 0 && (GeneralUtils.nextCacheSlot == entity.cycleId || entity.height_level == NpcAnimator.selfPlayer.height_level)) {
				// The projected point is left in ScreenCoords.screenPos, and a negative x there
				// means everything else for this entity is skipped.
				ZoneLocPlacer.drawEntityOverlayBase(entity, cameraLocalY, viewPortHeight >> 1, bottomY >> 1, 0, leftX, entity.getStandAnimation(false));
				if (ScreenCoords.screenPos[0] >= 0) {
					// NPCs always qualify. Players qualify under overlay mode 0 or 3, or under
					// mode 1 when they are friends; short-circuiting keeps the PlayerEntity cast
					// to players only. The capacity test stops writes past the end of the scratch
					// arrays.
					if (entity.name != null && (topIndex <= index || ItemCollector.overlayMode == 0 || ItemCollector.overlayMode == 3 || ItemCollector.overlayMode == 1 && ChatMenuState.isFriend(((PlayerEntity) entity).displayName, (byte) -111)) && CircleScratch.capacity > CachedCounter.cachedCount) {
						// Half the text width is kept for the overlap test in the final pass.
						CircleScratch.halfWidths[CachedCounter.cachedCount] = FontHolder.font.measureText(entity.name, BitMath.xor(key, 23623)) / 2;
						CircleScratch.xs[CachedCounter.cachedCount] = ScreenCoords.screenPos[0];
						CircleScratch.ys[CachedCounter.cachedCount] = ScreenCoords.screenPos[1];
						CircleScratch.colorModes[CachedCounter.cachedCount] = entity.overlayColor;
						CircleScratch.effects[CachedCounter.cachedCount] = entity.overlayEffect;
						CircleScratch.ages[CachedCounter.cachedCount] = entity.overlayProgress;
						CircleScratch.texts[CachedCounter.cachedCount] = entity.name;
						CachedCounter.cachedCount++;
					}
					// From here each element subtracts its height plus a 2-pixel gap from y, so
					// later elements stack above earlier ones.
					int y = topY + ScreenCoords.screenPos[1];
					if (!entity.hidden && entity.healthBarExpiry > Timer.timer) {
						int healthBarId_ = -1;
						int fillIndex = 1;
						// An NPC's definition healthBarId of -1 falls back to the render
						// definition. Players always use the render definition, and highlighted
						// players ask for sprite 2 as the filled sprite.
						if (index >= topIndex) {
							healthBarId_ = displayDef.healthBarId;
							if (healthBarId_ == -1) {
								healthBarId_ = entity.getRenderAnimDefinitions((byte) 120).healthBarSpriteId;
							}
						} else {
							PlayerEntity player = PlayerList.localPlayerEntities[trackingIndices[index]];
							healthBarId_ = entity.getRenderAnimDefinitions((byte) 102).healthBarSpriteId;
							if (player.highlight) {
								fillIndex = 2;
							}
						}
						Sprite[] healthSprites = ResourceStore.defaultHealthBar;
						// ~x != 0 is the same as x != -1.
						if (~healthBarId_ != 0) {
							// On a cache miss the sprites are decoded from images_js5 and cached.
							// A failed decode caches nothing and leaves the default set, so it is
							// tried again on the next call.
							Sprite[] cached = (Sprite[]) SpriteCacheHolder.healthBarCache.get((byte) -108, healthBarId_);
							if (cached == null) {
								FontGlyphs[] decoded = FontGlyphs.decode(GeneralUtils.images_js5, healthBarId_, 0);
								if (decoded != null) {
									cached = new Sprite[decoded.length];
									for (int i = 0; i < decoded.length; i++) {
										cached[i] = GraphicsToolkit.graphics_toolkit.createSpriteFromPixels(decoded[i], true);
									}
									SpriteCacheHolder.healthBarCache.put(cached, healthBarId_, (byte) -102);
								}
							}
							// A custom set replaces the default only if it has at least the two
							// sprites (empty and filled) read below.
							if (cached != null && cached.length >= 2) {
								healthSprites = cached;
							}
						}
						// If the set has no sprite 2, a highlighted player falls back to sprite 1.
						if (healthSprites.length <= fillIndex) {
							fillIndex = 1;
						}
						Sprite emptySprite = healthSprites[0];
						Sprite fullSprite = healthSprites[fillIndex];
						y -= Math.max(FontHolder.font.ascent, emptySprite.b());
						int barX = viewportX + ScreenCoords.screenPos[0] + -(emptySprite.QA() >> 1);
						// Example: QA() 30 and healthPercent 128 give 3840/255 = 15. A percent of
						// 10 gives 300/255 = 1, which is raised to 2 so that any remaining health
						// stays visible.
						int filledWidth = emptySprite.QA() * entity.healthPercent / 255;
						if (entity.healthPercent > 0 && filledWidth < 2) {
							filledWidth = 2;
						}
						emptySprite.draw(barX, y);
						// clip the filled sprite to the current health fraction
						GraphicsToolkit.graphics_toolkit.Q(barX, y, barX + filledWidth, y + emptySprite.b());
						fullSprite.draw(barX, y);
						GraphicsToolkit.graphics_toolkit.ca(viewportX, topY, viewportX + viewPortHeight, topY + bottomY);
					} else {
						// Even without a bar, the default bar's height is reserved so the icons
						// above sit at the same height.
						y -= Math.max(FontHolder.font.ascent, ResourceStore.defaultHealthBar[0].b());
					}
					y -= 2;
					if (!entity.hidden) {
						// hitSide chooses sprites 2 and 3 instead of 0 and 1, both in the default
						// pair and in a custom set.
						if (entity.hitExpiry > Timer.timer) {
							Sprite hitEmpty = BarSprites.hitmarkSprites[!entity.hitSide ? 0 : 2];
							Sprite hitFull = BarSprites.hitmarkSprites[entity.hitSide ? 3 : 1];
							int hitmarkId_ = -1;
							if (entity instanceof NPC) {
								hitmarkId_ = displayDef.hitmarkArchive;
								if (~hitmarkId_ == 0) {
									hitmarkId_ = entity.getRenderAnimDefinitions((byte) 69).hitmarkSpriteId;
								}
							} else {
								hitmarkId_ = entity.getRenderAnimDefinitions((byte) 93).hitmarkSpriteId;
							}
							if (hitmarkId_ != -1) {
								Sprite[] hitSprites = (Sprite[]) SpriteCacheHolder.headIconCache.get((byte) -96, hitmarkId_);
								if (hitSprites == null) {
									FontGlyphs[] decoded = FontGlyphs.decode(GeneralUtils.images_js5, hitmarkId_, 0);
									if (decoded != null) {
										hitSprites = new Sprite[decoded.length];
										for (int i = 0; decoded.length > i; i++) {
											hitSprites[i] = GraphicsToolkit.graphics_toolkit.createSpriteFromPixels(decoded[i], true);
										}
										SpriteCacheHolder.headIconCache.put(hitSprites, hitmarkId_, (byte) -102);
									}
								}
								// A custom hitmark set is used only if it has exactly four
								// sprites.
								if (hitSprites != null && hitSprites.length == 4) {
									hitEmpty = hitSprites[entity.hitSide ? 2 : 0];
									hitFull = hitSprites[entity.hitSide ? 3 : 1];
								}
							}
							int remaining = -Timer.timer + entity.hitExpiry;
							int filledWidth;
							// During the first hitDelay ticks of the remaining time, the bar is
							// full. After that the fill is quantized to hitStep. Example:
							// hitDuration 100, hitStep 10, 37 remaining after the delay, give
							// (63/10)*10 = 60, and with QA() 30 that is 60*30/100 = 18. A hitStep
							// of 0 gives an empty fill.
							if (remaining > entity.hitDelay) {
								remaining -= entity.hitDelay;
								int offset = entity.hitStep == 0 ? 0 : entity.hitStep * ((-remaining + entity.hitDuration) / entity.hitStep);
								filledWidth = offset * hitEmpty.QA() / entity.hitDuration;
							} else {
								filledWidth = hitEmpty.QA();
							}
							int h = hitEmpty.b();
							y -= h;
							int barX = ScreenCoords.screenPos[0] + (viewportX + -(hitEmpty.QA() >> 1));
							hitEmpty.draw(barX, y);
							// y - -h is y + h, the bottom of the sprite.
							GraphicsToolkit.graphics_toolkit.Q(barX, y, filledWidth + barX, y - -h);
							hitFull.draw(barX, y);
							GraphicsToolkit.graphics_toolkit.ca(viewportX, topY, viewportX + viewPortHeight, topY + bottomY);
							y -= 2;
						}
						if (topIndex <= index) {
							// The bounds check skips prayer ids outside the icon array. Each drawn
							// icon reserves 25 pixels plus a 2-pixel gap.
							if (displayDef.prayerIconId >= 0 && displayDef.prayerIconId < HeadIconRegistry.headicons_prayer.length) {
								y -= 25;
								HeadIconRegistry.headicons_prayer[displayDef.prayerIconId].draw(viewportX + ScreenCoords.screenPos[0] - (HeadIconRegistry.headicons_prayer[displayDef.prayerIconId].QA() >> 1), y);
								y -= 2;
							}
						} else {
							PlayerEntity player = (PlayerEntity) entity;
							// -1 means no skull. The skull and head icon are both offset 12 pixels
							// left of the projected x.
							if (~player.skull_id != 0) {
								y -= 25;
								DestroyObjectZone.headicons_pk[player.skull_id].draw(viewportX - -ScreenCoords.screenPos[0] - 12, y);
								y -= 2;
							}
							if (~player.headicon_id != 0) {
								y -= 25;
								HeadIconRegistry.headicons_prayer[player.headicon_id].draw(viewportX + ScreenCoords.screenPos[0] - 12, y);
								y -= 2;
							}
						}
					}
					// NPC labels match type 1 against the NPC index, and player labels match type
					// 10 against the player index. The tallest matching sprite sets how far y
					// moves up.
					if (!(entity instanceof PlayerEntity)) {
						int maxHeight = 0;
						LabelRenderer[] labels = LabelList.labels;
						for (int i = 0; i < labels.length; i++) {
							LabelRenderer label = labels[i];
							if (label != null && label.type == 1 && NpcIndexList.npcIndices[-topIndex + index] == label.targetIndex) {
								Sprite labelSprite = MenuSettings.labelSprites[label.spriteId];
								if (maxHeight < labelSprite.b()) {
									maxHeight = labelSprite.b();
								}
								// NPC labels blink
								if (Timer.timer % 20 < 10) {
									labelSprite.draw(ScreenCoords.screenPos[0] + (viewportX - 12), -labelSprite.b() + y);
								}
							}
						}
						if (maxHeight > 0) {
							y -= maxHeight + 2;
						}
					} else if (index >= 0) {
						int maxHeight = 0;
						LabelRenderer[] labels = LabelList.labels;
						for (int i = 0; labels.length > i; i++) {
							LabelRenderer label = labels[i];
							if (label != null && label.type == 10 && label.targetIndex == trackingIndices[index]) {
								Sprite labelSprite = MenuSettings.labelSprites[label.spriteId];
								if (labelSprite.b() > maxHeight) {
									maxHeight = labelSprite.b();
								}
								labelSprite.draw(viewportX + (ScreenCoords.screenPos[0] - 12), y - labelSprite.b());
							}
						}
						if (maxHeight > 0) {
							y -= maxHeight + 2;
						}
					}
					// Each of the four slots is shown while its timer is ahead of Timer.timer. It
					// is re-projected with half the value passed to the first projection. Slot 0
					// sits at the projected point, slot 1 20 pixels higher, and slots 2 and 3 10
					// pixels higher and shifted left or right by iconWidth - 9.
					for (int hitIndex = 0; hitIndex < 4; hitIndex++) {
						if (entity.hitTimers[hitIndex] > Timer.timer) {
							int halfStretch = entity.getStandAnimation(false) / 2;
							ZoneLocPlacer.drawEntityOverlayBase(entity, cameraLocalY, viewPortHeight >> 1, bottomY >> 1, 0, leftX, halfStretch);
							// ~x < 0 means x >= 0, so the slot is drawn only if the new projection
							// is on screen.
							if (~ScreenCoords.screenPos[0] < 0) {
								int iconWidth = HitmarkSprites.sprites[entity.hitmarkIds[hitIndex]].QA();
								if (hitIndex == 1) {
									ScreenCoords.screenPos[1] -= 20;
								}
								if (hitIndex == 2) {
									ScreenCoords.screenPos[1] -= 10;
									ScreenCoords.screenPos[0] -= iconWidth - 9;
								}
								if (hitIndex == 3) {
									ScreenCoords.screenPos[0] += -9 + iconWidth;
									ScreenCoords.screenPos[1] -= 10;
								}
								HitmarkSprites.sprites[entity.hitmarkIds[hitIndex]].draw(-(iconWidth >> 1) + (ScreenCoords.screenPos[0] + viewportX), -12 + (ScreenCoords.screenPos[1] + topY));
								PixelFormat.font.drawCentered(-1, ScreenCoords.screenPos[1] + (topY + 3), Integer.toString(entity.hitValues[hitIndex]), true, ScreenCoords.screenPos[0] + viewportX - 1, 0);
							}
						}
					}
				}
			}
		}

		// ids below 2048 are players, the rest are NPC indices offset by 2048
		for (int i = 0; i < FilterMode.count; i++) {
			Actor entity;
			// Entries are paired by position in AlignmentMode.entityIds and EntityOrder.orderIds.
			int id = AlignmentMode.entityIds[i];
			if (id < 2048) {
				entity = PlayerList.localPlayerEntities[id];
			} else {
				entity = ((NpcNode) NpcTable.npcs.get(-17305, -2048 + id)).npc;
			}
			Actor other;
			int orderId = EntityOrder.orderIds[i];
			if (orderId < 2048) {
				other = PlayerList.localPlayerEntities[orderId];
			} else {
				other = ((NpcNode) NpcTable.npcs.get(key ^ 0xffffe053, -2048 + orderId)).npc;
			}
			// pendingCount is decremented before it is passed, once for each entry naming this
			// entity.
			EntityLinkRenderer.drawOverlayEntry(cameraLocalY, leftX, bottomY, other, --entity.pendingCount, viewportX, entity, topY, -109, viewPortHeight);
		}

		// One text row's pitch: ascent plus descent plus a 2-pixel gap.
		int stackStep = FontHolder.font.descent + (FontHolder.font.ascent + 2);
		for (int i = 0; CachedCounter.cachedCount > i; i++) {
			int labelX = CircleScratch.xs[i];
			int labelY = CircleScratch.ys[i];
			int halfWidth = CircleScratch.halfWidths[i];
			// move the text up until it no longer overlaps earlier texts
			boolean overlaps = true;
			while (overlaps) {
				overlaps = false;
				for (int j = 0; i > j; j++) {
					// Text j collides when their horizontal spans (centre plus or minus the half
					// width) overlap and the vertical bands overlap, and only while this text is
					// still below j's row. A hit moves the text to exactly one row above j. The
					// pass repeats because that move can create a new collision. labelY strictly
					// falls to one of finitely many values, so the loop ends.
					if (-stackStep + CircleScratch.ys[j] < labelY + 2 && CircleScratch.ys[j] + 2 > -stackStep + labelY && CircleScratch.halfWidths[j] + CircleScratch.xs[j] > -halfWidth + labelX && CircleScratch.xs[j] - CircleScratch.halfWidths[j] < halfWidth + labelX && labelY > CircleScratch.ys[j] + -stackStep) {
						labelY = -stackStep + CircleScratch.ys[j];
						overlaps = true;
					}
				}
			}
			// The adjusted y is stored so that later texts test against this final position.
			CircleScratch.ys[i] = labelY;
			String text = CircleScratch.texts[i];
			if (TextMode.textMode == 0) {
				int colour = 16776960;
				// Modes below 6 index the palette. Modes 6 to 8 alternate between two colours
				// every 10 cycles. Modes 9 to 11 blend in three 50-step phases of progress = 150 -
				// age. Example for mode 9: age 120 gives progress 30 and colour 1280*30 + 16711680
				// = 16750080. Outside 0 to 149, the previous colour stays.
				if (CircleScratch.colorModes[i] < 6) {
					colour = ColorPalette.palette[CircleScratch.colorModes[i]];
				}
				if (CircleScratch.colorModes[i] == 6) {
					colour = GeneralUtils.nextCacheSlot % 20 < 10 ? 16711680 : 16776960;
				}
				if (CircleScratch.colorModes[i] == 7) {
					colour = GeneralUtils.nextCacheSlot % 20 < 10 ? 255 : 65535;
				}
				if (CircleScratch.colorModes[i] == 8) {
					colour = GeneralUtils.nextCacheSlot % 20 < 10 ? 45056 : 8454016;
				}
				if (CircleScratch.colorModes[i] == 9) {
					int progress = 150 - CircleScratch.ages[i];
					if (progress < 50) {
						colour = 1280 * progress + 16711680;
					} else if (progress >= 100) {
						if (progress < 150) {
							colour = 65280 + progress * 5 - 500;
						}
					} else {
						colour = -(327680 * progress) - -33160960;
					}
				}
				if (CircleScratch.colorModes[i] == 10) {
					int progress = -CircleScratch.ages[i] + 150;
					if (progress < 50) {
						colour = 16711680 - -(5 * progress);
					} else if (progress < 100) {
						colour = 16711935 - (-50 + progress) * 327680;
					} else if (progress < 150) {
						colour = -32768000 - -(progress * 327680) + 255 - (progress - 100) * 5;
					}
				}
				if (CircleScratch.colorModes[i] == 11) {
					int progress = 150 + -CircleScratch.ages[i];
					if (progress >= 50) {
						if (progress >= 100) {
							if (progress < 150) {
								colour = 16777215 + (-(327680 * progress) + 32768000);
							}
						} else {
							colour = 327685 * progress - 16384250 + 65280;
						}
					} else {
						colour = -(327685 * progress) + 16777215;
					}
				}
				// Forces the top byte to all ones while keeping the computed low 24 bits.
				int argb = 0xff000000 | colour;
				if (CircleScratch.effects[i] == 0) {
					RowFiller.statusFont.drawCentered(argb, labelY + topY, text, true, viewportX - -labelX, -16777216);
				}
				if (CircleScratch.effects[i] == 1) {
					RowFiller.statusFont.drawRight(labelX + viewportX, key - 23605, text, argb, labelY + topY, GeneralUtils.nextCacheSlot, -16777216);
				}
				if (CircleScratch.effects[i] == 2) {
					RowFiller.statusFont.drawLeft(argb, -16777216, GeneralUtils.nextCacheSlot, labelY + topY, (byte) 124, text, labelX + viewportX);
				}
				if (CircleScratch.effects[i] == 3) {
					RowFiller.statusFont.drawWrapped(-CircleScratch.ages[i] + 150, labelX + viewportX, GeneralUtils.nextCacheSlot, topY + labelY, argb, -16777216, text, 0);
				}
				if (CircleScratch.effects[i] == 4) {
					// The scroll offset grows from 0 to 100 plus the text width as progress runs
					// to 150. Example: age 75 and width 60 give 75*160/150 = 80, so x is labelX +
					// viewportX + 50 - 80. Q gets a band from labelX - 50 to labelX + 50 across
					// the viewport height.
					int offset = (-CircleScratch.ages[i] + 150) * (100 + FontHolder.font.measureText(text, 105)) / 150;
					GraphicsToolkit.graphics_toolkit.Q(viewportX - -labelX - 50, topY, viewportX - (-labelX - 50), bottomY + topY);
					RowFiller.statusFont.drawRotated(topY - -labelY, (byte) 126, -16777216, argb, text, -offset + (50 + labelX + viewportX));
					GraphicsToolkit.graphics_toolkit.ca(viewportX, topY, viewPortHeight + viewportX, topY + bottomY);
				}
				if (CircleScratch.effects[i] == 5) {
					int progress = -CircleScratch.ages[i] + 150;
					int shift = 0;
					// The text slides in during the first 25 steps and out after step 125. For
					// example, progress 10 gives a shift of -15, progress 140 gives +15, and
					// progress in between gives 0.
					if (progress < 25) {
						shift = progress - 25;
					} else if (progress > 125) {
						shift = progress - 125;
					}
					int lineH = FontHolder.font.ascent + FontHolder.font.descent;
					GraphicsToolkit.graphics_toolkit.Q(viewportX, -1 + topY + labelY + -lineH, viewPortHeight + viewportX, topY + labelY + 5);
					RowFiller.statusFont.drawCentered(argb, shift + (labelY + topY), text, true, viewportX + labelX, -16777216);
					GraphicsToolkit.graphics_toolkit.ca(viewportX, topY, viewPortHeight + viewportX, bottomY - -topY);
				}
			} else {
				// Any non-zero textMode ignores the colour and effect and draws every text centred
				// in one fixed colour.
				RowFiller.statusFont.drawCentered(-256, labelY + topY, text, true, viewportX + labelX, -16777216);
			}
		}
	}

	/**
	 * For each level from from to to - 1, every tile where c returns a non-null value is passed to
	 * aa on every non-null lower level. The offset is the average of the four corner differences
	 * in JA between the two levels. For example, differences 8, 8, 4 and 4 give 6. The previous
	 * result is passed back as c's third argument.
	 */
	static final void blendTerrainLevels(int from, int to) {
		SceneEntity lowTile = null;
		for (int level = from; level < to; level++) {
			RtTerrain terrain = TerrainRenderer.terrainArray[level];
			if (terrain != null) {
				for (int y = 0; y < SceneLength.sizeY; y++) {
					for (int x = 0; x < SpareCounter.spareCount; x++) {
						lowTile = terrain.c(x, y, lowTile);
						if (lowTile != null) {
							int baseX = x << TileShiftHolder.tileShift;
							int baseZ = y << TileShiftHolder.tileShift;
							for (int lower = level - 1; lower >= 0; lower--) {
								RtTerrain lowerTerrain = TerrainRenderer.terrainArray[lower];
								if (lowerTerrain != null) {
									int c00 = terrain.JA(x, y) - lowerTerrain.JA(x, y);
									int c10 = terrain.JA(x + 1, y) - lowerTerrain.JA(x + 1, y);
									int c11 = terrain.JA(x + 1, y + 1) - lowerTerrain.JA(x + 1, y + 1);
									int c01 = terrain.JA(x, y + 1) - lowerTerrain.JA(x, y + 1);
									lowerTerrain.aa(lowTile, baseX, (c00 + c10 + c11 + c01) / 4, baseZ, 0, false);
								}
							}
						}
					}
				}
			}
		}
	}

	static int country_id;
	static Object cachedObject;

	static FontEntry flagCache;
	static int[] levelTable;
	static {
		// Index 0 is left at 0; indices 1 to 12 hold values from 1 to 4.
		int[] levels = new int[13];
		levels[1] = 2;
		levels[2] = 2;
		levels[3] = 2;
		levels[4] = 1;
		levels[5] = 1;
		levels[6] = 3;
		levels[7] = 3;
		levels[8] = 1;
		levels[9] = 3;
		levels[10] = 3;
		levels[11] = 4;
		levels[12] = 4;
		levelTable = levels;
	}

	/**
	 * levelTable is filled only by the static initializer, so after this it stays null until some
	 * other code assigns it.
	 */
	public static void clearCachedData(byte marker) {
		levelTable = null;
		flagCache = null;
		if (marker <= 56) {
			flagCache = null;
		}
		cachedObject = null;
	}

	static final ModelData loadOverlayArchive(boolean blendTerrain, int file, Js5 archive, int group) {
		// Counted before the null check, so failed reads are counted too.
		loadCount++;
		byte[] data = archive.getFile(group, file, 0);
		// Missing data returns before any terrain blending, so blending happens only when a model
		// can be built.
		if (data == null) {
			return null;
		}
		if (blendTerrain) {
			blendTerrainLevels(0, TerrainRenderer.terrainArray.length);
		}
		return new ModelData(data);
	}

	static NodeCache cache;
}
