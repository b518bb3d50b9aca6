/**
 * Holds one interface component's definition and builds the graphics it needs. decode reads the
 * component from a Packet in a fixed field order: layout, type-specific appearance, a settings
 * key, option texts, parameters and script-argument arrays. The getters (getModel, getBounds,
 * getFontSet, getMediaComponent, getAnimation) turn the decoded ids into sprites, masks, fonts and
 * models, and keep them in static caches keyed by those ids. Several getters clear
 * ArrayAllocator.resourceMissing on entry and set it when an archive load returns null, so a
 * caller can tell a missing resource from nothing to draw. The private params table holds int and
 * string overrides under 24-bit keys; decode and the setParam methods write it, and the getParam
 * methods read it.
 */
final class RtInterface {
	int state_flags;
	int hover_type;
	boolean is_locked;
	boolean dirty = false;
	int[] int_list_4094;
	int scroll_y_max;
	Object[] hook_4096;
	int script_id;
	int[] int_list_4098;
	int child_count;
	Object[] hook_4100;
	int default_colour;
	int[] int_list_4102;
	int obj_id;
	int scroll_x;
	static int calls_clearParamOverride;
	String label;
	static int calls_setParamString;
	int tooltip_delay;
	int mouse_over_x;
	/**
	 * Integer values by index, filled by decode (at most two entries) and by setIntParam; slots
	 * never written hold -1 except where noted at setIntParam.
	 */
	int[] int_params;
	Object[] hook_4111;
	int var_index;
	int border_type;
	static int calls_getModel;
	int width;
	/**
	 * Built by decode from the 24-bit settings value and the sub id; until then it is the shared
	 * ProjectilePacketZone.defaultSettings instance.
	 */
	LocationFlags cache_key;
	int opacity;
	int[] int_list_4118;
	int rel_y;
	/** The verb of the component's use entry (Server.getHiddenUseText); null where none. */
	String action_text;
	Object[] hook_4121;
	boolean objects_loaded;
	int[] int_list_4123;
	int scroll_y;
	Object[] hook_4125;
	int font_id;
	int viewport_height;
	static int calls_setIntParam;
	Object[] hook_4129;
	int parent_id;
	int model_offset_x;
	int rel_x;
	Object[] hook_4133;
	boolean filled;
	int text_align;
	static int calls_getMediaComponent;
	Object[] hook_4137;
	int type_flags;
	int sprite_flags;
	boolean flag_4140;
	int scroll_max;
	Object[] hook_4142;
	int cycle_count;
	int model_id;
	byte byte_4145;
	int viewport_width;
	Object[] hook_4147;
	int tint_level;
	Object[] hook_4149;
	boolean flag_4150;
	Object[] hook_4151;
	int hover_colour;
	static int calls_getAnimation;
	int[] glyph_x;
	int default_media_id;
	Object[] hook_4156;
	int type;
	static int calls_setParamInt;
	int item_offset_x;
	static int calls_clearCache;
	int inv_slot;
	Object[] hook_4162;
	int text_margin;
	int rel_width;
	/**
	 * The labels of the component's options, option n at n - 1; settings bit n enables it.
	 */
	String[] string_params;
	static int calls_getFontSet;
	int model_offset_y;
	String text;
	ParticleSystem effect;
	Object[] hook_4170;
	int height;
	int tint_colour;
	Object[] hook_4173;
	int alpha;
	int model_rot_x;
	int rel_x_offset;
	RtInterface[] children;
	RtInterface parent;
	int font_sprite_id;
	/**
	 * Parallel to param_types and param_values: slot i of each array comes from the same decoded
	 * entry, and a key of -1 stands for the encoded value 4095.
	 */
	int[] param_keys;
	boolean transparent;
	int text_style;
	static RtInterfaceCacheNode shared_cache;
	int model_rot_y;
	boolean hidden;
	int anim_id;
	boolean flag_4187;
	/**
	 * After decode, either -1 or a full id that combines id_dword's high 16 bits with a 16-bit
	 * child number.
	 */
	int linked_id;
	Object[] hook_4189;
	static int calls_decode;
	boolean flag_4191;
	int scroll_bar_pos;
	byte[] param_types;
	boolean flag_4194;
	Object[] hook_4195;
	int scroll_x_max;
	int model_group;
	/** What the component is named as in target mode, before " -> " (TargetText.prefix). */
	String tooltip;
	int line_height;
	byte byte_4200;
	int model_zoom_y;
	boolean flag_4202;
	int sprite_index;
	Object[] hook_4204;
	int hover_sprite_id;
	static int calls_readObjectArray;
	int draw_order;
	int layout_scale;
	Object[] hook_4209;
	int text_x;
	static int calls_readIntArray;
	/**
	 * The chat hook: the script and arguments run as the chat's messages, or the message being
	 * typed, change (ClientScript2Runtime.runChatHooks).
	 */
	Object[] hook_4212;
	boolean flag_4213;
	/**
	 * Created on the first write with 16 buckets; an IntNode or a StringNode is stored under each
	 * 24-bit key, and each getter casts to its own node type.
	 */
	private HashTable params;
	static int calls_getParamInt;
	int margin_x;
	Object[] hook_4217;
	int[] glyph_width;
	int model_group_b;
	byte byte_4220;
	Object[] hook_4221;
	int model_group_c;
	int text_y;
	Object[] hook_4224;
	static int calls_drawHorizontalLine;
	int comp_index;
	Object[] hook_4227;
	static InstrumentCache instrument_cache;
	static int calls_updateAnimation;
	static int calls_setStringParam;
	Object[] hook_4231;
	byte byte_4232;
	int[] int_list_4233;
	/**
	 * Must be set before decode, because decode takes linked_id's high half from it; getBounds
	 * also uses it as its cache key.
	 */
	int id_dword;
	int sprite_id;
	static int calls_getStringParam;
	/**
	 * Selects the branch in getMediaComponent; decode sets it to 1 only for type 6.
	 */
	int default_media_type;
	int default_model_rot;
	int zoom;
	String name;
	boolean flag_4241;
	int outline_width;
	boolean flag_4243;
	int opacity_mode;
	static int calls_getBounds;
	byte[] param_values;
	int model_zoom_x;
	Object[] hook_4248;
	int hover_index;
	Object[] hook_4250;
	Object[] hook_4251;
	int obj_stack_mode;
	boolean has_byte_params;
	Object[] hook_4254;
	int index_base;
	int flags_extra;
	int sub_script_id;

