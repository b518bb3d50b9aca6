/**
 * The type of the bar sprite slots of the solid loading bar; they are only ever cleared.
 */
class EffectNodeSub3 {
}
