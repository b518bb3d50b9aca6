/**
 * What an OwnedNode belongs to.
 */
class OwnerContext {
}
