import static org.junit.Assert.assertArrayEquals;

import java.awt.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A loc whose type lists an animation (opcode 7) is placed as an AnimatedLoc, whose model is
 * posed by the frame of that sequence that the clock (Timer.timer) has reached.
 */
public class LocAnimationTest {
	private ResourceCache savedSequences;
	private Js5 savedModels;
	private int savedTimer;

	@Before
	public void serveFiles() {
		// The shared statics are kept and put back after the test, which also moves the clock.
		savedSequences = DefinitionHolder.locationDefinitions;
		savedModels = ByteDecoder.modelArchive;
		savedTimer = Timer.timer;
		// Sequence 3: two frames of 10 cycles, files 0 and 1 of frame group 0. Base 0: one
		// transform of type 1 over label 1; frame 0 moves it by nothing, frame 1 by (0, 0, 40).
		Js5 sequences = new TestJs5().add(0, 3, TestJs5.data(1, 0, 2, 0, 10, 0, 10, 0, 0, 0, 1, 0, 0, 0, 0, 0)).build();
		Js5 bases = new TestJs5().add(0, 0, TestJs5.data(1, 1, 1, 1)).build();
		Js5 frames = new TestJs5().add(0, 0, TestJs5.data(0, 0, 0, 0, 0, 0, 0, 0, 0)).add(0, 1, TestJs5.data(0, 0, 0, 0, 0, 0, 0, 0, 40)).build();
		DefinitionHolder.locationDefinitions = new ResourceCache(null, 0, sequences, bases, frames);
		// Model 9: two triangles along z = 0, no particle emitter, the first labelled 1 and the
		// second 2.
		Object[] model = { 13, 0, 6, 0, 2,
				0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0,
				0, 200, 0, 0, 0, 0, 1, 44, 0, 0, 0, 0, 0, 0, 0, 200, 0, 0,
				0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5,
				0, 10, 0, 20,
				0, 1, 1, 1, 2, 2, 2 };
		ByteDecoder.modelArchive = new TestJs5().add(9, 0, TestJs5.data(model)).build();
	}

	@After
	public void restore() {
		DefinitionHolder.locationDefinitions = savedSequences;
		ByteDecoder.modelArchive = savedModels;
		Timer.timer = savedTimer;
	}

	@Test
	public void anAnimatedLocsModelIsPosedByTheFrameItsSequenceHasReached() {
		// Type 1: model 9 (opcode 1), one animation, sequence 3 (opcode 7).
		LocType type = new NpcTypeList(null, 0, false, new TestJs5().add(0, 1, TestJs5.data(1, 0, 9, 7, 1, 0, 3, 0)).build(), null).list(1, false);
		Canvas canvas = new Canvas();
		canvas.setSize(64, 64);
		Canvas2D toolkit = Canvas2D.create(0, (byte) -48, canvas, 0, null, null);
		AnimatedLoc loc = new AnimatedLoc(toolkit, type, 0, 0, 0, 0, 0, false, 0, 0, 0, 4, 0, -1);
		// Frame 0 moves nothing, so every z is 0.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0 }, ((RenderModelImpl) loc.getModel(-585, 0, toolkit)).vertexZ);
		// 11 cycles pass frame 0's 10, so frame 1 poses the model. Its 40 lands on the first three
		// vertices (label 1) and not on those labelled 2.
		Timer.timer += 11;
		assertArrayEquals(new int[] { 40, 40, 40, 0, 0, 0 }, ((RenderModelImpl) loc.getModel(-585, 0, toolkit)).vertexZ);
		// At 21 cycles the sequence's 20 are used up, and frame 0's pose is back.
		Timer.timer += 10;
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0 }, ((RenderModelImpl) loc.getModel(-585, 0, toolkit)).vertexZ);
	}
}
