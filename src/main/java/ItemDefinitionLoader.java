/*
 * Builds item definitions from an archive on demand, caches them, and renders and caches their 36
 * by 36 inventory sprites, alongside static helpers for adding a name to the ignore list, periodic
 * keep-alive flushing of the outgoing buffer, and a test of whether sampled points around a tile
 * edge or corner are clear. getItemDefinition decodes one file per id, then recursively resolves
 * certificate and placeholder templates and strips members-only data while membersAllowed is
 * false. getItemSprite consults spriteCache through the shared spriteKey before building pixels
 * from a definition. setMembers, flushCaches, clearObjTypes, refresh and removeItem keep the item,
 * note and sprite caches in step.
 */
import java.io.IOException;

final class ItemDefinitionLoader {
   private Js5 itemArchive;
   /**
    * Cache emptied together with itemCache by every flush, clear and removal path, so both always
    * reflect the same members setting.
    */
   ResizeHelper noteCache = new ResizeHelper(50);
   private boolean membersAllowed;
   /**
    * Upper bound on item ids in the archive, computed once by the constructor; 0 when no archive
    * is given.
    */
   int indexSize;
   /**
    * Written by setSlot, and forced to 76 by clearSprites when its argument is at most 122.
    */
   int currentSlot;
   /**
    * Shared default option arrays handed to every members-only definition while membersAllowed is
    * false, replacing that definition's own options.
    */
   private String[] groundOptions;
   ObjectCache spriteCache;
   private Js5 auxArchive;
   private String[] inventoryOptions;
   int worldId;
   private ResizeHelper itemCache;
   private ParamTypeList paramTypes;
   /**
    * One key object reused by every getSprite lookup, so a lookup allocates nothing; entries
    * stored in spriteCache get their own new key because this one is overwritten on the next call.
    */
   private SpriteKeyHolder spriteKey;
   static SequenceFrameSounds[] cachedArray = null;
   /**
    * Per-method call counters, each bumped once when its method runs; nothing here reads them.
    */
   static int setSlotCalls = 0;
   static int setMembersCalls = 0;
   static ParticleList particleList = new ParticleList();
   static int flushPacketsCalls = 0;
   static int flushCalls = 0;
   static int refreshCalls = 0;
   static int getItemCalls = 0;
   static int clearSpritesCalls = 0;
   static int clearNoteCalls = 0;
   static int removeItemCalls = 0;
   static int getItemSpriteCalls = 0;
   static int addIgnoreCalls = 0;

   /**
    * Fills all seven fields of the shared spriteKey and looks it up in spriteCache; getItemSprite
    * treats a null result as a miss. Any check other than 64 returns null without touching the
    * key.
    */
   final Sprite getSprite(AnimatedModelBuilder modelBuilder, int modelVariant, int check, Canvas2D canvas, int extra, int itemId, int shade, int stackSize) {
      if(check != 64) {
         return null;
      } else {
         this.spriteKey.canvasId = canvas.id;
         this.spriteKey.stackSize = stackSize;
         this.spriteKey.itemId = itemId;
         this.spriteKey.extra = extra;
         this.spriteKey.modelVariant = modelVariant;
         this.spriteKey.hasAnimatedModel = modelBuilder != null;
         ++getSpriteCalls;
         this.spriteKey.shade = shade;
         return (Sprite)this.spriteCache.get((byte) 125, this.spriteKey);
      }
   }

   /**
    * Flushes the caches only when the flag actually changes, because definitions already built
    * kept or stripped members data according to the old value; passing 30586 keeps paramTypes
    * intact inside flushCaches.
    */
   final void setMembers(boolean members, int check) {
      setMembersCalls++;
      if(check != 9826) {
         this.auxArchive = null;
      }

      if((members?0:1) != (this.membersAllowed?0:1)) {
         this.membersAllowed = members;
         this.flushCaches(30586);
      }
   }

   /**
    * Evicts one id from the item and note caches and updates matching sprite cache entries, each
    * under that cache's own lock, so the next request rebuilds it from the archive.
    */
   final void removeItem(int check, int id) {
      ++removeItemCalls;
      synchronized (this.itemCache) {
         this.itemCache.evictExpired(id, (byte) 121);
      }

      synchronized (this.noteCache) {
         this.noteCache.evictExpired(id, (byte) 107);
      }

      if(check != 250) {
         this.groundOptions = null;
      }

      synchronized (this.spriteCache) {
         this.spriteCache.updateEntries(0, id);
      }
   }

