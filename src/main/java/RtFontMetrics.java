/**
 * Decodes a font's metrics from a byte stream and uses them to measure, wrap and truncate text in
 * pixels. The constructor fills a 256-entry advance table, an optional 256 by 256 kerning table
 * built from per-glyph edge profiles, and the line height, ascent and descent; load first fetches
 * those bytes from a Js5 archive. measureString, wrapText and truncateText share one scan: each
 * character is mapped through MapPlaneData.encodeChar to a glyph code, its advance is added, and
 * kerning against the previous glyph is added when a table exists. Tags such as <lt>, <nbsp> or
 * <img=n> become one glyph or a sprite width. get_line_count, get_string_width and getTextHeight
 * all wrap into the shared StateHelper.strings, so each call replaces the lines left by the
 * previous one.
 */
final class RtFontMetrics {
	
	/**
	 * Call counters, each incremented at the start of one method of the same name;
	 * stringWidthCalls is incremented by measureText.
	 */
	static int get_line_count_calls = 0;
	static int truncate_text_calls = 0;
	static int get_string_width_calls = 0;
	static int kerning_calls = 0;
	static int line_height_calls = 0;
	static int measure_string_calls = 0;
	static int char_advance_calls = 0;
	static int wrap_text_calls = 0;
	static int stringWidthCalls = 0;
	static int unusedCounter;
	static int unusedTotal;

	static IncomingPacket IN_PACKET_108 = new IncomingPacket(108, 19);
	static IncomingPacket SKILL_LEVEL_IN_PACKET = new IncomingPacket(87, 6);
	static OutgoingPacket OUT_PACKET_14 = new OutgoingPacket(14, 1);
	static OutgoingPacket OUT_PACKET_15 = new OutgoingPacket(15, 4);
	static OutgoingPacket OUT_PACKET_16 = new OutgoingPacket(16, -2);
	static OutgoingPacket OUT_PACKET_17 = new OutgoingPacket(17, 0);
	static OutgoingPacket OUT_PACKET_18 = new OutgoingPacket(18, -2);
	static OutgoingPacket OUT_PACKET_19 = new OutgoingPacket(19, -2);
	static OutgoingPacket OUT_PACKET_20 = new OutgoingPacket(20, 6);
	static OutgoingPacket OUT_PACKET_21 = new OutgoingPacket(21, 9);
	static OutgoingPacket OUT_PACKET_22 = new OutgoingPacket(22, -2);
	static OutgoingPacket OUT_PACKET_23 = new OutgoingPacket(23, 4);
	static OutgoingPacket OUT_PACKET_24 = new OutgoingPacket(24, -1);
	static OutgoingPacket OUT_PACKET_25 = new OutgoingPacket(25, -2);
	static OutgoingPacket OUT_PACKET_26 = new OutgoingPacket(26, 0);
	static OutgoingPacket OUT_PACKET_27 = new OutgoingPacket(27, 0);
	/**
	 * Maps an outgoing packet id to its descriptor. With 32 slots, any id of 32 or more from
	 * PacketList makes the static block throw ArrayIndexOutOfBoundsException.
	 */
	private static OutgoingPacket[] OUT_PACKETS_BY_ID = new OutgoingPacket[32];

	static {
		OutgoingPacket[] packets = PacketList.getOutgoingPackets(-119);
		for (int i = 0; packets.length > i; i++) {
			// When two packets share an id, the later one in the list replaces the earlier one.
			OUT_PACKETS_BY_ID[packets[i].id] = packets[i];
		}
	}
	

	/**
	 * Returns the width of s as one line by calling measureString with no sprite table, so any
	 * <img=n> tag adds no width.
	 */
	final int measureText(String s, int modeX) {
	    int unused = -62 % ((modeX + 32) / 39);
	    stringWidthCalls++;
	    return measureString((byte) -11, s, null);
	}