	/**
	 * Returns null when anim_id is -1. Otherwise it looks the animation up under a key packed from
	 * the three model groups and anim_id, and on a miss builds it through arg2 and stores it.
	 * Repeat calls with the same four ids therefore share one object.
	 */
	final WindowCloser getAnimation(int arg0, CameraController arg1, DefinitionLoader arg2) {
		calls_getAnimation++;
		// throws ArithmeticException when the divisor evaluates to zero
		int ignored = 117 % ((36 - arg0) / 51);
		if (anim_id == -1) {
			return null;
		}
		// Each id keeps its low 16 bits: anim_id goes in bits 0-15, model_group in 16-31,
		// model_group_b in 32-47 and model_group_c in 48-63. For example, model_group 1 with
		// anim_id 2 and the others 0 gives 0x10002, and an id of -1 packs as 0xffff.
		long key = (0xffffL & model_group) << 16 | ((0xffffL & model_group_b) << 32 | (0xffffL & model_group_c) << 48) | 0xffffL & anim_id;
		WindowCloser closer = (WindowCloser) CacheGroupB.closerCache.get((byte) -123, key);
		if (closer == null) {
			closer = arg2.buildItemSet(29045, model_group, model_group_b, arg1, model_group_c, anim_id);
			CacheGroupB.closerCache.put(closer, key, (byte) -102);
		}
		return closer;
	}

	/**
	 * Writes arg2 at index arg1 and grows the array to exactly arg1 + 1 when it is too short. Old
	 * values are copied, and the gap between the old length and arg1 is set to -1. For example,
	 * length 2 with arg1 4 gives [a, b, -1, -1, arg2]. When the array was null, the new slots
	 * before arg1 keep Java's default 0.
	 */
	final void setIntParam(byte arg0, int arg1, int arg2) {
		calls_setIntParam++;
		if (int_params == null || int_params.length <= arg1) {
			int[] arr = new int[arg1 + 1];
			if (int_params != null) {
				for (int j = 0; j < int_params.length; j++) {
					arr[j] = int_params[j];
				}
				for (int k = int_params.length; arg1 > k; k++) {
					arr[k] = -1;
				}
			}
			int_params = arr;
		}
		int_params[arg1] = arg2;
		if (arg0 < 26) {
			dirty = false;
		}
	}

