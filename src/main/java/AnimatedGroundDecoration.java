/**
 * Wraps an NpcAnimator as a scene entity anchored to a tile. The constructor builds the animator
 * from a LocType and a position. The render, pick and query overrides ask the animator for a
 * RenderModel at this tile's coordinates and place the camera there before using it. buildModel
 * also draws the model, can obtain a pick node, and creates or refreshes the RegionBounds that
 * getHitSplat returns and removeShadow can drop. The static methods adjust camera settings once,
 * switch a player's main sequence or per-slot effects by the loaded definition's area type and
 * mapSize, and map texture formats to component counts; several methods clear shared statics on
 * unexpected check values.
 */
final class AnimatedGroundDecoration extends GroundDecoration implements Interface22 {
   static int resetCalls;
   static int buildCalls;
   static int prepareCalls;
   static int checkCalls;
   static int cameraCalls;
   static IncomingPacket packet;
   static int rebuildCalls;
   private RegionBounds bounds;
   static int componentCalls;
   static int sequenceCalls;
   static int attachCalls;
   static int widthCalls;
   static int heightCalls;
   static int getModelCalls;
   static int transparentCalls;
   static int slotCalls;
   NpcAnimator animator;
   private boolean hasOverlay;
   static int[] componentCounts;
   static int unsupportedCalls;
   static Js5 archive;
   static int notSupportedCalls;
   static ModelData[] models;
   static int orientationCalls;
   static int refreshCalls;
   static int readyCalls;


   static {
      // Created when the class loads; clearCaches later sets all three of these statics to null.
      componentCounts = new int[]{0, 1, 2, 2, 1, 1, 2, 3, 1, 3, 3, 4, 2, 0, 4};
      models = new ModelData[4];
      packet = new IncomingPacket(79, 6);
   }

   /**
    * Runs once: the body is skipped after FileOnDisk.zoomApplied is set.
    */
   static final void initCameraSettings(int check) {
      ++cameraCalls;
      if(!FileOnDisk.zoomApplied) {
         // Any check below 55 first clears the static caches; clearCaches(-1) computes 51 % ((-1 -
         // 60) / 54) = 51 % -1, so that call does not throw.
         if(check < 55) {
            clearCaches(-1);
         }

         LocModelBuilder.ready = true;
         if(GameSettings.preferences.fixedZoom) {
            // Adds 191 to the truncated pitch and masks off the low seven bits, giving a multiple
            // of 128; a pitch of 100 gives 291 & -128 = 256.
            CameraPitchState.cameraPitch = (float)((int)CameraPitchState.cameraPitch + 191 & -128);
         } else {
            // Moves the zoom halfway toward 24, so a zoom of 40 becomes 32.
            SettingsHolder.cameraZoom += (24.0F - SettingsHolder.cameraZoom) / 2.0F;
         }

         FileOnDisk.zoomApplied = true;
      }

   }

   @Override
   public final int getShape(int check) {
      if(check != 12352) {
         this.buildModel(-113, null);
      }

      ++widthCalls;
      return this.animator.locShape;
   }

