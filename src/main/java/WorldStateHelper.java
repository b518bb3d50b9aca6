/**
 * Drives per-tick world changes through three methods. tweenView blends lighting, fog and sky from
 * start values toward a target environment as a timer runs down. resetWorldState resets the
 * session and places the local player at the scene centre. readPlayerUpdate decodes one player's
 * movement from bit-packed data and either applies each move or stores it as pending. A long
 * teleport can call resetWorldState, which may in turn run tweenView, and all results go into
 * static fields of other classes.
 */
final class WorldStateHelper {
   static int tweenCount;
   static int resetCount;
   static int spareCount = 0;
   static int playerUpdateCount;

   /**
    * Does nothing while the remaining time is below the argument. A finished transition sets it to
    * -1, so later calls with a non-negative argument skip it.
    */
   static final void tweenView(int spareCounter1900) {
      tweenCount++;
      if(EnvironmentNode.transitionTimeLeft >= spareCounter1900) {
         long now = TileChecker.getTime(-50);
         // Subtracts the time elapsed since the previous tick. lastTransitionTick is updated after
         // both branches, so each interval is counted once.
         EnvironmentNode.transitionTimeLeft = (int)((long)EnvironmentNode.transitionTimeLeft - (now + -BackgroundStreamReader.lastTransitionTick));
         if(EnvironmentNode.transitionTimeLeft > 0) {
            // blend weights out of 255; the start values' share shrinks as the time runs out
            int startWeight = (EnvironmentNode.transitionTimeLeft << 8) / BoneSet.transitionLength;
            // Example: 500 left of a 1000-long transition gives startWeight 128 and targetWeight
            // 127, about halfway.
            int targetWeight = -startWeight + 255;
            float startFraction = (float)startWeight / 255.0F;
            // Each mask keeps alternating bytes of the packed colour, so a lane scaled by a weight
            // up to 255 doesn't spill into the next. The sum is masked again, and >>> 8 divides by
            // 256.
            NPC.lastStatus = ((EnvironmentSwitch.targetEnvironment.sunColour & 16711935) * targetWeight + (CacheSpriteLoader.spareCounter1911 & 16711935) * startWeight & -16711936) + ((EnvironmentSwitch.targetEnvironment.sunColour & '\uff00') * targetWeight + startWeight * (CacheSpriteLoader.spareCounter1911 & '\uff00') & 16711680) >>> 8;
            float targetFraction = -startFraction + 1.0F;
            CameraY.currentSunIntensity = CameraZoom.startSunIntensity + targetFraction * (-CameraZoom.startSunIntensity + EnvironmentSwitch.targetEnvironment.sunIntensity);
            PacketCache.ambient = SkyBoxVariant.startAmbientIntensity + (-SkyBoxVariant.startAmbientIntensity + EnvironmentSwitch.targetEnvironment.ambientIntensity) * targetFraction;
            ShadowNode.currentShadowIntensity = targetFraction * (EnvironmentSwitch.targetEnvironment.shadowIntensity - ShadowSource.startShadowIntensity) + ShadowSource.startShadowIntensity;
            ColourOverlay.currentFogColour = ((EnvironmentSwitch.targetEnvironment.fogColour & '\uff00') * targetWeight + (FilterMode.startFogColour & '\uff00') * startWeight & 16711680) + (startWeight * (FilterMode.startFogColour & 16711935) + targetWeight * (EnvironmentSwitch.targetEnvironment.fogColour & 16711935) & -16711936) >>> 8;
            CameraX.currentSunDirectionX = targetFraction * (-ArchiveHolder.startSunDirectionX + EnvironmentSwitch.targetEnvironment.sunDirectionX) + ArchiveHolder.startSunDirectionX;
            DefinitionManager.currentSunDirectionY = targetFraction * (EnvironmentSwitch.targetEnvironment.sunDirectionY - SunPosition.startSunDirectionY) + SunPosition.startSunDirectionY;
            SceneUpdater.currentSunDirectionZ = (-SunTracker.startSunDirectionZ + EnvironmentSwitch.targetEnvironment.sunDirectionZ) * targetFraction + SunTracker.startSunDirectionZ;
            // Fog depth is an integer, so it uses the integer weights and the shift by 8, like the
            // colours.
            QueuedSound.currentFogDepth = (startWeight * GamePreferences.startFogDepth - -(targetWeight * EnvironmentSwitch.targetEnvironment.fogDepth)) >> 8;
            // A sky-box transition is built only when start and target differ; otherwise the
            // current sky box stays.
            if(ClientCursor.startSkyBox != EnvironmentSwitch.targetEnvironment.skyBox) {
               SkyBoxHolder.currentSkyBox = GraphicsToolkit.graphics_toolkit.createTransition(ClientCursor.startSkyBox, EnvironmentSwitch.targetEnvironment.skyBox, targetFraction, SkyBoxHolder.currentSkyBox);
            }
         } else {
            // Once time runs out, every value snaps exactly to the target, so no blend rounding
            // remains. Setting -1 marks the transition finished.
            DefinitionManager.currentSunDirectionY = EnvironmentSwitch.targetEnvironment.sunDirectionY;
            ShadowNode.currentShadowIntensity = EnvironmentSwitch.targetEnvironment.shadowIntensity;
            PacketCache.ambient = EnvironmentSwitch.targetEnvironment.ambientIntensity;
            ColourOverlay.currentFogColour = EnvironmentSwitch.targetEnvironment.fogColour;
            SceneUpdater.currentSunDirectionZ = EnvironmentSwitch.targetEnvironment.sunDirectionZ;
            NPC.lastStatus = EnvironmentSwitch.targetEnvironment.sunColour;
            CameraX.currentSunDirectionX = EnvironmentSwitch.targetEnvironment.sunDirectionX;
            CameraY.currentSunIntensity = EnvironmentSwitch.targetEnvironment.sunIntensity;
            QueuedSound.currentFogDepth = EnvironmentSwitch.targetEnvironment.fogDepth;
            SkyBoxHolder.currentSkyBox = EnvironmentSwitch.targetEnvironment.skyBox;
            EnvironmentNode.transitionTimeLeft = -1;
         }

         BackgroundStreamReader.lastTransitionTick = now;
      }

   }

