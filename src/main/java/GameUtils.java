/**
 * Holds static helpers for string ordering and per-tick actor movement, plus shared counters and
 * cached int arrays. compareStringsIgnoreCase orders two strings in passes: accent- and
 * case-folded characters first, then raw characters ignoring case, then length, then exact
 * characters, returning a sign for second relative to first. updateActorMovement moves an actor
 * one tick toward the waypoint at index pathLength-1 of its path arrays. It can turn the actor,
 * adjust its speed and pop reached waypoints. It publishes the axes moved in CameraY.readCount and
 * the chosen animation in RenderAnimDefinitions.movementAnim. clearCaches, and any variant other
 * than 74 passed to the comparer, set cachedIntsB to null.
 */
final class GameUtils {
    /**
     * Starts as a 14-element array; clearCaches and compareStringsIgnoreCase can set it to null,
     * so readers must handle null.
     */
    static int[] cachedIntsB = new int[14];
    static int[] cachedIntsA;
    static int compareCallCount;
    static int movementUpdateCount;
    static float scale;

    /**
     * Compares two strings, folding accents and case first, then breaking ties
     * by length and by the exact characters.
     */
    final static int compareStringsIgnoreCase(byte variant, int mode, String first,
            String second) {
        // Incremented on every call, before any early return.
        compareCallCount++;
        int secondLength = second.length();
        int firstLength = first.length();
        int secondIndex = 0;
        int firstIndex = 0;
        // prevSecond and prevFirst hold a pending character from toAsciiChar; while nonzero, the
        // next iteration compares it instead of reading the next character from the string.
        char prevSecond = 0;
        char prevFirst = 0;
        
        // Subtracting a nonzero pending character from the index keeps this condition true even
        // after the last character was read, so pending characters are always compared before the
        // loop ends.
        while (secondLength > -prevSecond + secondIndex
                || firstLength > firstIndex - prevFirst) {
            
            // When second is used up with nothing pending but first still has input, second sorts
            // first and -1 is returned; the mirror case returns 1.
            if (-prevSecond + secondIndex >= secondLength) {
                return -1;
            }
            if (firstIndex + -prevFirst >= firstLength) {
                return 1;
            }
            
            char secondChar;
            if (prevSecond == 0) {
                secondChar = second.charAt(secondIndex++);
            } else {
                secondChar = prevSecond;
                int unused = 0;
            }
            char firstChar;
            if (prevFirst != 0) {
                firstChar = prevFirst;
                int unused = 0;
            } else {
                firstChar = first.charAt(firstIndex++);
            }
            
            // The toAsciiChar result becomes the pending character for the next iteration; a zero
            // result means nothing is pending.
            prevSecond = LinkedEffect.toAsciiChar(variant ^ 0x275c, secondChar);
            prevFirst = LinkedEffect.toAsciiChar(10006, firstChar);
            
            // Characters equal after accent folding, or equal once uppercased, count as the same.
            // Only if they still differ after lowercasing is the difference of collation weights
            // returned, second minus first, so a positive result means second sorts after first.
            secondChar = CharFolding.foldAccent((byte) 110, secondChar, mode);
            firstChar = CharFolding.foldAccent((byte) 118, firstChar, mode);
            
            if (secondChar != firstChar) {
                if (Character.toUpperCase(secondChar) != Character
                        .toUpperCase(firstChar)) {
                    secondChar = Character.toLowerCase(secondChar);
                    firstChar = Character.toLowerCase(firstChar);
                    if (firstChar != secondChar) {
                        return CharCollation.collationWeight(secondChar, mode, variant - 185)
                                - CharCollation.collationWeight(firstChar, mode,
                                        variant ^ 0xffffffce);
                    }
                }
            }
        }
        
        // This pass runs only when the folded pass found no difference; it compares raw characters
        // case-insensitively over the shorter length. In mode 2 both strings are walked from their
        // ends; for lengths 4 and 3, index 0 pairs positions 3 and 2.
        int minLength = Math.min(secondLength, firstLength);
        int index;
        
        for (index = 0; minLength > index; index++) {
            int secondIdx;
            int firstIdx;
            if (mode == 2) {
                secondIdx = -index + (-1 + secondLength);
                firstIdx = -index + (-1 + firstLength);
            } else {
                firstIdx = index;
                secondIdx = index;
            }
            
            char secondCh = second.charAt(secondIdx);
            char firstCh = first.charAt(firstIdx);
            
            if (secondCh != firstCh) {
                if (Character.toUpperCase(secondCh) != Character
                        .toUpperCase(firstCh)) {
                    secondCh = Character.toLowerCase(secondCh);
                    firstCh = Character.toLowerCase(firstCh);
                    if (secondCh != firstCh) {
                        return CharCollation.collationWeight(secondCh, mode, -120)
                                + -CharCollation.collationWeight(firstCh, mode,
                                        variant - 199);
                    }
                }
            }
        }
        
        // Side effect: every variant except 74 drops cachedIntsB.
        if (variant != 74) {
            cachedIntsB = null;
        }
        
        // Lengths decide next: with lengths 5 and 3 the result is 2, so the longer second string
        // sorts after.
        int lengthDiff = secondLength - firstLength;
        if (lengthDiff != 0) {
            return lengthDiff;
        }
        
        // The final pass compares exact characters from the start, so strings differing only in
        // case still get a nonzero order by collation weight; 0 means same length and identical
        // characters.
        for (int index2 = 0; index2 < minLength; index2++) {
            char secondChar2 = second.charAt(index2);
            char firstChar2 = first.charAt(index2);
            
            if (firstChar2 != secondChar2) {
                return CharCollation.collationWeight(secondChar2, mode, -118)
                        - CharCollation.collationWeight(firstChar2, mode, -107);
            }
        }
        
        return 0;
    }