   final void clearSprites(int check) {
      synchronized (this.spriteCache) {
         this.spriteCache.clear((byte) 34);
         if(check <= 122) {
            this.currentSlot = 76;
         }
      }

      ++clearSpritesCalls;
   }

   /**
    * With a check below 105 it also requests definition 24, which getItemDefinition builds but
    * does not cache because 24 is not below -1.
    */
   final void clearNoteCache(int check) {
      synchronized (this.noteCache) {
         this.noteCache.reset(1);
      }

      ++clearNoteCalls;
      if(check < 105) {
         this.getItemDefinition(-61, 24);
      }
   }

   /**
    * Validates a name and sends an add-ignore packet, or shows one chat message and stops at the
    * first rule broken, in this order: list already holds 100 names, name already ignored (current
    * or former name), name is a friend (current or former name), name is the player's own. A null
    * name, or one that normalizes to null, does nothing and shows nothing.
    */
   static final void addIgnore(int check, String name, boolean ignoreFlag) {
      ++addIgnoreCalls;
      if(name != null) {
         if(IgnoreListState.instanceCounter >= 100) {
            IncomingPacket.sendChatMessage(4, 24658, InputPoller.ignoreListFullText.forLanguage(StreamCodec.language, 19572));
         } else {
            String sanitized = SignlinkRequestSet.normalizeName((byte) -109, name);
            if(sanitized != null) {
               if(check != 36) {
                  getPaletteColour(-66, 28);
               }

               int index;
               // Names are compared only after normalizing both sides, so two spellings that
               // normalize alike count as the same person.
               for(index = 0; IgnoreListState.instanceCounter > index; ++index) {
                  String candidate = SignlinkRequestSet.normalizeName((byte) -125, client.ignoreNames[index]);
                  if(candidate != null && candidate.equals(sanitized)) {
                     IncomingPacket.sendChatMessage(4, 24658, name + InputPoller.alreadyIgnoredSuffix.forLanguage(StreamCodec.language, 19572));
                     return;
                  }

                  if(IgnoreCache.ignoreFormerNames[index] != null) {
                     candidate = SignlinkRequestSet.normalizeName((byte) -128, IgnoreCache.ignoreFormerNames[index]);
                     if(candidate != null && candidate.equals(sanitized)) {
                        // With the expected check of 36 this argument is 36 + 24622 = 24658, the
                        // same value the other messages pass.
                        IncomingPacket.sendChatMessage(4, check + 24622, name + InputPoller.alreadyIgnoredSuffix.forLanguage(StreamCodec.language, 19572));
                        return;
                     }
                  }
               }

               for(index = 0; index < NameTableState.friendCount; ++index) {
                  String friendName = SignlinkRequestSet.normalizeName((byte) -110, CharMapTypeList.nameCache[index]);
                  if(friendName != null && friendName.equals(sanitized)) {
                     IncomingPacket.sendChatMessage(4, 24658, InputPoller.alreadyIgnoredPrefix.forLanguage(StreamCodec.language, 19572) + name + InputPoller.alreadyIgnoredEnd.forLanguage(StreamCodec.language, 19572));
                     return;
                  }

                  if(GeneralUtils.friendFormerNames[index] != null) {
                     friendName = SignlinkRequestSet.normalizeName((byte) -118, GeneralUtils.friendFormerNames[index]);
                     if(friendName != null && friendName.equals(sanitized)) {
                        // With check 36 this is 36 ^ 0x4c50 = 19572, since the two values share no
                        // set bits, matching the constant used elsewhere.
                        IncomingPacket.sendChatMessage(4, 24658, InputPoller.alreadyIgnoredPrefix.forLanguage(StreamCodec.language, 19572) + name + InputPoller.alreadyIgnoredEnd.forLanguage(StreamCodec.language, check ^ 0x4c50));
                        return;
                     }
                  }
               }

               if(SignlinkRequestSet.normalizeName((byte) -106, NpcAnimator.selfPlayer.displayName).equals(sanitized)) {
                  IncomingPacket.sendChatMessage(4, 24658, InputPoller.cannotIgnoreSelf.forLanguage(StreamCodec.language, 19572));
               } else {
                  ++AddIgnoreCounter.unusedCounterA;
                  RenderCommand.sendPacket(1, PacketCache.ADD_IGNORE_PACKET);
                  // The length byte counts the encoded name plus one byte, and is written before
                  // the name, then the flag byte (1 or 0) follows.
                  OutgoingBuffer.packet.writeByte((byte) -121, TextEncoding.getEncodedLength(name, 113) + 1);
                  OutgoingBuffer.packet.writeString(-126, name);
                  OutgoingBuffer.packet.writeByte((byte) -103, ignoreFlag?1:0);
               }
            }
         }
      }
   }

