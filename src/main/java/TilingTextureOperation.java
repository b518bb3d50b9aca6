/**
 * Builds a texture that repeats its single input in a grid, and also holds a static per-tick
 * animation update for actors plus a few static helpers. For each output row, getColourPixels and
 * getMonochromePixels map the row and every column back into the input by taking the position
 * modulo the tile size and scaling it up to the full texture size, so the input appears
 * horizontalDivisor by verticalDivisor times. Both divisors default to 4 and are replaced by
 * decodeParam, so it has to run before pixels are requested to take effect. advanceAnimations
 * steps an actor's base, two spot, main and effect animations one tick, all under the same
 * frame-timing and looping rules.
 */
final class TilingTextureOperation extends PixelOperation {
	static int spawnCount;
	/**
	 * How many times the input repeats across the width; decodeParam sets it from opcode 0 as an
	 * unsigned byte, so 0 to 255.
	 */
	private int horizontalDivisor = 4;
	static boolean releaseFlag = true;
	static int adjustOffset;
	static int monochromeCallCount;
	static int animateCallCount;
	static int channelScaleCount;
	static String[] languageCodes = {"en", "de", "fr", "pt", "nl"};
	/**
	 * How many times the input repeats down the height; decodeParam sets it from opcode 1, range 0
	 * to 255.
	 */
	private int verticalDivisor = 4;
	static int decodeCount;
	static IncomingPacket incomingPacket = new IncomingPacket(34, -1);

	@Override
	final int[][] getColourPixels(int check, int row) {
		channelScaleCount++;
		// The cached row is refilled only when the buffer reports dirty; otherwise it is returned
		// unchanged.
		int[][] output = colourBuffer.getRows(row, true);
		if (colourBuffer.dirty) {
			int tileWidth = TextureSizeOperation.pixelCount / horizontalDivisor;
			// With height 128 and verticalDivisor 4 the tile is 32 rows high; row 70 gives tileRow
			// 6 and reads input row 6 * 128 / 32 = 24.
			int tileHeight = TextureSizeOperation.height / verticalDivisor;
			int[][] input;
			if (tileHeight > 0) {
				int tileRow = row % tileHeight;
				input = this.getChannelPixels(tileRow * TextureSizeOperation.height / tileHeight, 0, -14032);
			} else
				input = this.getChannelPixels(0, 0, -14032);
			int[] inputRed = input[0];
			int[] inputGreen = input[1];
			int[] inputBlue = input[2];
			int[] outputRed = output[0];
			int[] outputGreen = output[1];
			int[] outputBlue = output[2];
			for (int x = 0; x < TextureSizeOperation.pixelCount; x++) {
				int sourceX;
				if (tileWidth > 0) {
					int tileX = x % tileWidth;
					// With 128 pixels and a tile width of 32, x = 40 gives tileX 8 and reads input
					// column 128 * 8 / 32 = 32; each tile is the whole input shrunk.
					sourceX = TextureSizeOperation.pixelCount * tileX / tileWidth;
				} else
					sourceX = 0;
				outputRed[x] = inputRed[sourceX];
				outputGreen[x] = inputGreen[sourceX];
				outputBlue[x] = inputBlue[sourceX];
			}
		}
		// Any check other than -22151 also runs releaseStatics2, which clears languageCodes and
		// incomingPacket.
		if (check != -22151)
			releaseStatics2(99);
		return output;
	}

	@Override
	final int[] getMonochromePixels(int check, int row) {
		monochromeCallCount++;
		// Same mapping as getColourPixels for a single channel; getSubPixels takes the column
		// first and the row second, the reverse of getChannelPixels.
		int[] output = imageCache.getImage(row, (byte) 118);
		if (check <= 112)
			adjustOffset = -85;
		if (imageCache.changed) {
			int tileWidth = TextureSizeOperation.pixelCount / horizontalDivisor;
			int tileHeight = TextureSizeOperation.height / verticalDivisor;
			int[] input;
			if (tileHeight > 0) {
				int tileRow = row % tileHeight;
				// Same row example as the colour version: row 70 with a 32-row tile reads input
				// row 24.
				input = this.getSubPixels(0, tileRow * TextureSizeOperation.height / tileHeight, (byte) 35);
			} else
				input = this.getSubPixels(0, 0, (byte) 35);
			for (int x = 0; TextureSizeOperation.pixelCount > x; x++) {
				if (tileWidth > 0) {
					int tileX = x % tileWidth;
					output[x] = input[tileX * TextureSizeOperation.pixelCount / tileWidth];
				} else
					output[x] = input[0];
			}
			return output;
		}
		return output;
	}