	/**
	 * Height is ascent + descent + baseLine * (lines - 1). For example, ascent 10, descent 3,
	 * baseLine 12 and 3 lines give 37. A baseLine of 0 means the font's lineHeight is used.
	 * Wrapping overwrites the shared StateHelper.strings. A true antialiased is a guard value, as
	 * the dummy arguments of this file's other methods: it returns 38.
	 */
	final int getTextHeight(int maxWidth, String text, Sprite[] sprites, boolean antialiased, int baseLine) {
	    line_height_calls++;
	    if (baseLine == 0) baseLine = this.lineHeight;
	    
	    // Only the count is used here; a null text gives 0 lines.
	    int n = wrapText(StateHelper.strings, text, sprites, new int[]{maxWidth}, 29169);
	    
	    if (antialiased) return 38;
	    // With 0 lines, as for null text, the sum becomes ascent + descent - baseLine, since n - 1
	    // is -1.
	    return (descent + (baseLine * (n - 1))) + ascent;
	}

	final int getGlyphAdvance(int index, int dummy) {
	    char_advance_calls++;
	    if (dummy <= 55) OUT_PACKETS_BY_ID = null;
	    // Masking turns the signed byte into 0..255. index must be 0..255, or the array access
	    // throws.
	    return advances[index] & 0xFF;
	}
	

	/**
	 * Advance width per glyph code, stored as signed bytes; every reader masks with 0xFF, so
	 * values from 128 to 255 survive.
	 */
	private byte[] advances;
	/**
	 * Reads a version byte that must be 0, a kerning flag byte and 256 advance bytes. Next comes
	 * either kerning data or a single line height byte, then two ignored bytes, then ascent and
	 * descent.
	 */
	RtFontMetrics(byte[] data) {

		try {
			Packet data_stream = new Packet(data);
			int version = data_stream.readUByte(-92);
			if (version != 0) {
				// An unknown version aborts decoding; the catch below wraps this exception like
				// any other.
				throw new RuntimeException("");
			}
			boolean hasKerning = data_stream.readUByte(111) == 1;
			this.advances = new byte[256];
			data_stream.readBytes(this.advances, 256, -7861, 0);
			if (hasKerning) {
				// One byte per glyph for each array. Both are passed to
				// KerningUtils.computeKerning, and the entries for glyph 32 set the line height.
				int[] rowCounts = new int[256];
				int[] rowOffsets = new int[256];
				
				for (int i = 0; i < 256; ++i) {
					rowCounts[i] = data_stream.readUByte(-72);
				}
				
				for (int j = 0; j < 256; ++j) {
					rowOffsets[j] = data_stream.readUByte(-78);
				}
				
				byte[][] leftEdges = new byte[256][];
				
				byte previousX;
				for (int xOffsetX = 0; xOffsetX < 256; ++xOffsetX) {
					// Each glyph's profile has as many entries as its rowCounts value; a count of
					// 0 gives an empty array and reads nothing.
					leftEdges[xOffsetX] = new byte[rowCounts[xOffsetX]];
					previousX = 0;
					
					for (int xOffset = 0; leftEdges[xOffsetX].length > xOffset; ++xOffset) {
						// Entries are delta-encoded: each byte is added to a running total, so
						// stored bytes 2, 1, -1 give 2, 3, 2. The byte compound assignment wraps
						// the sum into -128..127.
						previousX += data_stream.readByte(-813976688);
						leftEdges[xOffsetX][xOffset] = previousX;
					}
				}
				
				byte[][] rightEdges = new byte[256][];
				
				// Right edges use the same delta scheme and the same per-glyph counts, and they
				// follow all the left edges in the stream.
				for (int glyph = 0; glyph < 256; ++glyph) {
					rightEdges[glyph] = new byte[rowCounts[glyph]];
					byte previous = 0;
					
					for (int row = 0; row < rightEdges[glyph].length; ++row) {
						previous += data_stream.readByte(-813976688);
						rightEdges[glyph][row] = previous;
					}
				}
				
				this.kerning = new byte[256][256];
				
				for (int first = 0; first < 256; ++first) {
					// Pairs in which either glyph code is 32 or 160 are skipped and stay 0, so
					// those glyphs are never kerned.
					if (first != 32 && first != 160) {
						for (int second = 0; second < 256; ++second) {
							if (second != 32 && second != 160) {
								// The computed value is cast to byte, so any result outside
								// -128..127 wraps.
								this.kerning[first][second] = (byte) KerningUtils.computeKerning(this.advances,
										rightEdges, first, rowOffsets, leftEdges, second, rowCounts, true);
							}
						}
					}
				}
				
				// Line height is glyph 32's offset plus its count; for example, offset 2 and count
				// 12 give 14.
				this.lineHeight = rowOffsets[32] + rowCounts[32];
			} else {
				// Without kerning data, the line height is stored directly as one byte.
				this.lineHeight = data_stream.readUByte(125);
			}
			
			// These two bytes are read only to reach ascent and descent.
			data_stream.readUByte(115);
			data_stream.readUByte(-105 - 2);
			this.ascent = data_stream.readUByte(-60);
			this.descent = data_stream.readUByte(-79);
		} catch (RuntimeException e) {
			// Any RuntimeException raised during decoding is rewrapped with a context label. The
			// label shows only whether data was null, never its contents.
			throw GroundDecoration.wrapException(e, "mj.<init>(" + (data != null ? "{...}" : "null") + ')');
		}
    
		
	}
	

	
	/**
	 * Default line spacing, used by getTextHeight when it is given a baseLine of 0.
	 */
	int lineHeight;
	
	
	/**
	 * Added once to every block height in getTextHeight.
	 */
	int ascent;
	

