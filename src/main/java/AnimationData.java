/**
 * Holder of the animation sequence type list.
 */
final class AnimationData {
	static SequenceTypeList sequenceList = new SequenceTypeList();
}