	/**
	 * Nothing is read unless version is at least 1. The first byte decides whether the newer
	 * optional fields are present: 255 becomes op -1, and every op >= 0 block reads extra bytes.
	 * The read order must match the encoder exactly, because a skipped or extra read shifts every
	 * field after it.
	 */
	final void decode(Packet stream, byte version) {
		calls_decode++;
		int op = stream.readUByte(-119);
		if (op == 255) {
			op = -1;
		}
		type = stream.readUByte(-86);
		if (version >= 1) {
			// The type byte's top bit signals that a name string follows; the bit is cleared so
			// the type compares as 0-127.
			if ((0x80 & type) != 0) {
				type &= 0x7f;
				name = stream.readString(-94);
			}
			rel_x = stream.readUShort((byte) -124);
			rel_x_offset = stream.readShort(4);
			rel_y = stream.readShort(4);
			width = stream.readUShort((byte) -45);
			height = stream.readUShort((byte) -45);
			byte_4145 = stream.readByte(-813976688);
			byte_4232 = stream.readByte(-813976688);
			byte_4220 = stream.readByte(-813976688);
			byte_4200 = stream.readByte(-813976688);
			linked_id = stream.readUShort((byte) -26);
			// 65535 means no link. Any other value joins this component's group half: with
			// id_dword 0x00050003 and a value of 7, linked_id becomes 0x00050007.
			if (linked_id != 65535) {
				linked_id += ~0xffff & id_dword;
			} else {
				linked_id = -1;
			}
			int flags = stream.readUByte(85);
			// In the newer layout this flag comes from bit 1 of the flags byte; in the older
			// layout a type 0 component reads it as its own byte further on.
			if (op >= 0) {
				flag_4191 = (2 & flags) != 0;
			}
			hidden = (flags & 1) != 0;
			if (type == 0) {
				scroll_x_max = stream.readUShort((byte) -44);
				scroll_y_max = stream.readUShort((byte) -109);
				if (op < 0) {
					flag_4191 = stream.readUByte(-72) == 1;
				}
			}
			if (type == 5) {
				// These fields are the ones getModel uses to build and cache the sprite.
				model_id = stream.readInt(false);
				model_rot_x = stream.readUShort((byte) -110);
				int flags2 = stream.readUByte(-124);
				flag_4213 = (flags2 & 1) != 0;
				flag_4243 = (2 & flags2) != 0;
				hover_type = stream.readUByte(97);
				tint_level = stream.readUByte(105);
				tint_colour = stream.readInt(false);
				transparent = stream.readUByte(77) == 1;
				is_locked = stream.readUByte(-63) == 1;
				default_colour = stream.readInt(false);
			}
			if (type == 6) {
				// Only this type selects getMediaComponent's raw-model branch; the viewport sizes
				// below are present only when the matching byte read above is nonzero.
				default_media_type = 1;
				default_media_id = stream.readUShort((byte) -54);
				if (default_media_id == 65535) {
					default_media_id = -1;
				}
				model_offset_x = stream.readShort(4);
				model_offset_y = stream.readShort(4);
				model_zoom_x = stream.readUShort((byte) -21);
				item_offset_x = stream.readUShort((byte) -8);
				model_zoom_y = stream.readUShort((byte) -6);
				zoom = stream.readUShort((byte) -44);
				font_id = stream.readUShort((byte) -93);
				if (font_id == 65535) {
					font_id = -1;
				}
				flag_4241 = stream.readUByte(125) == 1;
				model_rot_y = stream.readShort(4);
				tooltip_delay = stream.readShort(4);
				dirty = stream.readUByte(77) == 1;
				if (byte_4145 != 0) {
					viewport_width = stream.readUShort((byte) -75);
				}
				if (byte_4232 != 0) {
					viewport_height = stream.readUShort((byte) -18);
				}
			}
			if (type == 4) {
				// getFontSet loads its glyphs and metrics from this id; 65535 is stored as -1,
				// which makes getFontSet return null.
				font_sprite_id = stream.readUShort((byte) -72);
				if (font_sprite_id == 65535) {
					font_sprite_id = -1;
				}
				label = stream.readString(-110);
				text_style = stream.readUByte(85);
				outline_width = stream.readUByte(-100);
				opacity = stream.readUByte(97);
				flag_4194 = stream.readUByte(-107) == 1;
				default_colour = stream.readInt(false);
				hover_type = stream.readUByte(91);
				if (op >= 0) {
					alpha = stream.readUByte(98);
				}
			}
			if (type == 3) {
				default_colour = stream.readInt(false);
				filled = stream.readUByte(86) == 1;
				hover_type = stream.readUByte(-91);
			}
			if (type == 9) {
				cycle_count = stream.readUByte(-67);
				default_colour = stream.readInt(false);
				flag_4140 = stream.readUByte(93) == 1;
			}
			// The 24-bit value is kept for cache_key below, and one of its bit fields decides
			// whether the three ids after tooltip are present.
			int key24 = stream.read24BitInt(-124);
			int key = stream.readUByte(-80);
			if (key != 0) {
				param_values = new byte[11];
				param_types = new byte[11];
				param_keys = new int[11];
				// high nibble selects the slot, the remaining 12 bits form the key
				for (; key != 0; key = stream.readUByte(120)) {
					int slot = (key >> 4) - 1;
					key = key << 8 | stream.readUByte(119);
					key &= 0xfff;
					if (key == 4095) {
						key = -1;
					}
					byte type = stream.readByte(-813976688);
					if (type != 0) {
						has_byte_params = true;
					}
					byte value = stream.readByte(-813976688);
					param_keys[slot] = key;
					param_types[slot] = type;
					param_values[slot] = value;
				}
			}
			text = stream.readString(-125);
			// One byte packs both counts: for example, 0x23 means 3 option strings follow, then
			// two index-and-value int entries.
			int counts = stream.readUByte(-123);
			int string_count = 0xf & counts;
			if (string_count > 0) {
				string_params = new String[string_count];
				for (int j = 0; string_count > j; j++) {
					string_params[j] = stream.readString(-102);
				}
			}
			int int_count_hi = counts >> 4;
			if (int_count_hi > 0) {
				int idx = stream.readUByte(79);
				// The array is sized by the first entry's index and prefilled with -1, so only the
				// indices written here hold real values.
				int_params = new int[idx + 1];
				for (int j = 0; int_params.length > j; j++) {
					int_params[j] = -1;
				}
				int_params[idx] = stream.readUShort((byte) -79);
			}
			if (int_count_hi > 1) {
				int idx2 = stream.readUByte(-61);
				int_params[idx2] = stream.readUShort((byte) -25);
			}
			action_text = stream.readString(-126);
			// An empty string is stored as null, so callers test for null rather than emptiness.
			if (action_text.equals("")) {
				action_text = null;
			}
			text_x = stream.readUByte(-73);
			text_y = stream.readUByte(93);
			hover_colour = stream.readUByte(-115);
			tooltip = stream.readString(-128);
			int sub_id = -1;
			// sub_id exists only while decoding; it goes into cache_key and is not kept as a
			// field.
			if (SettingsHelper.extractBits(key24, 119) != 0) {
				sub_id = stream.readUShort((byte) -59);
				sub_script_id = stream.readUShort((byte) -33);
				if (sub_id == 65535) {
					sub_id = -1;
				}
				if (sub_script_id == 65535) {
					sub_script_id = -1;
				}
				script_id = stream.readUShort((byte) -42);
				if (script_id == 65535) {
					script_id = -1;
				}
			}
			if (op >= 0) {
				hover_sprite_id = stream.readUShort((byte) -90);
				if (hover_sprite_id == 65535) {
					hover_sprite_id = -1;
				}
			}
			cache_key = new LocationFlags(key24, sub_id);
			// Each entry is a 24-bit key with an int, or with a versioned string; the table is
			// created only when at least one entry exists.
			if (op >= 0) {
				int count = stream.readUByte(111);
				for (int k = 0; count > k; k++) {
					int key2 = stream.read24BitInt(-120);
					int value2 = stream.readInt(false);
					if (params == null) {
						params = new HashTable(16);
					}
					params.put(key2, 1, new IntNode(value2));
				}
				int count2 = stream.readUByte(-65);
				for (int m = 0; count2 > m; m++) {
					int key3 = stream.read24BitInt(-120);
					String s = stream.readVersionedString(3);
					if (params == null) {
						params = new HashTable(16);
					}
					params.put(key3, 1, new StringNode(s));
				}
			}
			// The script arrays follow in one fixed order. Each starts with a count byte, and a
			// count of 0 leaves the field null.
			hook_4142 = readObjectArray(stream, -1);
			hook_4125 = readObjectArray(stream, -1);
			hook_4221 = readObjectArray(stream, -1);
			hook_4121 = readObjectArray(stream, -1);
			hook_4217 = readObjectArray(stream, -1);
			hook_4151 = readObjectArray(stream, -1);
			hook_4173 = readObjectArray(stream, -1);
			hook_4209 = readObjectArray(stream, -1);
			hook_4254 = readObjectArray(stream, -1);
			opScriptArgs = readObjectArray(stream, -1);
			if (op >= 0) {
				hook_4129 = readObjectArray(stream, -1);
			}
			hook_4251 = readObjectArray(stream, -1);
			hook_4231 = readObjectArray(stream, -1);
			hook_4204 = readObjectArray(stream, -1);
			hook_4149 = readObjectArray(stream, -1);
			hook_4189 = readObjectArray(stream, -1);
			hook_4248 = readObjectArray(stream, -1);
			hook_4147 = readObjectArray(stream, -1);
			hook_4111 = readObjectArray(stream, -1);
			hook_4156 = readObjectArray(stream, -1);
			hook_4212 = readObjectArray(stream, -1);
			// The final int lists use the same count-prefixed layout; mode 127 and 126 are both at
			// least 125, so readIntArray returns each array it reads.
			int_list_4233 = readIntArray(stream, (byte) 127);
			int_list_4094 = readIntArray(stream, (byte) 126);
			int_list_4123 = readIntArray(stream, (byte) 126);
			int_list_4118 = readIntArray(stream, (byte) 126);
			int_list_4098 = readIntArray(stream, (byte) 126);
		}
	}