	/**
	 * Added once to every block height in getTextHeight.
	 */
	int descent;
	

	/**
	 * kerning[first][second] is the extra advance placed between two glyph codes. It is null when
	 * the font has no kerning data, and every reader checks for null before indexing.
	 */
	private byte[][] kerning;
	/**
	 * Sets the static packet descriptors and the id table to null; any later use of these fields
	 * throws NullPointerException.
	 */
	public static void clearConstants(int mode) {
		OUT_PACKET_23 = null;
		OUT_PACKET_17 = null;
		OUT_PACKET_19 = null;
		OUT_PACKET_24 = null;
		OUT_PACKET_21 = null;
		OUT_PACKET_22 = null;
		OUT_PACKET_16 = null;
		IN_PACKET_108 = null;
		OUT_PACKET_26 = null;
		OUT_PACKET_20 = null;
		if (mode >= -109) {
			clearConstants(58);
		}
		SKILL_LEVEL_IN_PACKET = null;
		OUT_PACKET_27 = null;
		OUT_PACKET_25 = null;
		OUT_PACKET_18 = null;
		OUT_PACKET_14 = null;
		OUT_PACKET_15 = null;
		OUT_PACKETS_BY_ID = null;
	}
	
	
	
	final int getKerning(int first, char second, int dummy) {
		kerning_calls++;
		if (dummy != 0) return -23;
		// Both codes must be 0..255; a second char above 255 throws
		// ArrayIndexOutOfBoundsException.
		return kerning != null ? kerning[first][second] : 0;
	}

	/**
	 * Fetches file fileId of group groupId and decodes it. Returns null when the archive returns
	 * no data; decoding errors propagate from the constructor.
	 */
	static final RtFontMetrics load(int dummy, int fileId, Js5 archive, int groupId) {
		if (dummy != 22121) {
			FontLoadState.cachedEntry = null;
		}
		FontLoadState.loadCalls++;
		byte[] data = archive.getFile(groupId, fileId, 0);
		if (data == null) {
			return null;
		}
		return new RtFontMetrics(data);
	}
	