   static final void resetWorldState(boolean regenerate, int checkValue) {
      resetCount++;
      if(regenerate) {
         // -1 means no slot is held. Otherwise the old slot is reset before emptyIndex is taken
         // from LoginScreen.groupId below.
         if(RefreshCounter.emptyIndex != -1) {
            StateHelper.resetSlot(RefreshCounter.emptyIndex, -18954);
         }

         // Each node is handed to processQueuedEvent. If the current node is no longer linked, the
         // walk restarts from the table's first node, and it ends when none remain.
         for(ColorTagCache event = (ColorTagCache)ConfigSource.nodeTable.first(false); event != null; event = (ColorTagCache)ConfigSource.nodeTable.next(-19704)) {
            if(!event.isLinked(1)) {
               event = (ColorTagCache)ConfigSource.nodeTable.first(false);
               if(event == null) {
                  break;
               }
            }

            ScriptNode.processQueuedEvent(false, -102, true, event);
         }

         RefreshCounter.emptyIndex = -1;
         ConfigSource.nodeTable = new HashTable(8);
         RouteSearch.initRouteBuffers((byte)-110);
         RefreshCounter.emptyIndex = LoginScreen.groupId;
         GlTexture.resetBindings(false, 47);
         ClientReset.flush(100);
         ClientScript2Runtime.execute(RefreshCounter.emptyIndex);
      }

      // Runs on every call: credentials are blanked, the session is marked inactive, and a new
      // local player is placed at the scene centre.
      ParamType.currentPassword = "";
      LoginCredentials.currentUsername = "";
      SessionState.active = false;
      StatsTable.reset((byte)-126);
      RendererHolder.activeIndex = -1;
      CursorManager.setCursor((byte)-128, CursorConfig.default_cursor_id);
      NpcAnimator.selfPlayer = new PlayerEntity();
      // Bounds use 512 units per tile while the path is in tiles; e.g. a scene 104 tiles wide
      // gives pathX 52 and bound_extents_x 26624.
      NpcAnimator.selfPlayer.bound_extents_z = WhirlpoolDigest.size_z * 512 / 2;
      NpcAnimator.selfPlayer.pathX[0] = SceneSize.size_x / 2;
      // tweenView runs mid-setup, after pathX is set but before the x bound and pathZ are.
      if(checkValue < 19) {
         tweenView(108);
      }

      NpcAnimator.selfPlayer.bound_extents_x = SceneSize.size_x * 512 / 2;
      NpcAnimator.selfPlayer.pathZ[0] = WhirlpoolDigest.size_z / 2;
      CameraTarget.focusZ = 0;
      SceneMapLoader.focusX = 0;
      // When spareCounter is 2, the focus comes from stored tile values shifted by 9, i.e. times
      // 512. Otherwise both stay 0 and the camera orientation is recomputed.
      if(TaggedValue.spareCounter != 2) {
         CollisionMap.updateCameraOrientation(-126);
      } else {
         SceneMapLoader.focusX = NodeList.lastClearMarker << 9;
         CameraTarget.focusZ = CameraSmoothingState.targetTileX << 9;
      }

      SceneResetter.reset((byte)-101);
   }