	/**
	 * Removes the override stored under key by unlinking its node from params. Later getParamInt
	 * or getStringParam calls for that key then return the caller's default.
	 */
	final void clearParamOverride(int arg0, int key) {
		if (params != null) {
			CacheNode node = params.get(-17305, key);
			if (node != null) {
				node.unlink(arg0 ^ 0xfffff6fd);
			}
		}
		calls_clearParamOverride++;
		if (arg0 != -2308) {
			hover_colour = -50;
		}
	}

	/**
	 * A count byte is followed by that many 4-byte ints. A count of 0 reads nothing more and
	 * returns null.
	 */
	private final int[] readIntArray(Packet stream, byte mode) {
		calls_readIntArray++;
		int count = stream.readUByte(-90);
		if (count == 0) {
			return null;
		}
		int[] values = new int[count];
		for (int j = 0; count > j; j++) {
			values[j] = stream.readInt(false);
		}
		// The ints have already been consumed at this point, so the stream position stays correct
		// even when null is returned.
		if (mode < 125) {
			return null;
		}
		return values;
	}

	/**
	 * Returns a cached sprite when one exists for the same image and appearance settings.
	 * Otherwise it loads the image from images_js5, applies the effects in a fixed order and
	 * caches the result. A null return with resourceMissing set means the image was not available.
	 */
	final Sprite getModel(int flag, Canvas2D arg1) {
		ArrayAllocator.resourceMissing = false;
		calls_getModel++;
		// model_id is added in the low bits, and the flags sit above it: flag_4243 at bit 35,
		// tint_level from bit 36, transparent at 38, is_locked at 39 and tint_colour from bit 40.
		// For example, model_id 10 with only transparent set gives 10 + 2^38.
		long key = ((long) tint_colour << 40) + ((is_locked ? 1L : 0L) << 39) + ((flag_4243 ? 1L : 0L) << 35)
				+ (model_id - -((long) tint_level << 36) + ((transparent ? 1L : 0L) << 38));
		Sprite sprite = (Sprite) SpriteCacheHolder.spriteCache.get((byte) -126, key);
		if (sprite != null) {
			return sprite;
		}
		FontGlyphs model = FontGlyphs.load(GeneralUtils.images_js5, model_id, 0);
		if (model == null) {
			ArrayAllocator.resourceMissing = true;
			return null;
		}
		if (transparent) {
			model.applyTransparency();
		}
		if (is_locked) {
			model.applyLock();
		}
		if (flag >= -40) {
			return null;
		}
		// The effects follow the order transparency, lock, tint, outline level 1, outline level 2,
		// then colour. A nonzero tint_colour with tint_level 0 still gets a tint of 1.
		if (tint_level > 0) {
			model.applyTint(tint_level);
		} else if (tint_colour != 0) {
			model.applyTint(1);
		}
		if (tint_level >= 1) {
			model.applyOutline(1);
		}
		if (tint_level >= 2) {
			model.applyOutline(16777215);
		}
		if (tint_colour != 0) {
			model.applyColour(tint_colour | 0xff000000);
		}
		sprite = arg1.createSpriteFromPixels(model, true);
		SpriteCacheHolder.spriteCache.storeObject((byte) 123, 1, key, sprite);
		return sprite;
	}

