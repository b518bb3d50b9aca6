/**
 * Picks an actor's movement animation from its render-animation definition. The choice depends on
 * whether the actor is moving (`action`), how far its yaw is from its target yaw, the direction it
 * moves, and the sign of `turn`. The picked id is written to `entity.movementAnim`, and
 * `entity.idleAnimPlaying` records whether an idle animation is running. Instances keep two int
 * arrays; `release` drops the static `flags` array and may queue a command through `spawnEffect`.
 */
final class AnimationSelector extends GameStateReset {

    static int sequenceChangeCount;
    int[] secondaryArray;
    static int selectCount;
    int[] primaryArray;
    static volatile boolean isActive = true;
    static boolean[] flags = new boolean[100];

    /**
     * Does anything only when `code` is -50. An `action` of -1 means the actor stands, 2 selects
     * run variants, 0 selects slow-walk variants and any other value selects walk variants, each
     * falling back to the base animation when the wanted variant is -1.
     */
    final static void selectAnimation(byte code, Actor entity, int action, int turn, int direction) {
        selectCount++;
        if (code == -50) {
            RenderAnimDefinitions animDef = entity.getRenderAnimDefinitions((byte) 103);
            // Angles use 16384 units per turn, and the mask wraps negative differences. Example:
            // targetYaw 100 and yaw 16000 give -15900 & 0x3fff = 484.
            int relativeAngle = entity.targetYaw + -entity.orientation.yaw & 0x3fff;
            if (action != -1) {
                // `~faceEntity != 0` means faceEntity is not -1. A moving actor that faces an
                // entity and is within 2048 units (an eighth of a turn) of its target yaw gets
                // directional (strafe) animations.
                if (~entity.faceEntity != 0 && (relativeAngle >= 10240 || relativeAngle <= 2048)) {
                    // The movement direction relative to the body sets the variant: (2048, 6144]
                    // is left, [10240, 14336) is right, (6144, 10240) is back, and anything else
                    // is forward. Example: a direction angle of 4096 with yaw 0 gives 4096, which
                    // picks left.
                    int angle = DirectionTable.angles[direction] - entity.orientation.yaw & 0x3fff;
                    if (action == 2 && animDef.runAnim != -1) {
                        if (angle > 2048 && angle <= 6144 && animDef.runLeftAnim != -1)
                            entity.movementAnim = animDef.runLeftAnim;
                        else if (angle >= 10240 && angle < 14336 && animDef.runRightAnim != -1)
                            entity.movementAnim = animDef.runRightAnim;
                        else if (angle > 6144 && angle < 10240 && ~animDef.runBackAnim != 0)
                            entity.movementAnim = animDef.runBackAnim;
                        else
                            entity.movementAnim = animDef.runAnim;
                    } else if (action == 0 && ~animDef.slowWalkAnim != 0) {
                        if (angle > 2048 && angle <= 6144 && animDef.slowWalkLeftAnim != -1)
                            entity.movementAnim = animDef.slowWalkLeftAnim;
                        else if (angle >= 10240 && angle < 14336 && ~animDef.slowWalkRightAnim != 0)
                            entity.movementAnim = animDef.slowWalkRightAnim;
                        else if (angle > 6144 && angle < 10240 && ~animDef.slowWalkBackAnim != 0)
                            entity.movementAnim = animDef.slowWalkBackAnim;
                        else
                            entity.movementAnim = animDef.slowWalkAnim;
                    } else if (angle > 2048 && angle <= 6144 && ~animDef.walkLeftAnim != 0)
                        entity.movementAnim = animDef.walkLeftAnim;
                    else if (angle >= 10240 && angle < 14336 && animDef.walkRightAnim != -1)
                        entity.movementAnim = animDef.walkRightAnim;
                    else if (angle > 6144 && angle < 10240 && animDef.walkBackAnim != -1)
                        entity.movementAnim = animDef.walkBackAnim;
                    else
                        entity.movementAnim = animDef.walkAnim;
                    // Clearing the idle flag makes the standing branch pick a fresh idle animation
                    // later.
                    entity.idleAnimPlaying = false;
                } else if (relativeAngle == 0 && entity.idleTicks <= 25) {
                    // The actor already points at its target and has not idled for more than 25
                    // ticks, so it plays a plain forward animation with no turn variant.
                    if (action == 2 && animDef.runAnim != -1)
                        entity.movementAnim = animDef.runAnim;
                    else if (action == 0 && ~animDef.slowWalkAnim != 0)
                        entity.movementAnim = animDef.slowWalkAnim;
                    else
                        entity.movementAnim = animDef.walkAnim;
                    entity.idleAnimPlaying = false;
                } else {
                    entity.idleAnimPlaying = false;
                    // Moving while still turning: a negative `turn` picks the left-turn variant, a
                    // positive one picks the right-turn variant, and zero keeps the base
                    // animation.
                    if (action == 2 && ~animDef.runAnim != 0) {
                        if (turn < 0 && ~animDef.runTurnLeftAnim != 0)
                            entity.movementAnim = animDef.runTurnLeftAnim;
                        else if (turn > 0 && ~animDef.runTurnRightAnim != 0)
                            entity.movementAnim = animDef.runTurnRightAnim;
                        else
                            entity.movementAnim = animDef.runAnim;
                    } else if (action == 0 && ~animDef.slowWalkAnim != 0) {
                        if (turn < 0 && ~animDef.slowWalkTurnLeftAnim != 0)
                            entity.movementAnim = animDef.slowWalkTurnLeftAnim;
                        else if (turn > 0 && animDef.slowWalkTurnRightAnim != -1)
                            entity.movementAnim = animDef.slowWalkTurnRightAnim;
                        else
                            entity.movementAnim = animDef.slowWalkAnim;
                    } else if (turn < 0 && animDef.walkTurnLeftAnim != -1)
                        entity.movementAnim = animDef.walkTurnLeftAnim;
                    else if (turn > 0 && animDef.walkTurnRightAnim != -1)
                        entity.movementAnim = animDef.walkTurnRightAnim;
                    else
                        entity.movementAnim = animDef.walkAnim;
                }
            } else if (relativeAngle == 0 && entity.idleTicks <= 25) {
                // A running idle animation is kept only while it is still among the definition's
                // ids in group 4. Otherwise a new one is picked, and the flag stays false when
                // `pickAlternateId` returns -1.
                if (!entity.idleAnimPlaying || !animDef.containsId(4, entity.movementAnim)) {
                    entity.movementAnim = animDef.pickAlternateId(false);
                    entity.idleAnimPlaying = entity.movementAnim != -1;
                }
            } else {
                // Standing and turning picks a stand-turn animation by the sign of `turn`. When
                // none applies, it falls back to `walkAnim`.
                if (turn < 0 && animDef.standTurnLeftAnim != -1)
                    entity.movementAnim = animDef.standTurnLeftAnim;
                else if (turn > 0 && ~animDef.standTurnRightAnim != 0)
                    entity.movementAnim = animDef.standTurnRightAnim;
                else
                    entity.movementAnim = animDef.walkAnim;
                entity.idleAnimPlaying = false;
            }
        }
    }

    /**
     * After this call `flags` is null, so any later indexing of it throws NullPointerException.
     */
    public static void release(boolean clearAll) {
        flags = null;
        if (clearAll)
            spawnEffect(32, 116);
    }

    /**
     * Stores the given array references as they are; the two int arguments are not kept.
     */
    AnimationSelector(int unusedA, int unusedB, int[] primary, int[] secondary) {
        secondaryArray = secondary;
        primaryArray = primary;
    }

    /**
     * Builds and submits a type-9 command for `type` only when `check` is below -103, counting
     * each one in `sequenceChangeCount`.
     */
    final static void spawnEffect(int type, int check) {
        if (check < -103) {
            sequenceChangeCount++;
            CommandNode effect = CommandQueue.createCommand(9, type, 1403048928);
            effect.submit(-77);
        }
    }
}