    /**
     * Sets both cached arrays to null; seed is used only in the arithmetic on the next line.
     */
    public static void clearCaches(int seed) {
        cachedIntsA = null;
        int unused = -12 / ((seed - 20) / 56);
        cachedIntsB = null;
    }

    /**
     * Updates actor movement along pathfinding route
     */
    final static void updateActorMovement(int variant, boolean currentState, Actor actor) {
        // Counts each call, including calls that return early.
        movementUpdateCount++;
        RenderAnimDefinitions animDef = actor.getRenderAnimDefinitions((byte) 69);
        
        // With no waypoints the actor cannot move, so the stuck count, movement bits and movement
        // animation are all cleared.
        if (actor.pathLength == 0) {
            actor.stuckCount = 0;
            CameraY.readCount = 0;
            RenderAnimDefinitions.movementAnim = -1;
        } else {
            // ~x != 0 means x is not -1. An animation that holds the actor leaves it in place, adds one
            // stuck tick and returns before any turn or move.
            if (~actor.animationId != 0 && actor.animationDelay == 0) {
                LocationDefinition locDef = DefinitionHolder.locationDefinitions.loadEntry(
                        actor.animationId, 31696);
                // While the actor still has moveState left, a zero ambientSoundType holds it;
                // otherwise a zero clipType does.
                if (actor.moveState > 0 && locDef.ambientSoundType == 0) {
                    CameraY.readCount = 0;
                    RenderAnimDefinitions.movementAnim = -1;
                    actor.stuckCount++;
                    return;
                }
                if (actor.moveState <= 0 && locDef.clipType == 0) {
                    CameraY.readCount = 0;
                    actor.stuckCount++;
                    RenderAnimDefinitions.movementAnim = -1;
                    return;
                }
            }
            // A spot animation that has started (graphicStart reached), uses its alternate form
            // and names an animation is held to the same two rules as the actor's own animation.
            if (actor.graphicId != -1
                    && actor.graphicStart <= Timer.timer) {
                LocModelBuilder builder = SpotTypes.spotTypeList
                        .getSpotAnim(actor.graphicId, -1);
                if (builder.useAlternate && ~builder.animationId != 0) {
                    LocationDefinition locDef = DefinitionHolder.locationDefinitions
                            .loadEntry(builder.animationId, 31696);
                    if (actor.moveState > 0 && locDef.ambientSoundType == 0) {
                        RenderAnimDefinitions.movementAnim = -1;
                        CameraY.readCount = 0;
                        actor.stuckCount++;
                        return;
                    }
                    if (actor.moveState <= 0 && locDef.clipType == 0) {
                        actor.stuckCount++;
                        RenderAnimDefinitions.movementAnim = -1;
                        CameraY.readCount = 0;
                        return;
                    }
                }
            }
            // The spot-animation hold test runs a second time with the same conditions and the
            // same outcome.
            if (actor.graphicId != -1
                    && Timer.timer >= actor.graphicStart) {
                LocModelBuilder builder = SpotTypes.spotTypeList
                        .getSpotAnim(actor.graphicId, -1);
                if (builder.useAlternate && ~builder.animationId != 0) {
                    LocationDefinition locDef = DefinitionHolder.locationDefinitions
                            .loadEntry(builder.animationId, 31696);
                    if (actor.moveState > 0 && locDef.ambientSoundType == 0) {
                        actor.stuckCount++;
                        CameraY.readCount = 0;
                        RenderAnimDefinitions.movementAnim = -1;
                        return;
                    }
                    if (actor.moveState <= 0 && locDef.clipType == 0) {
                        RenderAnimDefinitions.movementAnim = -1;
                        CameraY.readCount = 0;
                        actor.stuckCount++;
                        return;
                    }
                }
            }
            
            int curX = actor.bound_extents_x;
            int curZ = actor.bound_extents_z;
            // Tiles are 512 units wide; adding size*256 targets the centre of the actor's
            // footprint, e.g. pathX 10 and size 1 give 5120+256=5376.
            int targetX = actor.pathX[-1 + actor.pathLength] * 512
                    - -(256 * actor.getSize((byte) -121));
            int targetZ = actor.pathZ[actor.pathLength - 1] * 512
                    - -(actor.getSize((byte) -120) * 256);
            
            // Picks one of eight yaws spaced 2048 apart from the sign of each axis difference:
            // equal X and larger Z gives 8192, smaller X and equal Z gives 4096, larger X and
            // smaller Z gives 14336; when both axes match no turn is made.
            if (targetX <= curX) {
                if (targetX >= curX) {
                    if (targetZ <= curZ) {
                        if (targetZ < curZ) {
                            actor.turnTo(false, 0);
                        }
                    } else {
                        actor.turnTo(false, 8192);
                    }
                } else if (targetZ <= curZ) {
                    if (targetZ >= curZ) {
                        actor.turnTo(false, 4096);
                    } else {
                        actor.turnTo(false, 2048);
                    }
                } else {
                    actor.turnTo(false, 6144);
                }
            } else if (curZ < targetZ) {
                actor.turnTo(false, 10240);
            } else if (targetZ < curZ) {
                actor.turnTo(false, 14336);
            } else {
                actor.turnTo(false, 12288);
            }
            
            // The waypoint's move type: later, 0 halves the step, 2 doubles it, and the value can
            // become the movement animation.
            byte direction = actor.pathMoveTypes[actor.pathLength - 1];
            
            // Unless currentState is set, a waypoint more than 1024 units (two tiles) away on
            // either axis is reached instantly: the actor snaps there, takes its target yaw and
            // pops the waypoint without walking.
            if (!currentState
                    && (targetX + -curX > 1024 || targetX + -curX < -1024
                            || -curZ + targetZ > 1024
                            || targetZ - curZ < -1024)) {
                actor.bound_extents_x = targetX;
                actor.bound_extents_z = targetZ;
                actor.setFacing(-112, actor.targetYaw, false);
                RenderAnimDefinitions.movementAnim = -1;
                if (actor.moveState > 0) {
                    actor.moveState--;
                }
                CameraY.readCount = 0;
                actor.pathLength--;
            } else {
                // Base step is 16 units per tick. It drops to 8 while an actor with no face target
                // is turning toward a different yaw. Queued waypoints raise it to 24 or 32. Actors
                // that do not turn while moving need one fewer queued waypoint for each raise.
                int step = 16;
                boolean canTurn = true;
                if (actor instanceof NPC) {
                    canTurn = ((NPC) actor).definition.turnsWhileMoving;
                }
                
                if (canTurn) {
                    int diff = actor.orientation.yaw + -actor.targetYaw;
                    if (diff != 0 && actor.faceEntity == -1
                            && actor.turning != 0) {
                        step = 8;
                    }
                    if (!currentState && actor.pathLength > 2) {
                        step = 24;
                    }
                    if (!currentState && actor.pathLength > 3) {
                        step = 32;
                    }
                } else {
                    if (!currentState && actor.pathLength > 1) {
                        step = 24;
                    }
                    if (!currentState && actor.pathLength > 2) {
                        step = 32;
                    }
                }
                
                // All stepping below happens only when variant is greater than 125; otherwise the
                // actor turns but stays in place.
                if (variant > 125) {
                    // A previously stuck actor with more waypoints queued spends one stuck tick to
                    // move at 32 and catch up.
                    if (actor.stuckCount > 0 && actor.pathLength > 1) {
                        actor.stuckCount--;
                        step = 32;
                    }
                    
                    if (direction != 2) {
                        if (direction == 0) {
                            step >>= 1;
                        }
                    } else {
                        step <<= 1;
                    }
                    
                    // With a speed set, movement uses currentSpeed in 512ths of a unit: step<<9 is
                    // the cap, and each tick currentSpeed moves toward it by animDef.speed. For
                    // example, with cap 16<<9=8192 and speed 2048, currentSpeed goes 2048, 4096,
                    // 6144, 8192, giving steps of 4, 8, 12, then 16.
                    if (animDef.speed != -1) {
                        step <<= 9;
                        if (actor.pathLength != 1) {
                            if (actor.currentSpeed >= step) {
                                if (actor.currentSpeed > 0) {
                                    actor.currentSpeed -= animDef.speed;
                                    if (actor.currentSpeed < 0) {
                                        actor.currentSpeed = 0;
                                    }
                                }
                            } else {
                                actor.currentSpeed += animDef.speed;
                                if (step < actor.currentSpeed) {
                                    actor.currentSpeed = step;
                                }
                            }
                        } else {
                            // On the last waypoint the actor brakes: maxDelta is the larger axis
                            // distance in the same 512ths units. Below the stopping estimate the
                            // speed is halved; if the distance is still at least speedSq/2 it may
                            // keep accelerating, otherwise it decelerates by one increment.
                            int speedSq = actor.currentSpeed * actor.currentSpeed;
                            int dx = (targetX < actor.bound_extents_x
                                    ? actor.bound_extents_x + -targetX
                                    : targetX - actor.bound_extents_x) << 9;
                            int dz = (actor.bound_extents_z <= targetZ
                                    ? -actor.bound_extents_z + targetZ
                                    : actor.bound_extents_z - targetZ) << 9;
                            int maxDelta = dx;
                            if (dz >= dx) {
                                maxDelta = dz;
                            }
                            if (maxDelta * animDef.speed * 2 >= speedSq) {
                                if (maxDelta >= speedSq / 2) {
                                    if (step > actor.currentSpeed) {
                                        actor.currentSpeed += animDef.speed;
                                        if (step < actor.currentSpeed) {
                                            actor.currentSpeed = step;
                                        }
                                    }
                                } else {
                                    actor.currentSpeed -= animDef.speed;
                                    if (actor.currentSpeed < 0) {
                                        actor.currentSpeed = 0;
                                    }
                                }
                            } else {
                                actor.currentSpeed /= 2;
                            }
                        }
                        // Back to whole units; the floor of 1 keeps the actor creeping forward
                        // even when currentSpeed has decayed to 0.
                        step = actor.currentSpeed >> 9;
                        if (step < 1) {
                            step = 1;
                        }
                    }
                    
                    // Movement bits: 0x4 for +X, 0x8 for -X, 0x1 for +Z, 0x2 for -Z; both axes can
                    // be set in one tick for diagonal moves.
                    CameraY.readCount = 0;
                    
                    if (targetX == curX && targetZ == curZ) {
                        RenderAnimDefinitions.movementAnim = -1;
                    } else {
                        if (targetX > curX) {
                            CameraY.readCount |= 0x4;
                            // Each axis is clamped at the target so a large step never overshoots
                            // the waypoint.
                            actor.bound_extents_x += step;
                            if (targetX < actor.bound_extents_x) {
                                actor.bound_extents_x = targetX;
                            }
                        } else if (curX > targetX) {
                            CameraY.readCount |= 0x8;
                            actor.bound_extents_x -= step;
                            if (targetX > actor.bound_extents_x) {
                                actor.bound_extents_x = targetX;
                            }
                        }
                        
                        if (curZ < targetZ) {
                            actor.bound_extents_z += step;
                            CameraY.readCount |= 0x1;
                            if (actor.bound_extents_z > targetZ) {
                                actor.bound_extents_z = targetZ;
                            }
                        } else if (curZ > targetZ) {
                            actor.bound_extents_z -= step;
                            CameraY.readCount |= 0x2;
                            if (actor.bound_extents_z < targetZ) {
                                actor.bound_extents_z = targetZ;
                            }
                        }
                        
                        // Steps below 32 use the waypoint's move type as the animation; steps of
                        // 32 or more force animation 2.
                        if (step < 32) {
                            RenderAnimDefinitions.movementAnim = direction;
                        } else {
                            RenderAnimDefinitions.movementAnim = 2;
                        }
                    }
                    
                    // Only an exact arrival on both axes pops the waypoint and uses up one
                    // moveState.
                    if (actor.bound_extents_x == targetX
                            && targetZ == actor.bound_extents_z) {
                        actor.pathLength--;
                        if (actor.moveState > 0) {
                            actor.moveState--;
                        }
                    }
                }
            }
        }
    }
}