	/**
	 * Stores arg2 at index arg1 and grows the array to arg1 + 1 when needed. Unlike setIntParam,
	 * the new slots stay null; for example, length 1 with arg1 3 gives [s0, null, null, arg2].
	 */
	final void setStringParam(boolean arg0, int arg1, String arg2) {
		if (!arg0) {
			calls_setStringParam++;
			if (string_params == null || string_params.length <= arg1) {
				String[] strings = new String[arg1 + 1];
				if (string_params != null) {
					for (int j = 0; string_params.length > j; j++) {
						strings[j] = string_params[j];
					}
				}
				string_params = strings;
			}
			string_params[arg1] = arg2;
		}
	}

	/**
	 * Returns arg2 when there is no table or no entry for key. The key must hold a string entry,
	 * because an IntNode under the same key fails the StringNode cast.
	 */
	final String getStringParam(byte arg0, int key, String arg2) {
		calls_getStringParam++;
		if (params == null) {
			return arg2;
		}
		StringNode entry = (StringNode) params.get(-17305, key);
		if (arg0 != -108) {
			getMediaComponent(10, null, 83, 33, 91, null, null, null, null, null, null, (byte) 21, null, null);
		}
		if (entry == null) {
			return arg2;
		}
		return entry.value;
	}

	/**
	 * applyUpdateData runs first so the bone arrays read next reflect arg2's update. A particle
	 * system is acquired only when the model has bones and there is none, or the current one is
	 * released. It is refreshed only when arg0 is 0.
	 */
	final void updateAnimation(byte arg0, int arg1, Camera arg2, RenderModel arg3, Canvas2D arg4) {
		calls_updateAnimation++;
		arg3.applyUpdateData(arg2);
		BoneSegment[] skeletal = arg3.getBoneSegments();
		BoneGroup[] vertex_bones = arg3.getBoneGroups();
		if ((effect == null || effect.released) && (skeletal != null || vertex_bones != null)) {
			effect = ParticleSystem.acquire(arg1, false);
		}
		if (arg0 == 0 && effect != null) {
			effect.refresh(arg4, arg1, skeletal, vertex_bones, false);
		}
	}

	/**
	 * Drops the static shared cache and the instrument cache so they can be collected.
	 */
	public static void resetStatics(int arg0) {
		shared_cache = null;
		instrument_cache = null;
		if (arg0 < 104) {
			instrument_cache = null;
		}
	}

	/**
	 * When there is no table yet, it is created and the value stored whatever mode is. Afterwards,
	 * an existing table is written only when mode is 6857, updating the IntNode's rank in place or
	 * adding a new node.
	 */
	final void setParamInt(int key, int mode, int value) {
		calls_setParamInt++;
		if (params == null) {
			params = new HashTable(16);
			params.put(key, 1, new IntNode(value));
		} else if (mode == 6857) {
			IntNode entry = (IntNode) params.get(-17305, key);
			if (entry != null) {
				entry.rank = value;
			} else {
				params.put(key, 1, new IntNode(value));
			}
		}
	}