	@Override
	final void decodeParam(int opcode, Packet stream, byte check) {
		// Result is unused; the division can still throw for some values of check
		int divisionCheck = -26 / ((58 - check) / 63);
		int param = opcode;
		// Opcode 0 sets the horizontal divisor and 1 the vertical one; any other opcode reads
		// nothing from the stream but is still counted.
		if (param != 0) {
			if (param == 1)
				verticalDivisor = stream.readUByte(83);
		} else
			horizontalDivisor = stream.readUByte(84);
		decodeCount++;
	}

	public TilingTextureOperation() {
		super(1, false);
	}

	/**
	 * Order is base stance animation, spot graphic, secondary spot graphic, main animation, then
	 * each effect slot. Each animates the same way: a cycle counter rises every tick and, once it
	 * exceeds modelTypes[frame], the frame moves on, the counter resets to 1 and queueSequence is
	 * called for the new frame. Every next-frame field follows the same wrap rule as the frame,
	 * and -1 means no later frame will play.
	 */
	static final void advanceAnimations(int invalidId, Actor actor) {
		// Reset every tick; only a running main animation with a definition raises it again below.
		actor.activePriority = 0;
		animateCallCount++;
	    primaryAnim:
		if (actor.movementAnim != -1) {
			LocationDefinition definition
				= (DefinitionHolder.locationDefinitions.loadEntry(actor.movementAnim, 31696));
			if (definition == null || definition.modelIds == null) {
				actor.movementAnim = -1;
				actor.idleAnimPlaying = false;
			} else {
				actor.stanceFrameCycle++;
				// If modelTypes[2] is 3, stanceFrameCycle reads 1, 2, 3 on frame 2 and on the
				// fourth tick reaches 4 > 3, so frame 3 starts with cycle 1.
				if (actor.stanceFrame < definition.modelIds.length
				    && actor.stanceFrameCycle
				    > definition.modelTypes[actor.stanceFrame]) {
					actor.stanceNextFrame++;
					actor.stanceFrame++;
					actor.stanceFrameCycle = 1;
					SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, invalidId ^ 0xffffffcd,
								  actor.stanceFrame);
				}
				// The base animation always wraps to frame 0. When idleAnimPlaying is set, a
				// new one is chosen, and -1 ends base animation.
				if (definition.modelIds.length <= actor.stanceFrame) {
					actor.stanceFrame = 0;
					actor.stanceFrameCycle = 0;
					if (actor.idleAnimPlaying) {
						// The replacement comes from the actor's render animation definitions; the
						// definition is reloaded so the sound for frame 0 and the next-frame
						// calculation use the new animation.
						actor.movementAnim
						    = (actor.getRenderAnimDefinitions((byte) 71)
								   .pickAlternateId(false));
						if (actor.movementAnim == -1) {
							actor.idleAnimPlaying = false;
							break primaryAnim;
						}
						definition
						    = (DefinitionHolder.locationDefinitions.loadEntry
						       (actor.movementAnim, invalidId ^ 0xffff842f));
					}
					SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
								 actor.bound_extents_x,
								 actor.height_level, definition,
								 actor.bound_extents_z, 50,
								 actor.stanceFrame);
				}
				// The base animation has no loop limit, so its next frame simply wraps to 0.
				actor.stanceNextFrame = actor.stanceFrame + 1;
				if (actor.stanceNextFrame >= definition.modelIds.length)
					actor.stanceNextFrame = 0;
			}
		}
	    secondaryAnim:
		if (invalidId != actor.graphicId
		    && actor.graphicStart <= Timer.timer) {
			LocModelBuilder builder
				= (SpotTypes.spotTypeList.getSpotAnim(actor.graphicId, invalidId));
			int animationId = builder.animationId;
			// A spot with no sequence ends at once.
			if (animationId == -1)
				actor.graphicId = -1;
			else {
				LocationDefinition definition
					= DefinitionHolder.locationDefinitions.loadEntry(animationId, 31696);
				// With useAlternate set, ambientSoundType decides how movement acts: the actor
				// counts as moving when it has a path, the timer is at or past moveStartCycle and
				// past moveEndCycle. Type 1 pushes graphicStart to the next tick, postponing the
				// graphic; type 3 cancels it.
				if (builder.useAlternate) {
					if (definition.ambientSoundType != 3) {
						if (definition.ambientSoundType == 1
						    && actor.pathLength > 0
						    && actor.moveStartCycle <= Timer.timer
						    && actor.moveEndCycle < Timer.timer) {
							actor.graphicStart = 1 + Timer.timer;
							break secondaryAnim;
						}
					} else if (actor.pathLength > 0
						   && actor.moveStartCycle <= Timer.timer
						   && actor.moveEndCycle < Timer.timer) {
						actor.graphicId = -1;
						break secondaryAnim;
					}
				}
				if (definition == null || definition.modelIds == null) {
					actor.graphicId = -1;
					break secondaryAnim;
				}
				// A negative frame marks a graphic that has not started; it is set to 0 and frame
				// 0's sound is queued once.
				if (actor.graphicFrame < 0) {
					actor.graphicFrame = 0;
					SequenceFrameSounds.queueSequence(actor == NpcAnimator.selfPlayer,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50, 0);
				}
				actor.graphicFrameCycle++;
				if (definition.modelIds.length > actor.graphicFrame
				    && definition.modelTypes[actor.graphicFrame]
				    < actor.graphicFrameCycle) {
					actor.graphicFrameCycle = 1;
					actor.graphicFrame++;
					SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50,
								  actor.graphicFrame);
				}
				// Without useAlternate the graphic ends here. With it, the frame steps back by
				// mapFunctionId and graphicLoops counts passes: with 6 frames, mapFunctionId 2 and
				// minimapColor 3, frame 6 becomes 4 with loops 1 and frames 4 and 5 replay; the
				// third wrap brings loops to 3 and ends the graphic.
				if (actor.graphicFrame >= definition.modelIds.length) {
					if (!builder.useAlternate)
						actor.graphicId = -1;
					else {
						actor.graphicLoops++;
						actor.graphicFrame -= definition.mapFunctionId;
						if (actor.graphicLoops < definition.minimapColor) {
							if (actor.graphicFrame >= 0
							    && (actor.graphicFrame
								< definition.modelIds.length))
								SequenceFrameSounds.queueSequence
								 (NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50,
								  actor.graphicFrame);
							else
								actor.graphicId = -1;
						} else
							actor.graphicId = -1;
					}
				}
				// Using the same example, frame 5 gives next 6, stepped back to 4 while 1 +
				// graphicLoops is below minimapColor, otherwise -1.
				actor.graphicNextFrame
				    = 1 + actor.graphicFrame;
				if (definition.modelIds.length
				    <= actor.graphicNextFrame) {
					if (!builder.useAlternate)
						actor.graphicNextFrame = -1;
					else {
						actor.graphicNextFrame
						    -= definition.mapFunctionId;
						if (1 + actor.graphicLoops
						    < definition.minimapColor) {
							if ((actor.graphicNextFrame < 0)
							    || (definition.modelIds.length
								<= actor.graphicNextFrame))
								actor.graphicNextFrame = -1;
						} else
							actor.graphicNextFrame = -1;
					}
				}
			}
		}
	    tertiaryAnim:
		if (actor.secondaryGraphicId != -1
		    && Timer.timer >= actor.secondaryGraphicStart) {
			LocModelBuilder builder
				= (SpotTypes.spotTypeList
				       .getSpotAnim(actor.secondaryGraphicId, -1));
			int animationId = builder.animationId;
			if (animationId == -1)
				actor.secondaryGraphicId = -1;
			else {
				LocationDefinition definition
					= DefinitionHolder.locationDefinitions.loadEntry(animationId, 31696);
				if (builder.useAlternate) {
					if (definition.ambientSoundType != 3) {
						if (definition.ambientSoundType == 1
						    && actor.pathLength > 0
						    && actor.moveStartCycle <= Timer.timer
						    && actor.moveEndCycle < Timer.timer) {
							actor.secondaryGraphicStart = Timer.timer + 1;
							break tertiaryAnim;
						}
					} else if (actor.pathLength > 0
						   && Timer.timer >= actor.moveStartCycle
						   && Timer.timer > actor.moveEndCycle) {
						actor.secondaryGraphicId = -1;
						break tertiaryAnim;
					}
				}
				if (definition == null || definition.modelIds == null) {
					actor.secondaryGraphicId = -1;
					break tertiaryAnim;
				}
				if (actor.secondaryGraphicFrame < 0) {
					actor.secondaryGraphicFrame = 0;
					SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50, 0);
				}
				actor.secondaryGraphicFrameCycle++;
				if (actor.secondaryGraphicFrame < definition.modelIds.length
				    && (actor.secondaryGraphicFrameCycle
					> definition.modelTypes[actor.secondaryGraphicFrame])) {
					actor.secondaryGraphicFrame++;
					actor.secondaryGraphicFrameCycle = 1;
					SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50,
								  actor.secondaryGraphicFrame);
				}
				if (actor.secondaryGraphicFrame >= definition.modelIds.length) {
					if (builder.useAlternate) {
						actor.secondaryGraphicFrame -= definition.mapFunctionId;
						actor.secondaryGraphicLoops++;
						if (definition.minimapColor > actor.secondaryGraphicLoops) {
							if (actor.secondaryGraphicFrame >= 0
							    && (definition.modelIds.length
								> actor.secondaryGraphicFrame))
								SequenceFrameSounds.queueSequence
								 (NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50,
								  actor.secondaryGraphicFrame);
							else
								actor.secondaryGraphicId = -1;
						} else
							actor.secondaryGraphicId = -1;
					} else
						actor.secondaryGraphicId = -1;
				}
				actor.secondaryGraphicNextFrame
				    = 1 + actor.secondaryGraphicFrame;
				if (definition.modelIds.length
				    <= actor.secondaryGraphicNextFrame) {
					if (!builder.useAlternate)
						actor.secondaryGraphicNextFrame = -1;
					else {
						actor.secondaryGraphicNextFrame
						    -= definition.mapFunctionId;
						// The loop-limit test comes first here, but the outcome matches the spot
						// graphic's next-frame rule.
						if (definition.minimapColor
						    <= 1 + actor.secondaryGraphicLoops)
							actor.secondaryGraphicNextFrame = -1;
						else if (actor.secondaryGraphicNextFrame < 0
							 || (actor.secondaryGraphicNextFrame
							     >= definition.modelIds.length))
							actor.secondaryGraphicNextFrame = -1;
					}
				}
			}
		}
		// Movement is checked before the animation advances and only while the delay is 0 or 1.
		// Type 3 cancels the animation; type 1 sets the delay to 2, which the decrement at the end
		// lowers to 1, so the advance block below is skipped this tick and the next, and keeps
		// being skipped while the actor moves.
		if (actor.animationId != -1
		    && actor.animationDelay <= 1) {
			LocationDefinition definition
				= DefinitionHolder.locationDefinitions.loadEntry(actor.animationId, 31696);
			if (definition.ambientSoundType == 3) {
				if (actor.pathLength > 0
				    && Timer.timer >= actor.moveStartCycle
				    && actor.moveEndCycle < Timer.timer)
					actor.animationId = -1;
			} else if (definition.ambientSoundType == 1
				   && actor.pathLength > 0
				   && Timer.timer >= actor.moveStartCycle
				   && actor.moveEndCycle < Timer.timer)
				actor.animationDelay = 2;
		}
		if (actor.animationId != -1
		    && actor.animationDelay == 0) {
			LocationDefinition definition
				= DefinitionHolder.locationDefinitions.loadEntry(actor.animationId,
										  invalidId + 31697);
			// A missing definition or frame list stops the main animation rather than leaving it
			// stuck.
			if (definition == null || definition.modelIds == null)
				actor.animationId = -1;
			else {
				actor.animationFrameCycle++;
				if (actor.animationFrame < definition.modelIds.length
				    && actor.animationFrameCycle
				    > definition.modelTypes[actor.animationFrame]) {
					actor.animationFrame++;
					actor.animationFrameCycle = 1;
					SequenceFrameSounds.queueSequence(actor == (NpcAnimator.selfPlayer),
								 actor.bound_extents_x,
								 actor.height_level, definition,
								 actor.bound_extents_z, 50,
								 actor.animationFrame);
				}
				// Unlike the spot graphics, the main animation always steps back by mapFunctionId
				// at its end, counting passes in stepCount until minimapColor is reached or the
				// stepped-back frame falls outside the frame list.
				if (actor.animationFrame >= definition.modelIds.length) {
					actor.animationFrame -= definition.mapFunctionId;
					actor.stepCount++;
					if (definition.minimapColor <= actor.stepCount)
						actor.animationId = -1;
					else if (actor.animationFrame >= 0
						 && (actor.animationFrame
						     < definition.modelIds.length))
						SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == actor,
									 actor.bound_extents_x,
									 actor.height_level,
									 definition,
									 actor.bound_extents_z,
									 50, actor.animationFrame);
					else
						actor.animationId = -1;
				}
				actor.animationNextFrame
				    = actor.animationFrame + 1;
				if (actor.animationNextFrame
				    >= definition.modelIds.length) {
					actor.animationNextFrame -= definition.mapFunctionId;
					if (definition.minimapColor > 1 + actor.stepCount) {
						if ((actor.animationNextFrame < 0)
						    || (actor.animationNextFrame
							>= definition.modelIds.length))
							actor.animationNextFrame = -1;
					} else
						actor.animationNextFrame = -1;
				}
				// Only a main animation that is running and has a definition sets the priority for
				// this tick.
				actor.activePriority = definition.contourPriority;
			}
		}
		// The decrement comes after both checks so a delay set this tick still blocks advancing.
		if (actor.animationDelay > 0)
			actor.animationDelay--;
		// Null slots are skipped; a slot counts its duration down to 0 first, then animates like
		// the main animation and is set to null when its loops run out, its frame falls outside
		// the list, or its definition is missing.
		for (int index = 0; index < actor.effects.length; index++) {
			ActorEffect effect = actor.effects[index];
			if (effect != null) {
				if (effect.duration > 0)
					effect.duration--;
				else {
					LocationDefinition definition
						= DefinitionHolder.locationDefinitions.loadEntry
							  (effect.animationId, 31696);
					if (definition == null || definition.modelIds == null)
						actor.effects[index] = null;
					else {
						effect.frameProgress++;
						if (effect.frame < definition.modelIds.length
						    && (definition.modelTypes[effect.frame]
							< effect.frameProgress)) {
							effect.frame++;
							effect.frameProgress = 1;
							SequenceFrameSounds.queueSequence
							 (NpcAnimator.selfPlayer == actor,
							  actor.bound_extents_x,
							  actor.height_level, definition,
							  actor.bound_extents_z, 50,
							  effect.frame);
						}
						if (effect.frame >= definition.modelIds.length) {
							effect.loops++;
							effect.frame -= definition.mapFunctionId;
							if (effect.loops >= definition.minimapColor)
								actor.effects[index] = null;
							else if ((effect.frame >= 0)
								 && (effect.frame
								     < definition.modelIds.length))
								SequenceFrameSounds.queueSequence
								 (NpcAnimator.selfPlayer == actor,
								  actor.bound_extents_x,
								  actor.height_level, definition,
								  actor.bound_extents_z, 50,
								  effect.frame);
							else
								actor.effects[index] = null;
						}
						effect.nextFrame = 1 + effect.frame;
						if (definition.modelIds.length
						    <= effect.nextFrame) {
							effect.nextFrame -= definition.mapFunctionId;
							if (effect.loops + 1 < definition.minimapColor) {
								if ((effect.nextFrame < 0)
								    || (effect.nextFrame
									>= definition.modelIds.length))
									effect.nextFrame = -1;
							} else
								effect.nextFrame = -1;
						}
					}
				}
			}
		}
	}

	/**
	 * Queues a type 4 command carrying id and submits it; a check other than -58 also runs
	 * releaseStatics2 before submitting.
	 */
	static final void playSpotAnim(int id, byte check) {
		spawnCount++;
		CommandNode event
			= CommandQueue.createCommand(4, id, 1403048928);
		if (check != -58)
			releaseStatics2(123);
		event.submit(-112);
	}

	/**
	 * After this, languageCodes and incomingPacket are null for every later reader. releaseFlag is
	 * set true only when check is above -82, which both values passed in this class, 99 and 123,
	 * satisfy.
	 */
	public static void releaseStatics2(int check) {
		languageCodes = null;
		if (check > -82)
			releaseFlag = true;
		incomingPacket = null;
	}

}
