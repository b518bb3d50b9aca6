/**
 * What a scene entity shows for a hit. Every entity of the first-commit code returns none.
 */
class HitSplat {
}
