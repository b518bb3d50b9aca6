/**
 * The cache of loaded instruments that interfaces play sounds with.
 */
class InstrumentCache {
}