   /**
    * Returns the low 24 bits of the table entry, dropping the top byte; for example 0xFF123456
    * gives 0x123456. Returns 0 while no table is loaded.
    */
   static final int getPaletteColour(int row, int col) {
      return CameraY.paletteTable != null?CameraY.paletteTable[row][col] & 16777215:0;
   }

   /**
    * Empties all three caches completely; a check other than 30586 also drops paramTypes, after
    * which the members-stripping step in getItemDefinition would have no param list to consult.
    */
   final void flushCaches(int check) {
      synchronized (this.itemCache) {
         this.itemCache.reset(1);
      }

      ++flushCalls;
      synchronized (this.noteCache) {
         this.noteCache.reset(1);
      }

      synchronized (this.spriteCache) {
         this.spriteCache.clear((byte) 34);
      }

      if(check != 30586) {
         this.paramTypes = null;
      }

   }

   /**
    * With the expected check -16810 (0xFFFFBE56), check ^ 0xffffbe57 is 1, so the note cache gets
    * the same reset(1) as the other flush paths.
    */
   final void setSlot(int slot, int check) {
      ++setSlotCalls;
      this.currentSlot = slot;
      synchronized (this.noteCache) {
         if(check != -16810) {
            this.spriteKey = null;
         }

         this.noteCache.reset(check ^ 0xffffbe57);
      }
   }

   /**
    * Clears the item and note caches and trims unused sprite cache entries instead of dropping all
    * sprites.
    */
   final void refresh(boolean valid) {
      ++refreshCalls;
      synchronized (this.itemCache) {
         this.itemCache.clear(-31085);
         if(!valid) {
            this.getItemSprite((ToolkitFont)null, -51, 8, -79, -79, (AnimatedModelBuilder)null, (Canvas2D)null, 33, (Canvas2D)null, false, true, false);
         }
      }

      synchronized (this.noteCache) {
         this.noteCache.clear(-31085);
      }

      synchronized (this.spriteCache) {
         this.spriteCache.trimUnused(18438);
      }
   }

   /**
    * Counts ticks while the client is in the required state; on the 50th tick, or at once when
    * force is set, it resets the count, appends a keep-alive packet and writes the buffered bytes
    * from 0 to position. The tick count resets even when no connection is available.
    */
   static final void flushPackets(int check, boolean force) {
      ++flushPacketsCalls;
      VertexAttribute.resetState(0);
      if(ClientStateCheck.inState(-67, client.client_state)) {
         ++FlushTimer.flushTicks;
         if(FlushTimer.flushTicks >= 50 || force) {
            FlushTimer.flushTicks = 0;
            if(!ClientInventory.connectionBroken && CanvasSlot.connection != null) {
               ++CounterHolder.spareCounter;
               RenderCommand.sendPacket(1, TextUtils.NO_TIMEOUT);

               try {
                  CanvasSlot.connection.writeBytes(OutgoingBuffer.packet.data, false, OutgoingBuffer.packet.position, 0);
                  // Position is reset only after a successful write; an IOException leaves the
                  // buffer as is and marks the connection broken, so later calls skip writing.
                  OutgoingBuffer.packet.position = 0;
               } catch (IOException e) {
                  ClientInventory.connectionBroken = true;
               }
            }

            if(check != -23356) {
               cacheGroup = null;
            }

            VertexAttribute.resetState(0);
         }
      }
   }