   static final void updatePlayerSequence(int startTick, int sequenceId, PlayerEntity player, int check) {
      ++sequenceCalls;
      // When the same non-empty sequence is requested again, mapAreaType decides the result: 1
      // restarts it with a frame sound, 2 only rewinds the frame, and any other value leaves it
      // running.
      if(player.animationId == sequenceId && sequenceId != -1) {
         LocationDefinition definition = DefinitionHolder.locationDefinitions.loadEntry(sequenceId, 31696);
         int areaType = definition.mapAreaType;
         if(areaType == 1) {
            player.phase = 1;
            player.animationDelay = startTick;
            player.animationFrame = 0;
            player.animationFrameCycle = 0;
            player.stepCount = 0;
            SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == player, player.bound_extents_x, player.height_level, definition, player.bound_extents_z, 50, player.stepCount);
         }

         if(areaType == 2) {
            player.animationFrame = 0;
         }
      } else if(sequenceId == -1 || ~player.animationId == 0 || DefinitionHolder.locationDefinitions.loadEntry(sequenceId, 31696).mapSize >= DefinitionHolder.locationDefinitions.loadEntry(player.animationId, 31696).mapSize) {
         player.animationId = sequenceId;
         player.animationDelay = startTick;
         player.stepCount = 0;
         player.animationFrameCycle = 0;
         player.phase = 1;
         player.animationFrame = 0;
         // Copies pathLength into moveState as the new sequence starts.
         player.moveState = player.pathLength;
         // Frame sounds are queued only for a real sequence, not when the sequence was cleared to
         // -1.
         if(~player.animationId != 0) {
            SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == player, player.bound_extents_x, player.height_level, DefinitionHolder.locationDefinitions.loadEntry(player.animationId, 31696), player.bound_extents_z, 50, player.stepCount);
         }
      }

      if(check <= 88) {
         getComponentCount(119, -111);
      }

   }

   @Override
   public final int getTypeId(int check) {
      // Any check other than -18971 returns -11 without reading the animator or counting the call.
      if(check != -18971) {
         return -11;
      } else {
         ++heightCalls;
         return this.animator.typeId;
      }
   }

   @Override
   final boolean isInteractive(int check) {
      // Returns false on every path; a nonzero check first releases the animator model and,
      // because 8 is not 111, also drops the bounds.
      if(check != 0) {
         this.removeShadow((byte)8, null);
      }

      ++transparentCalls;
      return false;
   }

   AnimatedGroundDecoration(Canvas2D canvas, LocType locType, int level, int plane, int tileX, int height, int tileZ, boolean animated, int rotation, int shape) {
      // locType.sizeX becomes the sort key, and blocksProjectile becomes the blocksSight argument
      // of the base constructor.
      super(tileX, height, tileZ, locType.sizeX, locType.blocksProjectile, locType.solid);
      this.animator = new NpcAnimator(canvas, locType, 22, rotation, level, plane, tileX, tileZ, animated, shape);
      // Only an interactive loc above water (animated is the under-water flag) gets a pick box.
      this.hasOverlay = locType.interactType != 0 && !animated;
   }

   @Override
   final VisibilityNode buildModel(int renderFlags, Canvas2D canvas) {
      ++buildCalls;
      RenderModel model = this.animator.buildModel(true, canvas, this.tileX, false, this.tileZ, 2048, true);
      // A null model means nothing is drawn, and the bounds keep their old value.
      if(model == null) {
         return null;
      } else {
         Camera camera = canvas.getCamera();
         camera.GA(this.tileX, this.height, this.tileZ);
         VisibilityNode effectNode = null;
         if(this.hasOverlay) {
            // Only entities with hasOverlay get a node; its first segment goes to the render call
            // below and the node is returned, so entities without hasOverlay return null.
            effectNode = PickResultPool.obtain(1, false);
         }

         // Shifting by 9 divides by 512, so a tileX of 1536 gives region 3; each region coordinate
         // is passed twice to renderModel.
         int regionX = this.tileX >> 9;
         int regionZ = this.tileZ >> 9;
         this.animator.renderModel(regionX, camera, canvas, regionZ, renderFlags, regionZ, regionX, true, model);
         // With an active animator effect, the canvas draws the model with that effect's bone
         // buffer instead of rendering it directly.
         if(this.animator.effect == null) {
            model.render(camera, effectNode != null?effectNode.segments[0]:null, 0);
         } else {
            BoneSet boneSet = this.animator.effect.getBuffer();
            canvas.drawTextured(model, boneSet, camera, effectNode != null?effectNode.segments[0]:null, 0);
         }

         // Bounds are allocated once and then refreshed from each new model.
         if(this.bounds != null) {
            VisibilityFlags.updateBounds(this.tileZ, false, this.height, this.tileX, this.bounds, model);
         } else {
            this.bounds = VisibilityFlags.createBounds(this.tileX, this.height, model, this.tileZ, renderFlags ^ 0xffffff9e);
         }

         return effectNode;
      }
   }

   // Number of components per pixel for the given OpenGL texture format.
   static final int getComponentCount(int check, int format) {
      ++componentCalls;
      // A format equal to ~check (that is, -check - 1) returns 1 at once; for a check of 119 that
      // format is -120. For other formats, 6409 and 32841 give 1, 6410 gives 2, 6407 gives 3, 6408
      // gives 4, and anything else throws IllegalArgumentException.
      if(~format != check) {
         if(format != 6409) {
            if(format == 32841) {
               return 1;
            }

            if(format != 6410) {
               if(format == 6407) {
                  return 3;
               }

               if(format == 6408) {
                  return 4;
               }

               throw new IllegalArgumentException("");
            }

            return 2;
         }

         return 1;
      } else {
         return 1;
      }
   }

   @Override
   final void setFaceTarget(int x, int y, VisibilityFlags other, int check, int z, boolean flag, Canvas2D canvas) {
      // Integer division throws ArithmeticException when -check / 54 is zero, which is any check
      // from -53 to 53; every other check reaches the IllegalStateException, so this override
      // never returns normally.
      int dummy = -57 / (-check / 54);
      ++notSupportedCalls;
      throw new IllegalStateException();
   }

   @Override
   public final void unload(int check) {
      // A check above -4 calls getHitSplat with -114, which is below -62 and so leaves archive
      // alone; that call only counts attachCalls.
      if(check > -4) {
         this.getHitSplat(null, (byte)-114);
      }

      ++resetCalls;
   }

   @Override
   final boolean renderModels(int x, int check, Canvas2D canvas, int y) {
      ++checkCalls;
      // Builds the model with flags 131072, then tests the point x, y against it with the camera
      // at this tile; with no model there is no hit.
      RenderModel model = this.animator.buildModel(true, canvas, this.tileX, false, this.tileZ, 131072, false);
      if(model == null) {
         return false;
      } else {
         Camera camera = canvas.getCamera();
         // Any check except -8003 sets the static packet to null, and that field is shared by
         // every instance.
         if(check != -8003) {
            packet = null;
         }

         camera.GA(this.tileX, this.height, this.tileZ);
         return model.intersects(x, y, camera, false);
      }
   }

   @Override
   public final void removeShadow(byte check, Canvas2D canvas) {
      this.animator.releaseModel(canvas, 28393);
      ++refreshCalls;
      // Bounds survive only for check 111. Otherwise the next buildModel recreates them.
      if(check != 111) {
         this.bounds = null;
      }

   }

   @Override
   final void resetInteraction(boolean check) {
      ++unsupportedCalls;
      // getTypeId(78) returns -11 with no side effects, so either way this method ends in
      // IllegalStateException.
      if(check) {
         this.getTypeId(78);
      }

      throw new IllegalStateException();
   }

   @Override
   public final void addShadow(byte check, Canvas2D canvas) {
      ++prepareCalls;
      // A check below 5 clears the static archive, which all instances share.
      if(check < 5) {
         archive = null;
      }

      this.animator.refreshModel(true, canvas);
   }

   @Override
   public final RenderModel getModel(int check, int flags, Canvas2D canvas) {
      ++getModelCalls;
      // Only a check of -585 builds a model, placed at 0, 0 with the caller's flags; any other
      // check returns null.
      return check != -585?null:this.animator.buildModel(true, canvas, 0, false, 0, flags, false);
   }

   public static void clearCaches(int check) {
      packet = null;
      archive = null;
      componentCounts = null;
      // Throws ArithmeticException when (check - 60) / 54 is zero, which is any check from 7 to
      // 113; models then keeps its value while the three fields above are already null.
      int dummy = 51 % ((check - 60) / 54);
      models = null;
   }

   static final void updateSequenceSlots(int check, int[] durations, int[] effectIds, int[] slotMasks, PlayerEntity player) {
      // durations, effectIds and slotMasks are parallel arrays indexed by position in effectIds,
      // so the other two must be at least as long.
      for(int index = 0; effectIds.length > index; ++index) {
         int effectId = effectIds[index];
         int slotMask = slotMasks[index];
         int duration = durations[index];

         // Each set bit of slotMask selects a slot, lowest bit first: mask 5 (binary 101) touches
         // slots 0 and 2. The loop stops when the mask runs out or when there are no more slots.
         for(int slot = 0; slotMask != 0 && player.effects.length > slot; slotMask >>>= 1) {
            if((1 & slotMask) != 0) {
               if(effectId != -1) {
                  LocationDefinition definition = DefinitionHolder.locationDefinitions.loadEntry(effectId, 31696);
                  int areaType = definition.mapAreaType;
                  ActorEffect effect = player.effects[slot];
                  if(effect != null) {
                     // A different effect is replaced only when the new definition's mapSize is at
                     // least the current one's; otherwise the slot keeps its effect.
                     if(effectId != effect.animationId) {
                        if(definition.mapSize >= DefinitionHolder.locationDefinitions.loadEntry(effect.animationId, 31696).mapSize) {
                           player.effects[slot] = null;
                           effect = null;
                        }
                     } else {
                        // For the same effect again, area type 0 discards it so that a fresh one
                        // is created below, 1 restarts it in place with the new duration and a
                        // frame sound, and 2 only rewinds the frame.
                        switch(areaType) {
                        case 0:
                           player.effects[slot] = null;
                           effect = null;
                           break;
                        case 1:
                           effect.frame = 0;
                           effect.loops = 0;
                           effect.frameProgress = 0;
                           effect.duration = duration;
                           effect.state = 1;
                           SequenceFrameSounds.queueSequence(player == NpcAnimator.selfPlayer, player.bound_extents_x, player.height_level, definition, player.bound_extents_z, 50, 0);
                           break;
                        case 2:
                           effect.frame = 0;
                        }
                     }
                  }

                  // Reached for an empty slot or a discarded effect; the new effect starts at
                  // frame 0 and queues its frame sound.
                  if(effect == null) {
                     effect = player.effects[slot] = new ActorEffect();
                     effect.loops = 0;
                     effect.state = 1;
                     effect.frame = 0;
                     effect.animationId = effectId;
                     effect.frameProgress = 0;
                     effect.duration = duration;
                     SequenceFrameSounds.queueSequence(NpcAnimator.selfPlayer == player, player.bound_extents_x, player.height_level, definition, player.bound_extents_z, 50, 0);
                  }
               } else {
                  // An effect id of -1 empties every selected slot.
                  player.effects[slot] = null;
               }
            }

            // slot advances in step with each one-bit shift of the mask.
            ++slot;
         }
      }

      // Throws ArithmeticException when (check + 83) / 38 is zero, which is any check from -120 to
      // -46; this happens after all slots are updated and before slotCalls is counted.
      int dummy = -64 % ((check + 83) / 38);
      ++slotCalls;
   }

   @Override
   public final int getRotation(int check) {
      ++orientationCalls;
      // Any check but 15654 returns 20 instead of the animator's shapeOffset.
      return check != 15654?20:this.animator.shapeOffset;
   }

   @Override
   public final boolean hasShadow(int check) {
      // Any other check clears the static archive before the animator is queried.
      if(check != 29008) {
         archive = null;
      }

      ++readyCalls;
      return this.animator.isAnimationEnabled((byte)-98);
   }

   @Override
   final void renderOverlay(boolean flag, Canvas2D canvas) {
      ++rebuildCalls;
      // flag is passed as both the first and the last build argument; the model is built with
      // flags 262144 and drawn with render flags 0, whereas buildModel passes its caller's
      // renderFlags.
      RenderModel model = this.animator.buildModel(flag, canvas, this.tileX, true, this.tileZ, 262144, flag);
      if(model != null) {
         int regionX = this.tileX >> 9;
         int regionZ = this.tileZ >> 9;
         Camera camera = canvas.getCamera();
         camera.GA(this.tileX, this.height, this.tileZ);
         this.animator.renderModel(regionX, camera, canvas, regionZ, 0, regionZ, regionX, false, model);
      }
   }

   /**
    * Null until the first successful buildModel, and again after removeShadow drops the bounds.
    */
   @Override
   final RegionBounds getHitSplat(Canvas2D canvas, byte check) {
      ++attachCalls;
      // A check of -62 or above clears the static archive.
      if(check >= -62) {
         archive = null;
      }

      return this.bounds;
   }
}