	/**
	 * Returns text when it fits maxWidth. Otherwise it returns the longest prefix that fits
	 * maxWidth minus the width of "...", followed by "...". For example, with maxWidth 20, "..." 6
	 * wide and each letter 5 wide, the budget is 14, so "abcd" becomes "ab...".
	 */
	final String truncateText(String text, int dummy, Sprite[] sprites, int maxWidth) {
		truncate_text_calls++;
	    
	    if (maxWidth >= measureString((byte) -11, text, sprites)) return text;
	    
	    // leave room for the trailing ellipsis
	    maxWidth = maxWidth - measureString((byte) -11, "...", null);
	    int tagStart = -1;
	    int lastChar = -1;
	    int xOffset = 0;
	    if (dummy != 19062) OUT_PACKETS_BY_ID = null;
	    String truncated = "";
	    int length = text.length();
	    
	    for (int index = 0; length > index; ++index) {
	      char character = text.charAt(index);
	      
	      // Tags follow the same rules as measureString: '<' opens a tag, '>' closes it, and known
	      // names become a single character.
	      if (character == '<') {
	          tagStart = index;
	      } else {
	        // ~tagStart != 0 is the same test as tagStart != -1, meaning a tag is open.
	        if (character == '>' && ~tagStart != 0) {
	            String tag = text.substring(tagStart + 1, index);
	            tagStart = -1;
	            
	            if (tag.equals("lt")) character = 60;
	            else if (tag.equals("gt")) character = 62;
	            else if (tag.equals("nbsp")) character = 160;
	            else if (tag.equals("shy")) character = 173;
	            else if (tag.equals("times")) character = 215;
	            else if (tag.equals("euro")) character = 8364;
	            else if (tag.equals("copy")) character = 169;
	            else if (tag.equals("reg")) character = 174;
	            else if (tag.startsWith("img=") && sprites != null) {
	              try {
	                int spriteIndex = TextUtils.parseInt(dummy ^ 0x4a72, tag.substring(4));
	                lastChar = -1;
	                // A sprite adds its AA() width and resets lastChar, so no kerning is applied
	                // across an image.
	                xOffset += sprites[spriteIndex].AA();
	                
	                if (xOffset <= maxWidth) {
	                  // The kept prefix ends after the whole tag, so tags are never split by the
	                  // cut.
	                  truncated = text.substring(0, index + 1);
	                  continue;
	                }
	                return truncated + "...";
	              } catch (Exception e) {
	                // A bad number or sprite index skips the tag without adding width.
	                continue;
	              }
	            } else continue;
	        }
	        
	        // Characters inside a tag that is still open are not measured.
	        if (~tagStart == 0) {
	          int glyph = 0xFF & MapPlaneData.encodeChar(character, (byte) 71);
	          xOffset += 0xFF & this.advances[glyph];
	          if (this.kerning != null && ~lastChar != 0) {
	              xOffset += this.kerning[lastChar][glyph];
	          }
	          
	          lastChar = glyph;
	          int widthWithDot = xOffset;
	          // Adds the kerning toward glyph 46 ('.' in ASCII), so that the first dot of the
	          // appended ellipsis is accounted for.
	          if (this.kerning != null) widthWithDot += this.kerning[glyph][46];
	          
	          if (maxWidth < widthWithDot) return (truncated + "...");
	          truncated = text.substring(0, index + 1);
	        }
	      } 
	    } 
	    
	    return text;
	}


	/**
	 * Returns the width of the widest line after wrapping to width. Wrapping overwrites the shared
	 * StateHelper.strings.
	 */
	final int get_string_width(int modeX, String s, int width, Sprite[] sprites) {
	    get_string_width_calls++;
	    // Each wrapped line is measured separately and the widest is kept; empty or null input
	    // gives 0.
	    int lineCount = wrapText(StateHelper.strings, s, sprites, new int[]{width}, 29169);
	    int maxWidth = 0;
	    for (int index = 0; lineCount > index; ++index) {
	      int lineWidth = measureString((byte) -11, StateHelper.strings[index], sprites);
	      if (lineWidth > maxWidth) maxWidth = lineWidth;
	    } 
	    
	    int dummy = -29 / ((modeX + 40) / 47);
	    return maxWidth;
	}