   /**
    * Decodes a 1-bit flag and then a 2-bit type. Type 0 means no move or removal, 1 a one-tile
    * step, 2 a two-tile step, and 3 a jump whose size a further bit selects.
    */
   static final void readPlayerUpdate(boolean keepState, IsaacPacket packetReader, int localPlayerIndex) {
      try {
         playerUpdateCount++;
         boolean lowResolution = packetReader.readBits(1, 8) == 1;
         // When the first bit is set, the index is queued in pendingIndices and each move below is
         // stored as pending instead of applied.
         if(lowResolution) {
            PlayerUpdateQueue.pendingIndices[RenderCommand.zeroCount++] = localPlayerIndex;
         }

         int updateType = packetReader.readBits(2, 8);
         PlayerEntity player = PlayerList.localPlayerEntities[localPlayerIndex];
         if(updateType == 0) {
            if(lowResolution) {
               player.hasPendingMove = false;
            } else {
               if(localPlayerIndex == OutgoingPacket.selfIndex) {
                  throw new RuntimeException("s:lr");
               }

               // Before the slot is nulled, the record keeps the removed player's location, render
               // id, face entity and running flag. For example, plane 1 at absolute 3222, 3218
               // packs as (1 << 28) + (50 << 14) + 50, since both coordinates shift down 6 to 50.
               GeneralUtils utils = RegionLoader.utilsArray[localPlayerIndex] = new GeneralUtils();
               // packs plane, region x and region z of the removed player
               utils.slotIndex = (player.pathX[0] + NewsItem.region_x >> 6 << 14) + ((player.height_level << 28) - -(FileOnDisk.region_z + player.pathZ[0] >> 6));
               if(player.renderOverride != -1) {
                  utils.scrollPosition = player.renderOverride;
               } else {
                  utils.scrollPosition = player.appearance.getRenderId(true);
               }

               utils.tickCount = player.faceEntity;
               utils.unusedFlag = player.running;
               if(player.attachmentCount > 0) {
                  SessionState.release(-27495, player);
               }

               PlayerList.localPlayerEntities[localPlayerIndex] = null;
               // A further bit says whether more data for this index follows, which
               // SceneTileRenderer reads.
               if(packetReader.readBits(1, 8) != 0) {
                  SceneTileRenderer.readPlayerUpdate(packetReader, localPlayerIndex, (byte)-76);
               }
            }
         } else {
            int deltaX;
            int deltaZ;
            int direction;
            int x1;
            int z1;
            if(updateType == 1) {
               // Directions 0 to 7 cover the eight neighbours row by row from (-1,-1) to (+1,+1),
               // skipping the centre; e.g. 3 steps x by -1.
               direction = packetReader.readBits(3, 8);
               x1 = player.pathX[0];
               z1 = player.pathZ[0];
               if(direction == 0) {
                  --x1;
                  --z1;
               } else if(direction == 1) {
                  --z1;
               } else if(direction == 2) {
                  --z1;
                  ++x1;
               } else if(direction == 3) {
                  --x1;
               } else if(direction == 4) {
                  ++x1;
               } else if(direction == 5) {
                  --x1;
                  ++z1;
               } else if(direction == 6) {
                  ++z1;
               } else if(direction == 7) {
                  ++z1;
                  ++x1;
               }

               if(!lowResolution) {
                  player.moveTo(x1, ByteStore.movementTypes[localPlayerIndex], (byte)-81, z1);
               } else {
                  player.pendingX = x1;
                  player.hasPendingMove = true;
                  player.pendingZ = z1;
               }
            } else if(updateType == 2) {
               // Directions 0 to 15 walk the outer ring of the 5x5 square around the player row by
               // row; e.g. 5 moves x by -2 and z by -1.
               direction = packetReader.readBits(4, 8);
               x1 = player.pathX[0];
               z1 = player.pathZ[0];
               if(direction == 0) {
                  x1 -= 2;
                  z1 -= 2;
               } else if(direction == 1) {
                  --x1;
                  z1 -= 2;
               } else if(direction == 2) {
                  z1 -= 2;
               } else if(direction == 3) {
                  ++x1;
                  z1 -= 2;
               } else if(direction == 4) {
                  z1 -= 2;
                  x1 += 2;
               } else if(direction == 5) {
                  --z1;
                  x1 -= 2;
               } else if(direction == 6) {
                  x1 += 2;
                  --z1;
               } else if(direction == 7) {
                  x1 -= 2;
               } else if(direction == 8) {
                  x1 += 2;
               } else if(direction == 9) {
                  ++z1;
                  x1 -= 2;
               } else if(direction == 10) {
                  x1 += 2;
                  ++z1;
               } else if(direction == 11) {
                  z1 += 2;
                  x1 -= 2;
               } else if(direction == 12) {
                  --x1;
                  z1 += 2;
               } else if(direction == 13) {
                  z1 += 2;
               } else if(direction == 14) {
                  z1 += 2;
                  ++x1;
               } else if(direction == 15) {
                  z1 += 2;
                  x1 += 2;
               }

               if(lowResolution) {
                  player.pendingZ = z1;
                  player.hasPendingMove = true;
                  player.pendingX = x1;
               } else {
                  player.moveTo(x1, ByteStore.movementTypes[localPlayerIndex], (byte)103, z1);
               }
            } else {
               // Type 3 reuses updateType for the size bit: 0 reads a 12-bit short jump and 1
               // reads a 30-bit long one.
               updateType = packetReader.readBits(1, 8);
               int packed;
               int targetX;
               if(updateType == 0) {
                  packed = packetReader.readBits(12, 8);
                  // Bits 10 and 11 give the plane change. Two 5-bit fields give x and z, made
                  // signed by subtracting 32 above 15, so a field of 30 means -2.
                  int planeDelta = packed >> 10;
                  deltaX = packed >> 5 & 31;
                  if(deltaX > 15) {
                     deltaX -= 32;
                  }

                  deltaZ = 31 & packed;
                  if(deltaZ > 15) {
                     deltaZ -= 32;
                  }

                  targetX = player.pathX[0] - -deltaX;
                  int targetZ = deltaZ + player.pathZ[0];
                  if(lowResolution) {
                     player.hasPendingMove = true;
                     player.pendingX = targetX;
                     player.pendingZ = targetZ;
                  } else {
                     player.moveTo(targetX, ByteStore.movementTypes[localPlayerIndex], (byte)63, targetZ);
                  }

                  // The plane wraps within 0 to 3, e.g. plane 3 plus 2 gives 1.
                  player.height_level = (byte)(3 & player.height_level + planeDelta);
                  if(localPlayerIndex == OutgoingPacket.selfIndex) {
                     PlaneState.currentPlane = player.height_level;
                  }
               } else {
                  packed = packetReader.readBits(30, 8);
                  // Bits 28 and 29 give the plane change. The two 14-bit fields are added to the
                  // absolute coordinate, which wraps at 16384 before the region base is subtracted
                  // to return to scene coordinates.
                  int planeDelta = packed >> 28;
                  deltaX = 16383 & packed >> 14;
                  deltaZ = packed & 16383;
                  targetX = -NewsItem.region_x + (16383 & player.pathX[0] - (-NewsItem.region_x - deltaX));
                  int targetZ = -FileOnDisk.region_z + (deltaZ + player.pathZ[0] - -FileOnDisk.region_z & 16383);
                  // Unless keepState is set, a long jump first resets the world state, and its
                  // checkValue of -71 also makes that reset run tweenView.
                  if(!keepState) {
                     resetWorldState(false, -71);
                  }

                  if(lowResolution) {
                     player.pendingZ = targetZ;
                     player.hasPendingMove = true;
                     player.pendingX = targetX;
                  } else {
                     player.moveTo(targetX, ByteStore.movementTypes[localPlayerIndex], (byte)60, targetZ);
                  }

                  player.height_level = (byte)(planeDelta + player.height_level & 3);
                  if(localPlayerIndex == OutgoingPacket.selfIndex) {
                     PlaneState.currentPlane = player.height_level;
                  }
               }
            }
         }

      } catch (RuntimeException exception) {
         // Any runtime failure is rethrown wrapped with the arguments, and the reader is shown
         // only as present or null.
         throw GroundDecoration.wrapException(exception, "wr.C(" + keepState + ',' + (packetReader != null?"{...}":"null") + ',' + localPlayerIndex + ')');
      }
   }
}
