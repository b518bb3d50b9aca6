/**
 * A source of PCM samples that AudioOutput mixes. Sources are queued per channel through next;
 * offset is the volume-derived position assigned when queued, and a source may expose children
 * that are queued after it.
 */
abstract class SoundSource {
	SoundSource next;
	int offset;
	SoundLink link;
	volatile boolean done;

	abstract SoundSource getChild();

	abstract SoundSource getNextChild();

	abstract int getPending();

	abstract void mix(int[] buffer, int offset, int count);

	abstract void advance(int count);

	int getVolume() {
		return 255;
	}
}