	/**
	 * Returns the number of lines after wrapping to width. The lines themselves are left in
	 * StateHelper.strings.
	 */
	final int get_line_count(String s, int width, Sprite[] sprites, int modeX) {
	    get_line_count_calls++;
	    if (0 != modeX) OUT_PACKET_20 = null;
	    return wrapText(StateHelper.strings, s, sprites, new int[]{width}, 29169);
	}


	/**
	 * Splits input into resultLines and returns the number of lines. The limit for line i is
	 * widthTable[i], and the last entry applies to all later lines. A line breaks after its last
	 * space (the space is dropped), after its last hyphen (the hyphen is kept), after a <br> tag
	 * (the tag is kept), or before the glyph or tag that overflowed. Returns 0 for null input or
	 * as soon as resultLines has no slot left.
	 */
	final int wrapText(String[] resultLines, String input, Sprite[] spriteTable, int[] widthTable, int modeX) {
	    wrap_text_calls++;
	    if (input == null) return 0;
	    

	    int currentWidth = 0;
	    if (modeX != 29169) return -113;
	    int lineStart = 0;

	    int lastSpaceIndex = -1;
	    // Width of the line up to and including the last break point; when a line is cut there,
	    // this amount is subtracted.
	    int widthAtLastSpace = 0;

	    // 1 when the break point is a space, so the space is left off the cut line; 0 for a
	    // hyphen, which stays on it.
	    int widthAdjustment = 0;
	    int tagStart = -1;
	    int lastChar = -1;
	    int lineIndex = 0;
	    int inputLen = input.length();
	    
	    
	    for (int charIndex = 0; inputLen > charIndex; ++charIndex) {
	      // Tags are recognised by their encoded codes, 60 for the opening and 62 for the closing
	      // mark.
	      int c = 0xFF & MapPlaneData.encodeChar(input.charAt(charIndex), (byte) 71);
	      
	      int total = 0;
	      // where the line is cut when no space or hyphen came before
	      int breakIndex = charIndex;
	      if (c == 60) {
	        tagStart = charIndex;
	      } else if (tagStart != -1) {
	        // Nothing inside an open tag is measured until its closing code 62 arrives.
	        if (62 != c) continue;
	        
	        // If this tag overflows the line, the cut falls at its '<', so the whole tag moves to
	        // the next line.
	        breakIndex = tagStart;
	        String tag = input.substring(tagStart + 1, charIndex);
	        tagStart = -1;
	        // A <br> ends the current line, including the tag, and resets the width, the break
	        // point and kerning; the tag itself adds no width.
	        if (tag.equals("br")) {
	          resultLines[lineIndex] = input.substring(lineStart, charIndex + 1);
	          ++lineIndex;
	          if (lineIndex >= resultLines.length) return 0;
	          
	          lineStart = charIndex + 1;
	          lastSpaceIndex = -1;
	          lastChar = -1;
	          currentWidth = 0;
	          continue;
	          
	        } 
	          
	        // Each named entity is measured as its single glyph, with kerning against the previous
	        // glyph.
	        if (tag.equals("lt")) {
	          total += getGlyphAdvance(60, 127);
	          if (this.kerning != null && lastChar != -1) {
	            total += this.kerning[lastChar][60];
	          }
	          lastChar = 60;
	          
	        } else if (tag.equals("gt")) {
	          total += getGlyphAdvance(62, 94);
	          if (this.kerning != null && ~lastChar != 0) {
	            total += this.kerning[lastChar][62];
	          }
	          lastChar = 62;
	          
	        } else if (tag.equals("nbsp")) {
	          total += getGlyphAdvance(160, modeX ^ 0x7181);
	          if (this.kerning != null && ~lastChar != 0) {
	            total += this.kerning[lastChar][160];
	          }
	          lastChar = 160;
	          
	        } else if (tag.equals("shy")) {
	          total += getGlyphAdvance(173, 101);
	          if (this.kerning != null && lastChar != -1) {
	            total += this.kerning[lastChar][173];
	          }
	          lastChar = 173;
	          
	        } else if (tag.equals("times")) {
	          total += getGlyphAdvance(215, modeX - 29054);
	          if (this.kerning != null && lastChar != -1) {
	            total += this.kerning[lastChar][215];
	          }
	          lastChar = 215;
	          
	        } else if (tag.equals("euro")) {
	          // The euro sign goes through encodeChar because 8364 lies outside the 256-entry
	          // tables.
	          int euro = 0xFF & MapPlaneData.encodeChar((char) 8364, (byte) 71);
	          total += getGlyphAdvance(euro, 97);
	          if (this.kerning != null && ~lastChar != 0) {
	            total += this.kerning[lastChar][euro];
	          }
	          lastChar = euro;
	          
	        } else if (tag.equals("copy")) {
	          total += getGlyphAdvance(169, 60);
	          if (this.kerning != null && ~lastChar != 0) {
	            total += this.kerning[lastChar][169];
	          }
	          lastChar = 169;
	          
	        } else if (tag.equals("reg")) {
	          total += getGlyphAdvance(174, 98);
	          if (this.kerning != null && lastChar != -1) {
	            total += this.kerning[lastChar][174];
	          }
	          lastChar = 174;
	          
	        } else if (tag.startsWith("img=") && spriteTable != null) {
	          try {
	            int imageIndex = TextUtils.parseInt(4, tag.substring(4));
	            lastChar = -1;
	            // An image adds its AA() width and breaks the kerning chain; a bad number or index
	            // adds nothing.
	            total += spriteTable[imageIndex].AA();
	          } catch (Exception e) {}
	        }
	        
	        // Setting c to -1 keeps a closed tag from being taken as a space or hyphen below.
	        c = -1;
	        
	      } else {
	        total += getGlyphAdvance(c, 72);
	        if (this.kerning != null && ~lastChar != 0) {
	          total += this.kerning[lastChar][c];
	        }
	        lastChar = c;
	      }  

	      // Only positive widths move the line forward, so zero-width glyphs and ignored tags
	      // never cause a break.
	      if (total > 0) {
	        currentWidth += total;
	        // With a null widthTable nothing wraps, and lines are split only at <br>.
	        if (widthTable != null) {
	          // The space is recorded before the overflow test, so the space that overflows can
	          // itself become the break and is dropped.
	          if (c == 32) {
	            widthAtLastSpace = currentWidth;
	            lastSpaceIndex = charIndex;
	            widthAdjustment = 1;
	          }
	          int maxWidth = widthTable.length > lineIndex ? widthTable[lineIndex] : widthTable[widthTable.length + -1];
	          if (currentWidth > maxWidth) {
	            // No space or hyphen on this line: cut before the current glyph or tag, and start
	            // the next line with only its width.
	            if (lastSpaceIndex < 0) {
	              resultLines[lineIndex] = input.substring(lineStart, breakIndex);
	              ++lineIndex;
	              if (lineIndex >= resultLines.length) return 0;
	              lineStart = breakIndex;
	              currentWidth = total;
	              lastSpaceIndex = -1;
	              lastChar = -1;
	            } else {
	              // For example, with lineStart 0 and a space at index 5, this takes substring(0,
	              // 5), leaving the space out.
	              resultLines[lineIndex] = input.substring(lineStart, 1 + lastSpaceIndex + -widthAdjustment);
	              ++lineIndex;
	              if (lineIndex >= resultLines.length) return 0;
	              
	              // The width carried over is what came after the break point; for example, 70 -
	              // 40 leaves 30.
	              currentWidth -= widthAtLastSpace;
	              lineStart = lastSpaceIndex + 1;
	              // The new line starts without kerning against the last glyph of the previous
	              // line.
	              lastChar = -1;
	              lastSpaceIndex = -1;
	            }
	          }
	          // A hyphen is recorded after the overflow test, so it can end a later cut but not
	          // the cut its own width caused.
	          if (c == 45) {
	            widthAtLastSpace = currentWidth;
	            lastSpaceIndex = charIndex;
	            widthAdjustment = 0;
	          }
	        }
	      }
	    }
	    
	    // The remaining text becomes the last line; when the input ends right at a break, no empty
	    // line is added.
	    if (lineStart < input.length()) {
	      resultLines[lineIndex] = input.substring(lineStart, input.length());
	      ++lineIndex;
	    }
	    
	    return lineIndex;
	}

	
	
	
	/**
	 * Returns the width of s as a single line: glyph advances plus kerning between neighbours,
	 * with tags decoded as in wrapText. A <br> or unknown tag adds nothing, and null gives 0.
	 */
	final int measureString(byte dummy, String s, Sprite[] sprites) {
	    measure_string_calls++;
	    if (dummy != -11) {
	      ascent = 4;
	    }
	    
	    if (s == null) return 0;
	    
	    int tagStart = -1;
	    int lastChar = -1;
	    int width = 0;
	    int length = s.length();
	    
	    for (int index = 0; index < length; index++) {
	      char currentChar = s.charAt(index);
	      if (currentChar == '<') {
	        tagStart = index;
	        
	      } else {
	    	  
	        if (currentChar == '>' && tagStart != -1) {
	          String tagContent = s.substring(tagStart + 1, index);
	          tagStart = -1;
	          
	          // The nested tests map lt, gt, nbsp, shy, times, euro, copy and reg to one character
	          // each; any other tag, including img=, adds no glyph.
	          if (!tagContent.equals("lt")) {
	        	  
	            if (tagContent.equals("gt")) currentChar = '>';
	            else if (tagContent.equals("nbsp")) currentChar = '\u00a0';
	            else if (tagContent.equals("shy")) currentChar = '\u00ad';
	            else if (tagContent.equals("times")) currentChar = '\u00d7';
	            else if (!tagContent.equals("euro")) {
	            	
	              if (!tagContent.equals("copy")) {
	            	  
	                if (!tagContent.equals("reg")) {
	                	
	                  if (tagContent.startsWith("img=") && sprites != null) {
	                    try {
	                      int spriteIndex = TextUtils.parseInt(4, tagContent.substring(4));
	                      // The sprite width is added and kerning restarts after the image; a bad
	                      // number or index skips the tag.
	                      width += sprites[spriteIndex].AA();
	                      lastChar = -1;
	                      
	                    } catch (Exception e) {
	                      continue;
	                    }
	                  }
	                  continue;
	                }
	                currentChar = '\u00ae';
	              } else {
	                currentChar = '\u00a9';
	              }
	            } else {
	              currentChar = '\u20ac';
	            }
	          } else {
	            currentChar = '<';
	          }
	        }
	        // ~tagStart == 0 means no tag is open, so text after an unclosed '<' is not measured.
	        if (~tagStart == 0) {
	          int glyph = MapPlaneData.encodeChar(currentChar, (byte) 71) & 0xFF;
	          width += 0xFF & advances[glyph];
	          // For example, "ab" with advances 6 and 7 and kerning[a][b] of -1 measures 12.
	          if (this.kerning != null && ~lastChar != 0) width += this.kerning[lastChar][glyph];
	          lastChar = glyph;
	        } 
	      } 
	    } 
	    return width;
	}

	static int stepSize;

	/**
	 * The advance width of glyph c.
	 */
	final int getWidth(int c) {
		// c must be 0..255, or the array access throws.
		return advances[c] & 0xFF;
	}
}