   /**
    * Returns true only when every point sampled for the given direction passes isClear, and false
    * as soon as one fails or the terrain flag check fails. Directions 1, 2, 4 and 8 each test one
    * tile edge; 16, 32, 64 and 128 test the centre plus one corner; any other value tests only the
    * centre.
    */
   static final boolean canPlaceWall(int level, int tileX, int tileY, int direction) {
      if(!RenderAnimDefinitions.checkTerrainFlag(level, tileX, tileY)) {
         return false;
      } else {
         // Tile coordinates are moved into scene units; with tileShift 7, tile 10 becomes 1280.
         int x = tileX << TileShiftHolder.tileShift;
         int y = tileY << TileShiftHolder.tileShift;
         int height = TerrainRenderer.terrainArray[level].JA(tileX, tileY) - 1;
         // The three offsets scale with tileShift; at tileShift 7 they are 120, 230 and 238 below
         // height, and at tileShift 9 they are 480, 920 and 952.
         int lowerHeight = height - (120 << TileShiftHolder.tileShift - 7);
         int upperHeight = height - (230 << TileShiftHolder.tileShift - 7);
         int topHeight = height - (238 << TileShiftHolder.tileShift - 7);
         // Direction 1 samples the edge at x, at y, at y plus half a tile and at y plus a full
         // tile.
         if(direction == 1) {
            // Ground height is sampled only when the tile lies past the camera on that side.
            if(x > SceneInfo.sceneX) {
               if(!TileChecker.isClear(x, height, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x, height, y + TileMetrics.halfTileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x, height, y + TileConstants.tileSize)) {
                  return false;
               }
            }

            // The lower band is sampled only above level 0; level 0 checks just ground height
            // (when applicable) and upperHeight.
            if(level > 0) {
               if(!TileChecker.isClear(x, lowerHeight, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x, lowerHeight, y + TileMetrics.halfTileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x, lowerHeight, y + TileConstants.tileSize)) {
                  return false;
                  }
            }

            if(!TileChecker.isClear(x, upperHeight, y)) {
               return false;
            }

            if(!TileChecker.isClear(x, upperHeight, y + TileMetrics.halfTileSize)) {
               return false;
            }

            if(!TileChecker.isClear(x, upperHeight, y + TileConstants.tileSize)) {
               return false;
            }
         } else if(direction == 2) {
            // Direction 2 samples the edge at y plus a full tile, at x, mid tile and x plus a full
            // tile.
            if(y < InputState.sceneZ) {
               if(!TileChecker.isClear(x, height, y + TileConstants.tileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileMetrics.halfTileSize, height, y + TileConstants.tileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, height, y + TileConstants.tileSize)) {
                  return false;
               }
            }

            if(level > 0) {
               if(!TileChecker.isClear(x, lowerHeight, y + TileConstants.tileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileMetrics.halfTileSize, lowerHeight, y + TileConstants.tileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, lowerHeight, y + TileConstants.tileSize)) {
                  return false;
               }
            }

            if(!TileChecker.isClear(x, upperHeight, y + TileConstants.tileSize)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileMetrics.halfTileSize, upperHeight, y + TileConstants.tileSize)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y + TileConstants.tileSize)) {
               return false;
            }
         } else if(direction == 4) {
            // Direction 4 samples the edge at x plus a full tile, along y, mid tile and y plus a
            // full tile.
            if(x < SceneInfo.sceneX) {
               if(!TileChecker.isClear(x + TileConstants.tileSize, height, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, height, y + TileMetrics.halfTileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, height, y + TileConstants.tileSize)) {
                  return false;
               }
            }

            if(level > 0) {
               if(!TileChecker.isClear(x + TileConstants.tileSize, lowerHeight, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, lowerHeight, y + TileMetrics.halfTileSize)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, lowerHeight, y + TileConstants.tileSize)) {
                  return false;
               }
            }

