/**
 * Blends two input textures pixel by pixel in fixed point, where 4096 stands for 1.0. decodeParam
 * picks the formula in blendMode and the monochrome flag. getMonochromePixels and getColourPixels
 * read rows from inputs 0 (base) and 1 (top) and write the result into a cached row, which they
 * return. They recompute only when their cache reports a change. The class also has
 * playerMasksHelper, which decodes one player's update blocks from a Packet and applies them to a
 * PlayerEntity. It also has copyBytes, a small array copy helper, and call counters.
 */
final class BlendPixelNode extends PixelOperation {

	/**
	 * Each counter is bumped on entry by one method: playerMasksHelper, decodeParam,
	 * getColourPixels, copyBytes and getMonochromePixels.
	 */
	static int playerMasksCalls;
	static int readOptionCalls;
	/**
	 * Selects the formula for modes 1 to 12, and decodeParam sets it. Any other value returns the
	 * fetched rows without writing them.
	 */
	private int blendMode = 6;
	static int blendChannelsCalls;
	static int copyCalls;
	static int blendRowCalls;
	static double doubleValue = -1.0;

	public BlendPixelNode() {
		super(2, false);
	}

	@Override
	final int[] getMonochromePixels(int idx, int idxa) {
		blendRowCalls++;
		int[] rgbs = imageCache.getImage(idxa, (byte) 118);
		// Values of idx up to 112 give null, even though the cache row was already fetched.
		if (idx <= 112) {
			return null;
		} else {
			if (imageCache.changed) {
				int[] rgbs2 = this.getSubPixels(0, idxa, (byte) 35);
				int[] rgbs3 = this.getSubPixels(1, idxa, (byte) 35);
				int x;
				if (this.blendMode == 1) {
					// Mode 1 adds base and top with no clamping, so a sum can pass 4096.
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						rgbs[x] = rgbs3[x] + rgbs2[x];
					}
					return rgbs;
				} else if (this.blendMode == 2) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						// Mode 2 is base minus top and can go below zero.
						rgbs[x] = -rgbs3[x] + rgbs2[x];
					}
					return rgbs;
				} else if (blendMode == 3) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						// Mode 3 multiplies, and the shift by 12 rescales the result: 2048 * 2048
						// >> 12 = 1024, that is 0.5 * 0.5 = 0.25.
						rgbs[x] = rgbs3[x] * rgbs2[x] >> 12;
					}
					return rgbs;
				} else if (blendMode == 4) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int divisor = rgbs3[x];
						// Mode 4 divides base by top. A top of zero yields 4096, which avoids
						// dividing by zero. For base 1024 and top 2048, (1024 << 12) / 2048 =
						// 2048.
						rgbs[x] = divisor == 0 ? 4096 : (rgbs2[x] << 12) / divisor;
					}
					return rgbs;
				} else if (blendMode == 5) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						// Mode 5 inverts both values, multiplies them and inverts the result. With
						// both at 2048: 4096 - (2048 * 2048 >> 12) = 3072.
						int inverseTop = -rgbs3[x] + 4096;
						int inverseBase = -rgbs2[x] + 4096;
						rgbs[x] = 4096 - (inverseTop * inverseBase >> 12);
					}
					return rgbs;
				} else if (blendMode == 6) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int top = rgbs3[x];
						// Mode 6 branches on top. Below 2048 it multiplies and doubles (>> 11):
						// top 1024, base 2048 gives 1024. Otherwise it doubles the inverted
						// product: top 3072, base 2048 gives 4096 - (1024 * 2048 >> 11) = 3072.
						if (top >= 2048) {
							int inverseTop = -top + 4096;
							int inverseBase = 4096 - rgbs2[x];
							rgbs[x] = -(inverseTop * inverseBase >> 11) + 4096;
						} else {
							rgbs[x] = top * rgbs2[x] >> 11;
						}
					}
					return rgbs;
				} else if (blendMode == 7) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int base = rgbs2[x];
						// Mode 7 divides top by (4096 - base), and a base of exactly 4096 yields
						// 4096. For top 1024 and base 2048 the result is 2048.
						rgbs[x] = base != 4096 ? (rgbs3[x] << 12) / (4096 - base) : 4096;
					}
					return rgbs;
				} else if (blendMode == 8) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						int base = rgbs2[x];
						// Shift binds looser than minus, so this computes 4096 - ((4096 - top) <<
						// 12) / base, and a base of 0 yields 0. For top 3072 and base 2048: 4096 -
						// 2048 = 2048.
						rgbs[x] = base != 0 ? 4096 + -((4096 - rgbs3[x] << 12) / base) : 0;
					}
					return rgbs;
				} else if (blendMode == 9) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						int top = rgbs3[x];
						int base = rgbs2[x];
						// Mode 9 keeps the smaller value.
						rgbs[x] = top > base ? base : top;
					}
					return rgbs;
				} else if (blendMode == 10) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						int top = rgbs3[x];
						int base = rgbs2[x];
						// Mode 10 keeps the larger value.
						rgbs[x] = base <= top ? top : base;
					}
					return rgbs;
				} else if (blendMode == 11) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int top = rgbs3[x];
						int base = rgbs2[x];
						// Mode 11 gives the absolute difference.
						rgbs[x] = top < base ? -top + base : -base + top;
					}
					return rgbs;
				} else if (blendMode == 12) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int base = rgbs2[x];
						int top = rgbs3[x];
						// Mode 12 is base + top - (base * top >> 11). For 2048 and 2048 that is
						// 4096 - 2048 = 2048.
						rgbs[x] = base + top + -(base * top >> 11);
					}
					return rgbs;
				} else {
					return rgbs;
				}
			} else {
				// With no change flagged, the row holds whatever an earlier call wrote.
				return rgbs;
			}
		}
	}

	/**
	 * Each set bit in mask reads one block from buffer, in a fixed order. That order must match
	 * the packet layout, since a block read out of turn shifts every field after it. localIndex
	 * indexes the per-player arrays AppearanceCache.appearances and ByteStore.movementTypes.
	 */
	static final void playerMasksHelper(int localIndex, int mask, Packet buffer, byte one, PlayerEntity player) {
		playerMasksCalls++;
		// A value of -1 means the packet gave no speed for this update. The 0x400 block replaces
		// it.
		byte newMoveSpeed = -1;
		if ((mask & 0x40) != 0) {
			// The appearance block is a length byte followed by that many bytes. These are read in
			// reverse into a new array, which is then wrapped as a Packet, cached at localIndex
			// and applied to the player.
			int appearanceLength = buffer.readUByteC((byte) -104);
			byte[] plrAppearance = new byte[appearanceLength];
			Packet plrAppearanceBuf = new Packet(plrAppearance);
			buffer.readBytesAReverse(0, (byte) 1, plrAppearance, appearanceLength);
			AppearanceCache.appearances[localIndex] = plrAppearanceBuf;
			player.setAppearance((byte) 55, plrAppearanceBuf);
		}

		if ((mask & 2) != 0) {
			int id = buffer.readUShort((byte) -76);
			// The unsigned short 65535 is turned into -1 here, and the other id and face fields
			// below do the same.
			if (id == 65535) {
				id = -1;
			}

			int delay = buffer.readIntV1(18523);
			int height = buffer.read128Byte(118);
			player.setSpotAnim(false, delay, (byte) -85, height, id);
		}

		if ((mask & 4) != 0) {
			int amount = buffer.readUSmart((byte) 103);
			int armourRangeId = buffer.readUByteC((byte) -104);
			player.addHit(Timer.timer, (byte) 117, armourRangeId, amount);
			// The health bar stays up until 300 ticks past the current timer.
			player.healthBarExpiry = Timer.timer + 300;
			player.healthPercent = buffer.readUByteC((byte) -104);
		}

		if ((mask & 0x400) != 0) {
			newMoveSpeed = buffer.readByteS(true);
		}

		if ((mask & 8) != 0) {
			int id = buffer.readUShort((byte) -83);
			if (id == 65535) {
				id = -1;
			}

			int speed = buffer.read128Byte(one + 107);
			AnimatedGroundDecoration.updatePlayerSequence(speed, id, player, 93);
		}

		if ((mask & 0x4000) != 0) {
			player.name = buffer.readString(-121);
			// A leading '~' (char 126) is stripped and the name added as a message with type one ^
			// 0x10. Without it, a message is added only when the player is the local one, with
			// type -1.
			if (player.name.charAt(0) == 126) {
				player.name = player.name.substring(1);
				ChatEffectNode.add_message(player.getDisplayName(true, (byte) 123), player.getDisplayName(false, (byte) 123), one ^ 0x10, player.displayName, 2, player.name, 0);
			} else if (NpcAnimator.selfPlayer == player) {
				ChatEffectNode.add_message(player.getDisplayName(true, (byte) 123), player.getDisplayName(false, (byte) 123), -1, player.displayName, 2, player.name, 0);
			}

			player.overlayProgress = 150;
			player.overlayColor = player.overlayEffect = 0;
		}

		if ((mask & 0x100) != 0) {
			int id = buffer.readUShortLE(82);
			if (id == 65535) {
				id = -1;
			}

			int delay = buffer.readIntLE((byte) 126);
			int height = buffer.readUByte(86);
			player.setSpotAnim(true, delay, (byte) -85, height, id);
		}

		if (one != -17) {
			playerMasksHelper(83, 116, (Packet) null, (byte) -62, (PlayerEntity) null);
		}

		int otherType;
		if ((mask & 0x1000) != 0) {
			otherType = buffer.readUShortLE(117);
			player.hitDelay = buffer.readUByte128((byte) 127);
			player.hitStep = buffer.readUByteC((byte) -104);
			// The two char masks split otherType into hitDuration and the single hitSide bit.
			// hitExpiry is timer + hitDelay + hitDuration, so timer 1000, delay 20 and duration 50
			// give 1070.
			player.hitDuration = otherType & '翿';
			player.hitSide = (otherType & '耀') != 0;
			player.hitExpiry = player.hitDelay + (Timer.timer + player.hitDuration);
		}

		if ((mask & 0x800) != 0) {
			player.moveStartX = buffer.readByte(-813976688);
			player.moveStartZ = buffer.readByte(-813976688);
			player.moveEndX = buffer.readByteA((byte) 95);
			player.moveEndZ = buffer.readByteS(true);
			// Subtracting a negated timer adds it, which turns the relative cycles into absolute
			// ticks: 30 read at timer 1000 becomes 1030.
			player.moveStartCycle = buffer.readUShortLE128((byte) 101) - -Timer.timer;
			player.moveEndCycle = buffer.readUShortLE128((byte) 101) - -Timer.timer;
			player.moveDirection = buffer.read128Byte(one + 105);
			player.stepCounter = 0;
			// The received coordinates are relative. A moving player shifts them by
			// pendingX/pendingZ and sets moveMode 0. Otherwise they are shifted by the first path tile
			// and moveMode is 1.
			if (player.hasPendingMove) {
				player.moveEndX += player.pendingX;
				player.moveStartZ += player.pendingZ;
				player.moveStartX += player.pendingX;
				player.moveEndZ += player.pendingZ;
				player.moveMode = 0;
			} else {
				player.moveStartX += player.pathX[0];
				player.moveEndX += player.pathX[0];
				player.moveMode = 1;
				player.moveEndZ += player.pathZ[0];
				player.moveStartZ += player.pathZ[0];
			}
		}

		int prayerSlot;
		int index;
		if ((mask & 0x200) != 0) {
			// prayerSlot is used here as the slot count. A count of zero passes three empty
			// arrays.
			prayerSlot = buffer.readUByte128((byte) 126);
			int[] animationDelays = new int[prayerSlot];
			int[] animationSpeeds = new int[prayerSlot];
			int[] ids = new int[prayerSlot];

			for (index = 0; index < prayerSlot; index++) {
				int id = buffer.readUShortLE128((byte) 101);
				if (id == 65535) {
					id = -1;
				}

				ids[index] = id;
				animationSpeeds[index] = buffer.read128Byte(-88);
				animationDelays[index] = buffer.readUShort((byte) -17);
			}

			AnimatedGroundDecoration.updateSequenceSlots(-121, animationSpeeds, ids, animationDelays, player);
		}

		if ((mask & 0x80) != 0) {
			// The same variable is reused for the faced entity index, with 65535 turned into -1.
			prayerSlot = buffer.readUShortLE(83);
			if (prayerSlot == 65535) {
				prayerSlot = -1;
			}

			player.faceEntity = prayerSlot;
		}

		if ((mask & 0x10) != 0) {
			player.faceDirection = buffer.readUShortLE128((byte) 101);
			// The facing is taken at once only in moveMode 0. Otherwise it stays pending.
			if (player.moveMode == 0) {
				player.turnTo(false, player.faceDirection);
				player.faceDirection = -1;
			}
		}

		if ((mask & 0x20000) != 0) {
			// This second hit block uses the current timer like the 0x4 block, but leaves the
			// health bar fields alone.
			prayerSlot = Timer.timer;
			index = buffer.readUSmart((byte) 88);
			int armourRangeId = buffer.readUByteC((byte) -104);
			player.addHit(prayerSlot, (byte) 99, armourRangeId, index);
		}

		if ((mask & 0x2000) != 0) {
			// The player is hidden only when the byte is exactly 1.
			player.hidden = buffer.readUByte(-82) == 1;
		}

		if ((mask & 0x10000) != 0) {
			player.tintHue = buffer.readByteC(one + 13281);
			player.tintSaturation = buffer.readByte(-813976688);
			player.tintLightness = buffer.readByte(-813976688);
			player.tintAmount = (byte)buffer.read128Byte(-43);
			// Both offsets are added to the timer, so tintStart and tintEnd are absolute ticks.
			player.tintStart = Timer.timer + buffer.readUShort128(0);
			player.tintEnd = Timer.timer + buffer.readUShort128(0);
		}

		if ((mask & 1) != 0) {
			// The movement type stays stored per localIndex between updates and is used whenever
			// an update brings no speed.
			ByteStore.movementTypes[localIndex] = buffer.readByte(RenderCommandTranslate.xor(one, 813976703));
		}

		// Movement runs after every block has been read, and only for a player with a pending
		// move. A speed of 127 teleports to the pending tile.
		if (player.hasPendingMove) {
			if (newMoveSpeed == 127) {
				player.teleport(player.pendingX, player.pendingZ, (byte) -61);
			} else {
				byte moveSpeed;
				// ~x equals 0 only when x is -1, so the stored movement type is used when no 0x400
				// speed came.
				if (~newMoveSpeed == 0) {
					moveSpeed = ByteStore.movementTypes[localIndex];
				} else {
					moveSpeed = newMoveSpeed;
				}

				player.moveTo(player.pendingX, moveSpeed, (byte) 89, player.pendingZ);
			}
		}

	}

	@Override
	final void decodeParam(int i, Packet stream, byte x) {
		if (i != 0) {
			if (i == 1) {
				monochrome = stream.readUByte(108) == 1;
			}
		} else {
			this.blendMode = stream.readUByte(-53);
		}
		i = -16 % ((x - 58) / 63);
		readOptionCalls++;
	}

	@Override
	final int[][] getColourPixels(int i, int row) {
		blendChannelsCalls++;
		if (i != -22151) {
			copyBytes(null, 98);
		}
		// The rows come from colourBuffer and are recomputed only while it is flagged dirty.
		int[][] channels = colourBuffer.getRows(row, true);
		if (this.colourBuffer.dirty) {
			int[][] channels2 = this.getChannelPixels(row, 0, -14032);
			int[][] channels3 = this.getChannelPixels(row, 1, -14032);
			// The suffix 2 marks input 0, the base, and 3 marks input 1, the top, matching rgbs2
			// and rgbs3 in the monochrome path.
			int[] r = channels[0];
			int[] g = channels[1];
			int[] b = channels[2];
			int[] r2 = channels2[0];
			int[] g2 = channels2[1];
			int[] b2 = channels2[2];
			int[] r3 = channels3[0];
			int[] g3 = channels3[1];
			int[] b3 = channels3[2];
			int x;
			int blue;
			int green;
			int red;
			if (blendMode == 1) {
				for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
					r[x] = r2[x] + r3[x];
					g[x] = g2[x] + g3[x];
					b[x] = b2[x] + b3[x];
				}
			} else {
				if (blendMode == 2) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						r[x] = r2[x] + -r3[x];
						g[x] = g2[x] + -g3[x];
						b[x] = b2[x] + -b3[x];
					}
				} else if (blendMode == 3) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						r[x] = r2[x] * r3[x] >> 12;
						g[x] = g2[x] * g3[x] >> 12;
						b[x] = b2[x] * b3[x] >> 12;
					}
				} else if (blendMode == 4) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						blue = b3[x];
						red = r3[x];
						green = g3[x];
						r[x] = red == 0 ? 4096 : (r2[x] << 12) / red;
						g[x] = green == 0 ? 4096 : (g2[x] << 12) / green;
						b[x] = blue == 0 ? 4096 : (b2[x] << 12) / blue;
					}
				} else if (blendMode == 5) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						int baseRed = r2[x];
						int inverseTopRed = -r3[x] + 4096;
						r[x] = 4096 - ((-baseRed + 4096) * inverseTopRed >> 12);
						int inverseTopGreen = -g3[x] + 4096;
						int baseGreen = g2[x];
						g[x] = 4096 - (inverseTopGreen * (-baseGreen + 4096) >> 12);
						int negatedTopBlue = -b3[x];
						b[x] = 4096 - ((-b2[x] + 4096) * (negatedTopBlue + 4096) >> 12);
					}
				} else if (blendMode == 6) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						blue = b3[x];
						green = g3[x];
						red = r3[x];
						// The ternaries are written in different orders, but all three channels
						// switch between the doubled multiply and the inverted form at a top of
						// 2048.
						r[x] = red < 2048 ? r2[x] * red >> 11 : 4096 - ((4096 - red) * (-r2[x] + 4096) >> 11);
						g[x] = green >= 2048 ? 4096 - ((-green + 4096) * (4096 - g2[x]) >> 11) : g2[x] * green >> 11;
						b[x] = blue < 2048 ? b2[x] * blue >> 11 : 4096 - ((-blue + 4096) * (-b2[x] + 4096) >> 11);
					}
				} else if (blendMode == 7) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						blue = b2[x];
						red = r2[x];
						green = g2[x];
						r[x] = red == 4096 ? 4096 : (r3[x] << 12) / (-red + 4096);
						g[x] = green == 4096 ? 4096 : (g3[x] << 12) / (-green + 4096);
						b[x] = blue == 4096 ? 4096 : (b3[x] << 12) / (4096 - blue);
					}
				} else if (blendMode == 8) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						blue = b2[x];
						red = r2[x];
						green = g2[x];
						// A zero base channel yields 0, as in monochrome mode 8.
						r[x] = red != 0 ? 4096 + -(((-r3[x] + 4096) << 12) / red) : 0;
						g[x] = green != 0 ? 4096 - ((4096 + -g3[x]) << 12) / green : 0;
						b[x] = blue != 0 ? 4096 + -((4096 - b3[x] << 12) / blue) : 0;
					}
				} else if (blendMode == 9) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						blue = b3[x];
						green = g3[x];
						red = r3[x];
						int otherRed = r2[x];
						int otherGreen = g2[x];
						int otherBlue = b2[x];
						r[x] = red > otherRed ? otherRed : red;
						// The comparisons differ in form, but each channel keeps the minimum. Mode
						// 10 below keeps the maximum in the same way.
						g[x] = green <= otherGreen ? green : otherGreen;
						b[x] = otherBlue < blue ? otherBlue : blue;
					}
				} else if (blendMode == 10) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						blue = b3[x];
						green = g3[x];
						red = r3[x];
						int otherRed = r2[x];
						int otherGreen = g2[x];
						int otherBlue = b2[x];
						r[x] = otherRed <= red ? red : otherRed;
						g[x] = green < otherGreen ? otherGreen : green;
						b[x] = otherBlue <= blue ? blue : otherBlue;
					}
				} else if (blendMode == 11) {
					for (x = 0; x < TextureSizeOperation.pixelCount; x++) {
						blue = b3[x];
						green = g3[x];
						red = r3[x];
						int otherRed = r2[x];
						int otherGreen = g2[x];
						int otherBlue = b2[x];
						// Each channel subtracts the smaller value from the larger, so the result
						// is never negative for inputs that are not negative.
						r[x] = red >= otherRed ? red + -otherRed : -red + otherRed;
						g[x] = green >= otherGreen ? green + -otherGreen : -green + otherGreen;
						b[x] = blue >= otherBlue ? blue + -otherBlue : -blue + otherBlue;
					}
				} else if (blendMode == 12) {
					for (x = 0; TextureSizeOperation.pixelCount > x; x++) {
						blue = b3[x];
						green = g3[x];
						red = r3[x];
						int otherRed = r2[x];
						int otherGreen = g2[x];
						int otherBlue = b2[x];
						// The formula is the same as monochrome mode 12. Because it uses >> 11,
						// two inputs of 4096 give 0.
						r[x] = red + otherRed + -(red * otherRed >> 11);
						g[x] = otherGreen + green + -(otherGreen * green >> 11);
						b[x] = blue + otherBlue + -(otherBlue * blue >> 11);
					}
				}
			}
		}
		// The cached rows are returned whether or not they were recomputed, so callers must not
		// keep them as private copies.
		return channels;
	}

	static final byte[] copyBytes(byte[] ARR, int X) {
		// ARR.length is read first, so ARR must not be null. The copy goes into a new array of
		// that length through ArrayCopier.copyBytes, with X passed as its second argument.
		copyCalls++;
		int SIZE = ARR.length;
		byte[] d = new byte[SIZE];
		ArrayCopier.copyBytes(ARR, X, d, 0, SIZE);
		return d;
	}

}
