/*
 * Turns one 128-by-128 window of a shared byte flag mask into a texture and draws a square of
 * terrain triangles with it. The constructor gathers the triangle indices of a power-of-two square
 * of tiles into a hardware index buffer, recording the smallest and largest index written.
 * drawShadow and drawIndexed first call rebuildTexture, which regenerates the texture only while
 * dirty is set and the window's content hash has changed, then bind it and draw. The static
 * addEntityShadow is separate: it builds an EntityShadow for a player or npc, sets it at the
 * averaged terrain height, queues it and attaches it to that actor.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

final class GroundShadowMap {
   private TextureHandle texture;
   private HardwareToolkit renderer;
   static long[][][] longGrid = null;
   static int sceneTick = 0;
   private int minHeight;
   private int tileY;
   private SceneTileRenderer flagMask;
   static int pendingCount = 0;
   private int maxHeight;
   static SceneCache cache = null;
   int vertexCount;
   static int refreshCount = 0;
   static int buildCount = 0;
   /**
    * Starts true so the first draw builds the texture; rebuildTexture clears it on each pass, so
    * the mask is rechecked only after something sets it again.
    */
   boolean dirty = true;
   static int updateCount = 0;
   /**
    * Content hash of the window at the last upload; it is compared only once a texture exists.
    */
   private int lastHash = -1;
   static IncomingPacket NPC_ON_ICOMPONENT = new IncomingPacket(32, 8);
   private IndexBuffer vertexBuffer;
   private int tileX;
   static int lastOffset = 0;
   static int drawCount = 0;

   final void drawShadow(IndexBuffer indexBuffer, int count, byte check) {
      if(count > 0) {
         this.rebuildTexture(0);
         this.renderer.setTexture(false, this.texture);
         // The vertex range starts at minHeight and spans maxHeight - minHeight + 1 values, the
         // bounds the constructor found among the indices.
         this.renderer.drawIndexed(this.maxHeight + (-this.minHeight + 1), 4025, count, this.minHeight, indexBuffer, PrimitiveTypes.triangles, 0);
      }

      drawCount++;
      if(check != 106) {
         this.rebuildTexture(66);
      }

   }

   static final void addEntityShadow(int delay, int maxOffsetY, int endDelay, int mode, int npcId, int baseY, int minOffsetY, int slot, int baseX, int rotation, int maxOffsetX, int entityIndex, int minOffsetX, int terrainIndex) {
      buildCount++;
      if(TerrainRenderer.terrainArray != null) {
         Actor target = null;
         // Negative indices select a player, positive ones an entry of the npc table.
         if(entityIndex < 0) {
            // -1 maps to slot 0, -2 to slot 1 and so on; the local player's own slot resolves to
            // selfPlayer rather than the player array.
            int npcIndex = -entityIndex - 1;
            if(OutgoingPacket.selfIndex != npcIndex) {
               target = PlayerList.localPlayerEntities[npcIndex];
            } else {
               target = NpcAnimator.selfPlayer;
            }
         } else {
            int playerIndex = entityIndex - 1;
            NpcNode entry = (NpcNode)NpcTable.npcs.get(-17306 + mode, playerIndex);
            if(entry != null) {
               target = entry.npc;
            }
         }

         if(target != null) {
            LocType npcType = WindowState.npc_type_list.list(npcId, false);
            int sizeZ;
            int sizeX;
            // Rotations 1 and 3 turn the footprint a quarter turn, so the type's x and y sizes
            // swap.
            if(rotation != 1 && rotation != 3) {
               sizeX = npcType.sizeX;
               sizeZ = npcType.sizeY;
            } else {
               sizeZ = npcType.sizeX;
               sizeX = npcType.sizeY;
            }

            // These are the two sample columns and rows around the footprint's middle: for sizeX 3
            // they are baseX + 1 and baseX + 2, for sizeX 2 both are baseX + 1.
            int x0 = (sizeX >> 1) + baseX;
            int x1 = baseX - -(sizeX + 1 >> 1);
            int z0 = (sizeZ >> 1) + baseY;
            int z1 = (1 + sizeZ >> 1) + baseY;
            RtTerrain terrain = TerrainRenderer.terrainArray[terrainIndex];
            if(mode != 1) {
               lastOffset = -27;
            }

            // Since + binds before >>, this is the sum of all four sampled heights divided by
            // four, the average ground height under the footprint.
            int height = terrain.JA(x0, z0) + (terrain.JA(x1, z0) - -terrain.JA(x0, z1) - -terrain.JA(x1, z1)) >> 2;
            EntityShadow shadow = new EntityShadow();
            shadow.tilePlane = baseY;
            // Offsets are swapped where needed so each min/max pair is ordered before it becomes
            // absolute tile bounds.
            if(maxOffsetX < minOffsetX) {
               int tmp = minOffsetX;
               minOffsetX = maxOffsetX;
               maxOffsetX = tmp;
            }

            // Start and end delays become absolute cycles by adding the current Timer.timer.
            shadow.startCycle = delay + Timer.timer;
            shadow.tileY = baseX;
            shadow.endCycle = endDelay + Timer.timer;
            shadow.tileX = target.height_level;
            shadow.lastX = npcId;
            shadow.actionSlot = slot;
            shadow.targetX = rotation;
            shadow.targetY = minOffsetX + baseX;
            shadow.lastPlane = baseX - -maxOffsetX;
            if(maxOffsetY < minOffsetY) {
               int tmp = minOffsetY;
               minOffsetY = maxOffsetY;
               maxOffsetY = tmp;
            }

            // Tile coordinates shifted by 9 plus size shifted by 8: baseX 10 with sizeX 2 gives
            // 5120 + 512 = 5632.
            shadow.z = (sizeZ << 8) + (shadow.tilePlane << 9);
            shadow.x = (sizeX << 8) + (shadow.tileY << 9);
            shadow.hoverY = minOffsetY + baseY;
            shadow.y = height;
            shadow.hoverX = maxOffsetY + baseY;
            ActiveShadows.queue.addLast(shadow, (byte)122);
            // The actor holds only this latest shadow, replacing any earlier attachedObject.
            target.attachedObject = shadow;
         }
      }
   }

   final void redraw(boolean recurse) {
      // Passing 106 means drawShadow makes no second rebuildTexture call.
      this.drawShadow(this.vertexBuffer, this.vertexCount, (byte)106);
      refreshCount++;
      if(recurse) {
         this.redraw(true);
      }

   }

   private final void rebuildTexture(int offset) {
      updateCount++;
      if(this.dirty) {
         this.dirty = false;
         byte[] flags = this.flagMask.buffer;
         int hash = 0;
         int width = this.flagMask.bufferStride;
         // Index of the window's top-left cell in the row-major mask buffer.
         int pos = this.tileY * this.flagMask.bufferStride + this.tileX;

         // Hash the 128x128 block so an unchanged block skips the upload.
         for(int row = -128; row < 0; ++row) {
            // The hash is multiplied by 255 before each row and gains one per nonzero cell, so
            // rows with counts 2 then 1 give 2 * 255 + 1 = 511.
            hash = -hash + (hash << 8);

            for(int col = -128; col < 0; ++col) {
               if(flags[pos++] != 0) {
                  ++hash;
               }
            }

            pos += width - 128;
         }

         if(this.texture != null && hash == this.lastHash) {
            this.dirty = false;
            return;
         }

         this.lastHash = hash;
         pos = this.tileY * width + this.tileX;
         int outPos = offset;
         // Without support for the alpha format the texture falls back to ARGB ints; both branches
         // apply the same per-cell rule.
         if(!this.renderer.supportsFormat(AlphaFormats.alphaFormat, (byte)40, CacheGroupA.byteType)) {
            if(ArgbScratch.pixels == null) {
               // The scratch arrays are static, sized 16384 = 128 × 128, allocated once and reused
               // by every map, so their contents last only until the next rebuild.
               ArgbScratch.pixels = new int[16384];
            }

            int[] pixels = ArgbScratch.pixels;

            int x;
            int y;
            for(y = -128; y < 0; ++y) {
               for(x = -128; x < 0; ++x) {
                  // A set cell gets a fixed value; an unset cell gets 17 per set edge neighbour in
                  // the top byte, so three neighbours give 51 << 24. Neighbour reads reach one row
                  // above and below the window, so the window needs at least one mask row on each
                  // side.
                  if(flags[pos] != 0) {
                     pixels[outPos++] = 1140850688;
                  } else {
                     int count = 0;
                     if(flags[-1 + pos] != 0) {
                        ++count;
                     }

                     if(flags[pos + 1] != 0) {
                        ++count;
                     }

                     if(flags[pos + -width] != 0) {
                        ++count;
                     }

                     if(flags[pos + width] != 0) {
                        ++count;
                     }

                     pixels[outPos++] = count * 17 << 24;
                  }

                  ++pos;
               }

               // Each row has already advanced pos by 128, so adding the stride minus 128 lands on
               // the next row's first window column.
               pos += this.flagMask.bufferStride - 128;
            }

            // The texture is created and configured only once; later rebuilds overwrite its pixels
            // in place.
            if(this.texture != null) {
               this.texture.writePixels(0, 128, 0, 128, 0, ArgbScratch.pixels, 128, 123);
            } else {
               this.texture = this.renderer.createArgbTexture(128, 128, -17318, ArgbScratch.pixels, false);
               this.texture.configure(false, 27469, false);
            }
         } else {
            if(AlphaScratch.pixels == null) {
               AlphaScratch.pixels = new byte[16384];
            }

            byte[] pixels = AlphaScratch.pixels;

            int x;
            int y;
            for(y = -128; y < 0; ++y) {
               for(x = -128; x < 0; ++x) {
                  // Same rule in single bytes: four set neighbours give 68, the same value a set
                  // cell gets.
                  if(flags[pos] != 0) {
                     pixels[outPos++] = 68;
                  } else {
                     int count = 0;
                     if(flags[pos - 1] != 0) {
                        ++count;
                     }

                     if(flags[pos + 1] != 0) {
                        ++count;
                     }

                     if(flags[-width + pos] != 0) {
                        ++count;
                     }

                     if(flags[width + pos] != 0) {
                        ++count;
                     }

                     pixels[outPos++] = (byte)(count * 17);
                  }

                  ++pos;
               }

               pos += -128 + this.flagMask.bufferStride;
            }

            if(this.texture == null) {
               this.texture = this.renderer.createAlphaTexture(AlphaScratch.pixels, 30569, 128, false, AlphaFormats.alphaFormat, 128);
               this.texture.configure(false, 27469, false);
            } else {
               this.texture.uploadBytes(AlphaScratch.pixels, 0, 128, 128, AlphaFormats.alphaFormat, true, 0, 0, 128);
            }
         }
      }

   }

   public static void clearStatics(int check) {
      cache = null;
      longGrid = null;
      NPC_ON_ICOMPONENT = null;
      if(check != 21654) {
         clearStatics(50);
      }

   }

   /**
    * Each side spans 1 << shift tiles, and the square starts at tile (baseX << shift, baseY <<
    * shift) of a row-major tileIndices grid terrain.width wide; shift 3 with baseX 2 covers
    * columns 16 to 23. This first pass only sums index counts to size the buffer.
    */
   GroundShadowMap(HardwareToolkit renderer, SceneTileRenderer flagMask, GroundMesh terrain, int baseX, int baseY, int shift, int tileXIn, int tileYIn) {
      this.tileX = tileXIn;
      this.flagMask = flagMask;
      this.tileY = tileYIn;
      this.renderer = renderer;
      int span = 1 << shift;
      int total = 0;
      int startX = baseX << shift;
      int startY = baseY << shift;

      int dx;
      int idx;
      for(int dy = 0; span > dy; ++dy) {
         idx = startX + dy * terrain.width + terrain.width * startY;

         for(dx = 0; span > dx; ++dx) {
            short[] indices = terrain.tileIndices[idx++];
            if(indices != null) {
               total += indices.length;
            }
         }
      }

      if(total > 0) {
         // The bounds start at the extremes so the first written index sets both.
         this.minHeight = Integer.MAX_VALUE;
         this.maxHeight = Integer.MIN_VALUE;
         this.vertexBuffer = renderer.createIndexBuffer(false, 0);
         this.vertexBuffer.allocate(total, (byte)73);

         // Up to four tries to lock, fill and unlock; a null lock or a failed unlock repeats the
         // whole fill, and since the bounds only widen, rewriting the same indices leaves them
         // unchanged.
         for(int attempt = 0; attempt < 4; ++attempt) {
            Buffer buffer = this.vertexBuffer.lock((byte) -20, true);
            if(buffer != null) {
               Stream stream = renderer.createStream(buffer, (byte)122);
               int dy;
               // Stream.method1519 picks which of two stream writers receives each index; the
               // loops are otherwise identical.
               if(!Stream.method1519()) {
                  for(dy = 0; span > dy; ++dy) {
                     idx = terrain.width * (startY + dy) + startX;

                     for(int dx2 = 0; dx2 < span; ++dx2) {
                        short[] indices = terrain.tileIndices[idx++];
                        if(indices != null) {
                           for(int k = 0; indices.length > k; ++k) {
                              // Indices are unsigned 16-bit, so the mask keeps values above 32767
                              // positive.
                              int value = indices[k] & '\uffff';
                              if(value > this.maxHeight) {
                                 this.maxHeight = value;
                              }

                              if(this.minHeight > value) {
                                 this.minHeight = value;
                              }

                              stream.method1517(value);
                           }
                        }
                     }
                  }
               } else {
                  for(dy = 0; span > dy; ++dy) {
                     idx = startX + (dy + startY) * terrain.width;

                     for(int dx2 = 0; dx2 < span; ++dx2) {
                        short[] indices = terrain.tileIndices[idx++];
                        if(indices != null) {
                           for(int k = 0; indices.length > k; ++k) {
                              int value = indices[k] & '\uffff';
                              if(value < this.minHeight) {
                                 this.minHeight = value;
                              }

                              if(this.maxHeight < value) {
                                 this.maxHeight = value;
                              }

                              stream.method1526(value);
                           }
                        }
                     }
                  }
               }

               stream.method1527();
               if(this.vertexBuffer.unlock(-22324)) {
                  break;
               }
            }
         }

         // Three indices make one triangle.
         this.vertexCount = total / 3;
      } else {
         // With no indices there is no buffer and zero triangles, so drawShadow skips binding and
         // drawing.
         this.texture = null;
         this.vertexCount = 0;
      }

   }

   /**
    * Draws the block with its own index buffer.
    */
   final void draw(byte check) {
      this.redraw(false);
   }

   /**
    * Draws count indices of the given GL type from a client-side array over the block's texture.
    */
   final void drawIndexed(byte[] indices, boolean flag, int type, int count) {
      // A zero or negative count also skips the texture rebuild.
      if(count > 0) {
         this.rebuildTexture(0);
         this.renderer.setTexture(false, this.texture);
         this.renderer.drawElements(indices, type, count);
      }
   }
}