	/**
	 * Drops the decoded script-argument arrays and int lists so their memory can be reclaimed;
	 * decode must run again before they are used.
	 */
	final void clearCache(int arg0) {
		hook_4231 = null;
		hook_4212 = null;
		int_list_4123 = null;
		hook_4250 = null;
		hook_4227 = null;
		hook_4137 = null;
		int_list_4098 = null;
		hook_4251 = null;
		hook_4189 = null;
		hook_4121 = null;
		hook_4096 = null;
		hook_4125 = null;
		hook_4224 = null;
		hook_4111 = null;
		hook_4209 = null;
		int_list_4118 = null;
		hook_4149 = null;
		hook_4173 = null;
		hook_4142 = null;
		hook_4195 = null;
		hook_4217 = null;
		hook_4221 = null;
		hook_4100 = null;
		hook_4254 = null;
		hook_4170 = null;
		hook_4248 = null;
		opScriptArgs = null;
		hook_4204 = null;
		hook_4162 = null;
		hook_4151 = null;
		hook_4156 = null;
		hook_4133 = null;
		hook_4129 = null;
		calls_clearCache++;
		if (arg0 <= 85) {
			readIntArray(null, (byte) 12);
		}
		int_list_4233 = null;
		int_list_4094 = null;
		hook_4147 = null;
	}

	static final void drawHorizontalLine(int a, int y, int colour_index, int flag, int b) {
		if (flag == 0) {
			// The larger x is passed first whatever order the caller uses. colour_index must be a
			// valid index into CircleTable.rows.
			if (a > b) {
				RowFiller.fillRange(a, (byte) 23, y, b, CircleTable.rows[colour_index]);
			} else {
				RowFiller.fillRange(b, (byte) 23, y, a, CircleTable.rows[colour_index]);
			}
			calls_drawHorizontalLine++;
		}
	}

	/**
	 * Builds a mask of the image's opaque shape and caches it under id_dword, so components with
	 * the same id share one mask. It also leaves the per-row arrays in glyph_x and glyph_width.
	 */
	final GameStateReset getBounds(byte arg0, Canvas2D arg1) {
		calls_getBounds++;
		if (arg0 > -37) {
			flag_4241 = true;
		}
		GameStateReset state = (GameStateReset) DummyInputStream.shapeCache.get((byte) -122, id_dword);
		if (state != null) {
			return state;
		}
		FontGlyphs model = FontGlyphs.load(GeneralUtils.images_js5, model_id, 0);
		if (model == null) {
			return null;
		}
		// The full size includes the offsets and padding around the image. Rows outside the
		// image's own height keep x 0 and width 0.
		int full_w = model.paddingRight + model.width + model.offsetX;
		int full_h = model.height - -model.offsetY - -model.paddingBottom;
		glyph_x = new int[full_h];
		glyph_width = new int[full_h];
		// per row: first opaque pixel and the length of the opaque run after it
		for (int row = 0; row < model.height; row++) {
			int start = 0;
			int end = model.width;
			for (int col = 0; model.width > col; col++) {
				if (model.pixels[model.width * row + col] != 0) {
					start = col;
					break;
				}
			}
			// Only the first opaque run is measured. For a row [0, 0, 5, 5, 0], start is 2 and end
			// is 4, giving width 2. A fully clear row gives width 0, and a fully opaque row gives
			// the whole image width.
			for (int col2 = start; col2 < model.width; col2++) {
				if (model.pixels[col2 + row * model.width] == 0) {
					end = col2;
					break;
				}
			}
			glyph_x[model.offsetY + row] = model.offsetX + start;
			glyph_width[model.offsetY + row] = end + -start;
		}
		state = arg1.createMask(full_w, full_h, glyph_x, glyph_width);
		DummyInputStream.shapeCache.put(state, id_dword, (byte) -102);
		return state;
	}