            if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y + TileMetrics.halfTileSize)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y + TileConstants.tileSize)) {
               return false;
            }
         } else if(direction == 8) {
            // Direction 8 samples the edge at y, across x, mid tile and x plus a full tile.
            if(y > InputState.sceneZ) {
               if(!TileChecker.isClear(x, height, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileMetrics.halfTileSize, height, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, height, y)) {
                  return false;
               }
            }

            if(level > 0) {
               if(!TileChecker.isClear(x, lowerHeight, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileMetrics.halfTileSize, lowerHeight, y)) {
                  return false;
               }

               if(!TileChecker.isClear(x + TileConstants.tileSize, lowerHeight, y)) {
                  return false;
                  }
            }

            if(!TileChecker.isClear(x, upperHeight, y)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileMetrics.halfTileSize, upperHeight, y)) {
               return false;
            }

            if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y)) {
               return false;
            }
         } else {
            // The tile centre at topHeight is checked for every remaining direction, including
            // unknown ones, which then fall through to return true.
            if(!TileChecker.isClear(x + TileMetrics.halfTileSize, topHeight, y + TileMetrics.halfTileSize)) {
               return false;
            }

            // Each corner direction adds one upperHeight point: 16 the corner at x and y plus a
            // tile, 32 the far corner, 64 the corner at x plus a tile and y, 128 the origin
            // corner.
            if(direction == 16) {
               if(!TileChecker.isClear(x, upperHeight, y + TileConstants.tileSize)) {
                  return false;
               }

               return true;
            }

            if(direction == 32) {
               if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y + TileConstants.tileSize)) {
                  return false;
               }

               return true;
            }

            if(direction == 64) {
               if(!TileChecker.isClear(x + TileConstants.tileSize, upperHeight, y)) {
                  return false;
               }

               return true;
            }

            if(direction == 128) {
               if(!TileChecker.isClear(x, upperHeight, y)) {
                  return false;
               }

               return true;
            }
         }

         return true;
      }
   }

   /**
    * Returns the cached definition if present; otherwise decodes it from the archive, resolves
    * templates and strips members data, and caches it only when check is below -1. A missing file
    * still yields a definition with default options rather than null.
    */
   final ItemDefinition getItemDefinition(int id, int check) {
      ++getItemCalls;
      ItemDefinition definition = null;
      synchronized (this.itemCache) {
         definition = (ItemDefinition)this.itemCache.get((byte) -99, id);
      }

      if(definition != null) {
         return definition;
      } else {
         byte[] data = null;
         synchronized (this.itemArchive) {
            // Group and file are both derived from id by the two helpers; the archive lock is held
            // only for the read.
            data = this.itemArchive.getFile(IntegerNode.getGroupId(id, 118), TerrainData.toUnsignedByte(id, -104), 0);
         }

         definition = new ItemDefinition();
         definition.id = id;
         definition.loader = this;
         // Fresh arrays per definition, so decode can fill option slots without changing other
         // definitions; slot 2 of the inventory and slot 4 of the ground options start with the
         // default labels.
         String[] inventory = new String[5];
         inventory[2] = InputPoller.inventoryOptionLabel.forLanguage(this.worldId, 19572);
         definition.inventoryOptions = inventory;
         String[] ground = new String[5];
         ground[4] = InputPoller.groundOptionLabel.forLanguage(this.worldId, 19572);
         definition.groundOptions = ground;
         if(data != null) {
            definition.decode(0, new Packet(data));
         }

         definition.finishDecode(106);
         // ~x != 0 holds exactly when x is not -1, so -1 means no template; the linked and
         // template definitions are fetched through this same method and are cached along the way.
         if(~definition.certtemplate != 0) {
            definition.applyCertificate(this.getItemDefinition(definition.certlink, -75), this.getItemDefinition(definition.certtemplate, -34), (byte) 77);
         }

         if(~definition.placeholderTemplate != 0) {
            definition.applyPlaceholder(49, this.getItemDefinition(definition.placeholder, -20), this.getItemDefinition(definition.placeholderTemplate, -55));
         }

         // While members content is disabled, a members item loses its value and tradeability,
         // gets the shared default options and the members text.
         if(!this.membersAllowed && definition.members) {
            definition.membersObjectText = InputPoller.membersObjectText.forLanguage(this.worldId, 19572);
            definition.tradeable = false;
            definition.inventoryOptions = this.inventoryOptions;
            definition.value = 0;
            definition.valueArray = null;
            definition.groundOptions = this.groundOptions;
            ParamType paramType;
            // Unlinks each param whose type is visible; the list is kept only if at least one
            // non-visible param remains, otherwise it becomes null.
            if(definition.paramList != null) {
               boolean keepList = false;
               CacheNode node = definition.paramList.first(false);

               while(true) {
                  if(node == null) {
                     if(!keepList) {
                        definition.paramList = null;
                     }
                     break;
                  }

                  paramType = this.paramTypes.list((byte) -80, (int)node.value);
                  if(paramType.visible) {
                     node.unlink(1);
                  } else {
                     keepList = true;
                  }

                  node = definition.paramList.next(-19704);
               }
            }
         }

         synchronized (this.itemCache) {
            // Callers in this class pass values below -1, apart from clearNoteCache's 24, which
            // gets null and leaves the cache unchanged.
            if(check >= -1) {
               return null;
            } else {
               this.itemCache.put(definition, id, (byte) -102);
               return definition;
            }
         }
      }
   }

   /**
    * Returns a cached sprite when one matches all key fields; otherwise picks the stack variant's
    * definition, builds pixels and wraps them in a 36 by 36 sprite. With skip set it stops after
    * loading the definitions, returning null.
    */
   final Sprite getItemSprite(ToolkitFont font, int extra, int modelVariant, int stackSize, int shade, AnimatedModelBuilder modelBuilder, Canvas2D canvas, int itemId, Canvas2D altCanvas, boolean flag, boolean skip, boolean useAltCanvas) {
      ++getItemSpriteCalls;
      Sprite sprite = this.getSprite(modelBuilder, modelVariant, 64, canvas, extra, itemId, shade, stackSize);
      if(sprite != null) {
         return sprite;
      } else {
         ItemDefinition definition = this.getItemDefinition(itemId, -111);
         if(stackSize > 1 && definition.stackItems != null) {
            int stackId = -1;

            // Reads indexes 0 to 9, so stackCounts must hold at least ten entries; the last
            // nonzero threshold not above stackSize wins. For counts {2, 5, 10, 0, ...} and
            // stackSize 7, indexes 0 and 1 match and stackItems[1] is used.
            for(int index = 0; index < 10; ++index) {
               if(stackSize >= definition.stackCounts[index] && definition.stackCounts[index] != 0) {
                  stackId = definition.stackItems[index];
               }
            }

            if(stackId != -1) {
               definition = this.getItemDefinition(stackId, -106);
            }
         }

         if(skip) {
            return null;
         } else {
            int[] pixels = definition.buildPixels(modelVariant, flag, altCanvas, (byte) 52, font, modelBuilder, canvas, extra, stackSize, shade);
            // A null pixel array yields null and nothing is cached, so the next call tries to
            // build again.
            if(pixels == null) {
               return null;
            } else {
               build: {
                  // Only sprites built on canvas are cached, under a new key because spriteKey is
                  // reused; sprites built on altCanvas are returned uncached.
                  if(!useAltCanvas) {
                     Sprite built = canvas.createSprite(pixels, 0, 36, 36, 32);
                     if(!useAltCanvas) {
                        SpriteKeyHolder key = new SpriteKeyHolder();
                        key.stackSize = stackSize;
                        key.modelVariant = modelVariant;
                        key.extra = extra;
                        key.hasAnimatedModel = modelBuilder != null;
                        key.shade = shade;
                        key.canvasId = canvas.id;
                        key.itemId = itemId;
                        this.spriteCache.put(built, (byte) -83, key);
                     }

                     sprite = built;
                     break build;
                  }

                  sprite = altCanvas.createSprite(pixels, 0, 36, 36, 32);
               }

               return sprite;
            }
         }
      }
   }

   ItemDefinitionLoader(ClientContext context, int worldId, boolean members, ParamTypeList paramTypes, Js5 itemArchive, Js5 auxArchive) {
      this.spriteCache = new ObjectCache(250);
      this.spriteKey = new SpriteKeyHolder();
      this.itemCache = new ResizeHelper(64);
      this.itemArchive = itemArchive;
      this.paramTypes = paramTypes;
      this.auxArchive = auxArchive;
      this.membersAllowed = members;
      this.worldId = worldId;
      int lastGroup;
      // indexSize assumes 256 files in every group but the last; for 3 groups whose last holds 100
      // files it is 2 * 256 + 100 = 612.
      if(this.itemArchive != null) {
         lastGroup = this.itemArchive.getGroupCount((byte) -74) - 1;
         this.indexSize = lastGroup * 256 + this.itemArchive.getFileCount(lastGroup, -123);
      } else {
         this.indexSize = 0;
      }

      // Built once and shared by every members-only definition that is stripped while
      // membersAllowed is false.
      String[] inventory = new String[5];
      inventory[2] = InputPoller.inventoryOptionLabel.forLanguage(worldId, 19572);
      this.inventoryOptions = inventory;
      String[] ground = new String[5];
      ground[4] = InputPoller.groundOptionLabel.forLanguage(worldId, 19572);
      this.groundOptions = ground;
   }

   /**
    * Nulls the static list, array and cache group; callers must not use them afterwards.
    */
   public static void releaseStatic(byte check) {
      if(check >= -59) {
         cachedArray = null;
      }

      particleList = null;
      cachedArray = null;
      cacheGroup = null;
   }

   static int getSpriteCalls = 0;
   /**
    * Nulled by flushPackets when its check is not -23356, and by releaseStatic.
    */
   static CacheGroupB cacheGroup = new CacheGroupB();

   /**
    * Drops the cached definitions, note definitions and sprites, as DefinitionCache.clearAllCaches
    * does for its caches (flushCaches empties them completely instead).
    */
   final void clearObjTypes(boolean check) {
      synchronized (this.itemCache) {
         this.itemCache.clear(-31085);
      }

      synchronized (this.noteCache) {
         this.noteCache.clear(-31085);
      }

      synchronized (this.spriteCache) {
         this.spriteCache.clear((byte) 34);
      }
   }
}