	/**
	 * Dispatches on default_media_type: 1 loads a raw model by id, 2 and 6 go through a
	 * definition, 3 and 7 go through the builder, and 4 goes through an item definition. 0 and
	 * every other value return null. Each loading branch sets resourceMissing when its source
	 * returns null; types 3 and 7 return null without setting it when builder is null.
	 */
	final RenderModel getMediaComponent(int flags, ResourceCache res_cache, int pos_a, int pos_b, int pos_c, SpotAnimationLoader spot_loader, DefinitionCache definitions, RenderAnimTypeList cache, ItemDefinitionLoader item_loader, VarProvider source, LocationDefinition location, byte flag, Canvas2D canvas, AnimatedModelBuilder builder) {
		ArrayAllocator.resourceMissing = false;
		calls_getMediaComponent++;
		if (default_media_type == 0) {
			return null;
		}
		// ~id == 0 holds only for id -1, the value decode stores for an absent media id.
		if (default_media_type == 1 && ~default_media_id == 0) {
			return null;
		}
		if (default_media_type == 1) {
			int original_flags = flags;
			if (location != null) {
				flags |= location.computeFlags(true, 128, pos_a, pos_c);
			}
			RenderModel model = (RenderModel) CacheGroupA.modelCache.get((byte) -91, default_media_id + (default_media_type << 16) + (canvas.id << 29));
			// A cached model is rebuilt when the canvas reports flags it lacks; the cached model's
			// own flags are merged in first, so the rebuilt model keeps them.
			if (model == null || canvas.maskFlags(model.h(), flags) != 0) {
				if (model != null) {
					flags = canvas.mixFlags(flags, model.h());
				}
				ModelData model_data = EntityOverlayRenderer.loadOverlayArchive(false, 0, ByteDecoder.modelArchive, default_media_id);
				if (model_data == null) {
					ArrayAllocator.resourceMissing = true;
					return null;
				}
				// Model data below version 13 is converted to the newer format before the canvas
				// builds it.
				if (model_data.version < 13) {
					model_data.upgradeFormat((byte) 38, 2);
				}
				model = canvas.createModel(model_data, flags, IconIds.lighting, 64, 768);
				CacheGroupA.modelCache.put(model, (default_media_type << 16) - -default_media_id, (byte) -102);
			}
			if (location != null) {
				model = location.buildModel(flags, pos_b, model, pos_c, -2221, pos_a);
			}
			model.ia(original_flags);
			return model;
		}
		if (default_media_type == 2) {
			RenderModel model = definitions.getDefinition(default_media_id, (byte) -71).getPoseModel(res_cache, location, (byte) 124, pos_b, canvas, pos_c, flags, pos_a, source);
			if (model == null) {
				ArrayAllocator.resourceMissing = true;
				return null;
			}
			return model;
		}
		if (default_media_type == 3) {
			if (builder == null) {
				return null;
			}
			RenderModel model = builder.buildCachedModel(source, pos_a, pos_b, canvas, res_cache, pos_c, 8224, item_loader, flags, definitions, location, spot_loader);
			if (model == null) {
				ArrayAllocator.resourceMissing = true;
				return null;
			}
			return model;
		}
		if (default_media_type == 4) {
			ItemDefinition item_def = item_loader.getItemDefinition(default_media_id, -84);
			RenderModel model = item_def.buildModel(pos_b, 10, pos_c, canvas, builder, flags, location, -121, pos_a);
			if (model == null) {
				ArrayAllocator.resourceMissing = true;
				return null;
			}
			return model;
		}
		if (default_media_type == 6) {
			RenderModel model = definitions.getDefinition(default_media_id, (byte) -71).getAnimatedModel(res_cache, 8192, location, pos_c, canvas, null, null, 0, pos_b, flags, 0, pos_a, source, cache, 0);
			if (model == null) {
				ArrayAllocator.resourceMissing = true;
				return null;
			}
			return model;
		}
		if (default_media_type == 7) {
			if (builder == null) {
				return null;
			}
			// The id packs two parts: 0x00030005 means group 3 and file 5.
			int model_group_id = default_media_id >>> 16;
			int model_file = default_media_id & 0xffff;
			int default_rot = default_model_rot;
			RenderModel model = builder.buildFrameModel(flags, model_group_id, location, spot_loader, pos_a, canvas, (byte) -44, res_cache, model_file, pos_b, default_rot, pos_c);
			if (model == null) {
				ArrayAllocator.resourceMissing = true;
				return null;
			}
			return model;
		}
		if (flag >= -83) {
			flag_4140 = true;
		}
		return null;
	}

	/**
	 * Each entry is a tag byte followed by its value. A tag other than 0 or 1 leaves the slot null
	 * and reads no value. objects_loaded becomes true once any non-empty array has been read.
	 */
	private final Object[] readObjectArray(Packet stream, int flag) {
		calls_readObjectArray++;
		int count = stream.readUByte(105);
		if (count == 0) {
			return null;
		}
		Object[] values = new Object[count];
		int j = 0;
		if (flag != -1) {
			type_flags = 118;
		}
		// each entry is tagged: 0 = int, 1 = string
		for (; j < count; j++) {
			int type = stream.readUByte(114);
			if (type != 0) {
				if (type == 1) {
					values[j] = stream.readString(-104);
				}
			} else {
				values[j] = new Integer(stream.readInt(false));
			}
		}
		objects_loaded = true;
		return values;
	}

	/**
	 * Returns null for font_sprite_id -1. Otherwise it returns the cached font, or builds one from
	 * the glyph images and the metrics for the same id. It fails with resourceMissing set when
	 * either is absent.
	 */
	final ToolkitFont getFontSet(Canvas2D canvas, int seed) {
		calls_getFontSet++;
		ArrayAllocator.resourceMissing = false;
		if (font_sprite_id == -1) {
			return null;
		}
		int unused_div = 78 / ((seed - 66) / 51);
		ToolkitFont font = (ToolkitFont) ObjTypeRenderer.resizer.get((byte) -128, font_sprite_id);
		if (font != null) {
			return font;
		}
		FontGlyphs[] glyph_sets = FontGlyphs.loadAll(GeneralUtils.images_js5, font_sprite_id);
		if (glyph_sets == null) {
			ArrayAllocator.resourceMissing = true;
			return null;
		}
		RtFontMetrics metrics = WindowWidthHolder.loadMetrics(true, ResizeHelper.fonts_js5, font_sprite_id);
		if (metrics == null) {
			ArrayAllocator.resourceMissing = true;
			return null;
		}
		font = canvas.createFont(metrics, glyph_sets, true);
		ObjTypeRenderer.resizer.put(font, font_sprite_id, (byte) -102);
		return font;
	}

	/**
	 * With mode 64, it returns the IntNode's rank for key, or def when there is no table or no
	 * entry.
	 */
	final int getParamInt(int def, int key, int mode) {
		calls_getParamInt++;
		if (mode != 64) {
			return 44;
		}
		if (params == null) {
			return def;
		}
		IntNode entry = (IntNode) params.get(-17305, key);
		if (entry == null) {
			return def;
		}
		return entry.rank;
	}

	/**
	 * Creates the table on the first write. Otherwise it updates the existing StringNode in place,
	 * or adds one when the key has none.
	 */
	final void setParamString(int key, int arg1, String arg2) {
		calls_setParamString++;
		if (params == null) {
			params = new HashTable(16);
			params.put(key, 1, new StringNode(arg2));
		} else {
			StringNode entry = (StringNode) params.get(-17305, key);
			if (arg1 >= -28) {
				model_group_c = -86;
			}
			if (entry != null) {
				entry.value = arg2;
			} else {
				params.put(key, 1, new StringNode(arg2));
			}
		}
	}

	/**
	 * Ids default to -1, meaning none. Counts and offsets default to 0. default_media_type
	 * defaults to 1, tooltip_delay to 3000 and zoom to 100.
	 */
	public RtInterface() {
		state_flags = 0;
		rel_y = 0;
		tooltip_delay = 3000;
		label = "";
		scroll_max = 0;
		var_index = -1;
		script_id = -1;
		font_id = -1;
		objects_loaded = false;
		border_type = 0;
		cache_key = ProjectilePacketZone.defaultSettings;
		type_flags = 1;
		text = "";
		rel_x_offset = 0;
		scroll_x = 0;
		cycle_count = 1;
		tint_level = 0;
		parent_id = -1;
		parent = null;
		text_align = 1;
		flag_4191 = false;
		flag_4140 = false;
		scroll_x_max = 0;
		model_offset_x = 0;
		scroll_y_max = 0;
		model_rot_x = 0;
		model_rot_y = 0;
		hover_type = 0;
		flag_4194 = false;
		layout_scale = 1;
		inv_slot = 0;
		hover_sprite_id = -1;
		viewport_height = 0;
		filled = false;
		item_offset_x = 0;
		tooltip = "";
		draw_order = 0;
		line_height = 0;
		height = 0;
		default_colour = 0;
		flag_4150 = false;
		text_x = 0;
		scroll_bar_pos = 0;
		byte_4200 = 0;
		sprite_index = -1;
		anim_id = -1;
		obj_id = -1;
		alpha = 0;
		hidden = false;
		text_y = 0;
		viewport_width = 0;
		flag_4187 = false;
		text_margin = 0;
		width = 0;
		margin_x = 0;
		rel_width = 0;
		rel_x = 0;
		comp_index = -1;
		model_offset_y = 0;
		id_dword = -1;
		linked_id = -1;
		flag_4241 = false;
		zoom = 100;
		byte_4145 = 0;
		opacity = 0;
		text_style = 0;
		sprite_id = -1;
		default_model_rot = -1;
		byte_4232 = 0;
		model_id = -1;
		tint_colour = 0;
		model_zoom_y = 0;
		hover_colour = TerrainMesh.hover_colour;
		flag_4202 = false;
		sprite_flags = 0;
		default_media_type = 1;
		font_sprite_id = -1;
		model_zoom_x = 0;
		flag_4213 = false;
		index_base = 0;
		byte_4220 = 0;
		has_byte_params = false;
		opacity_mode = 0;
		flag_4243 = false;
		obj_stack_mode = 2;
		hover_index = 0;
		outline_width = 0;
		flags_extra = 0;
		sub_script_id = -1;
	}

	// A drag of the component starts once it is held longer than dragDeadTime cycles and moved more
	// than dragDeadZone pixels; the scripts run while it is dragged and when it is dropped.
	int dragDeadTime;
	int dragDeadZone;
	Object[] onDrag;
	Object[] onDragComplete;
	Object[] onSelectScript;
	Object[] objectArgs;
	/**
	 * The script run when one of the component's options is chosen (ParticleList.ifButtonSendX):
	 * the script's id and its arguments.
	 */
	Object[] opScriptArgs;

	/**
	 * The data file of the disk stores; null while the cache files are not open.
	 */
	static FileOnDisk cache;

	/**
	 * Where the last layout placed the component, relative to its parent's top left (set by
	 * InterfaceUpdater.updateInterface; index_base and margin_x hold the laid-out width and height).
	 */
	int layout_x;
	int layout_y;
}
