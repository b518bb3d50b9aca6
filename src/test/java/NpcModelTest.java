import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An NPC whose type names a model and a render-animation set stands, in a game cycle's step
 * (client.stepActor), with the set's stand animation (AnimationSelector.selectAnimation), and its type builds it a model posed by that
 * sequence's frame (LocationDefinition.getModelWithFlags): the frame moves the vertices of its
 * label only, on a copy, so the type's cached model keeps its shape.
 */
public class NpcModelTest {
	/**
	 * These globals are shared by every test in the run, so setUp keeps the values it replaces and
	 * restore puts them back.
	 */
	private RenderAnimTypeList savedRenderAnims;
	private ResourceCache savedSequences;

	@Before
	public void serveTypes() {
		savedRenderAnims = RenderAnimTypes.renderAnimTypeList;
		savedSequences = DefinitionHolder.locationDefinitions;
		// Render set 4: stand sequence 3 (opcode 1, no second one).
		RenderAnimTypes.renderAnimTypeList = new RenderAnimTypeList(null, 0, new TestJs5().add(32, 4, TestJs5.data(1, 0, 3, 255, 255, 0)).build());
		// Sequence 3: one frame of 10 cycles, file 0 of frame group 0.
		Js5 sequences = new TestJs5().add(0, 3, TestJs5.data(1, 0, 1, 0, 10, 0, 0, 0, 0, 0)).build();
		// Base 0: one transform of type 1 over label 1; frame 0 moves it by (0, 0, 40).
		Js5 bases = new TestJs5().add(0, 0, TestJs5.data(1, 1, 1, 1)).build();
		Js5 frames = new TestJs5().add(0, 0, TestJs5.data(0, 0, 0, 0, 0, 0, 0, 0, 40)).build();
		// The cache goes into the static field because both stepActor and loadEntry read sequences
		// through it, not through the type.
		DefinitionHolder.locationDefinitions = new ResourceCache(null, 0, sequences, bases, frames);
	}

	@After
	public void restore() {
		RenderAnimTypes.renderAnimTypeList = savedRenderAnims;
		DefinitionHolder.locationDefinitions = savedSequences;
	}

	/** Model 9: two triangles along z = 0, no particle emitter, the first labelled 1 and the second 2. */
	private static Js5 models() {
		Object[] file = { 13, 0, 6, 0, 2,
				0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0,
				0, 200, 0, 0, 0, 0, 1, 44, 0, 0, 0, 0, 0, 0, 0, 200, 0, 0,
				0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5,
				0, 10, 0, 20,
				0, 1, 1, 1, 2, 2, 2 };
		// The model sits in group 9, file 0, because type 0's opcode 1 names model 9.
		return new TestJs5().add(9, 0, TestJs5.data(file)).build();
	}

	@Test
	public void anNpcStandsInItsTypesModelPosedByTheStandFrame() {
		// Type 0: model 9 (opcode 1), render set 4 (opcode 25).
		Js5 types = new TestJs5().add(0, 0, TestJs5.data(1, 1, 0, 9, 25, 0, 4, 0)).build();
		NpcDefinition type = new DefinitionCache(null, 0, true, types, models()).getDefinition(0, (byte) -71);
		NPC npc = new NPC();
		npc.setDefinition(0, type);
		// Stepping the NPC once is what picks the stand sequence, 3, out of render set 4.
		client.stepActor(npc);
		assertEquals(3, npc.movementAnim);

		Canvas canvas = new Canvas();
		canvas.setSize(64, 64);
		Canvas2D toolkit = Canvas2D.create(0, (byte) -48, canvas, 0, null, null);
		LocationDefinition stance = DefinitionHolder.locationDefinitions.loadEntry(npc.movementAnim, 31696);
		RenderModelImpl posed = (RenderModelImpl) type.getAnimatedModel(DefinitionHolder.locationDefinitions, 0, null, -1, toolkit, stance, null, -1, 0, 0, npc.stanceFrame, 0, null, null, 0);
		// Only the three vertices of the label 1 triangle move the frame's 40 along z; the label 2
		// triangle stays at 0.
		assertArrayEquals(new int[] { 40, 40, 40, 0, 0, 0 }, posed.vertexZ);
		// The unposed model is asked for after the posed one, so zeros here show that posing
		// worked on a copy and left the cached model alone.
		RenderModelImpl still = (RenderModelImpl) type.getAnimatedModel(DefinitionHolder.locationDefinitions, 0, null, -1, toolkit, null, null, -1, 0, 0, 0, 0, null, null, 0);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0 }, still.vertexZ);
	}

	/**
	 * The model an NPC is drawn with is a copy of its type's cached one: raising it (m), scaling
	 * it (l) and tinting it (ua), as the NPC's drawing does, leave the cached model as it was.
	 */
	@Test
	public void raisingScalingAndTintingACopyKeepTheCachedModel() {
		Js5 types = new TestJs5().add(0, 0, TestJs5.data(1, 1, 0, 9, 25, 0, 4, 0)).build();
		NpcDefinition type = new DefinitionCache(null, 0, true, types, models()).getDefinition(0, (byte) -71);
		Canvas canvas = new Canvas();
		canvas.setSize(64, 64);
		Canvas2D toolkit = Canvas2D.create(0, (byte) -48, canvas, 0, null, null);
		RenderModelImpl drawn = (RenderModelImpl) type.getAnimatedModel(DefinitionHolder.locationDefinitions, 0, null, -1, toolkit, null, null, -1, 0, 0, 0, 0, null, null, 0);
		// The arrays are cloned before the calls below, because those calls change the model's
		// arrays in place.
		int[] x = drawn.vertexX.clone();
		int[] y = drawn.vertexY.clone();
		short[] colours = drawn.faceColours.clone();
		drawn.m(0, -10, 0);
		// 128 leaves an axis as it is and 256 doubles it: x goes to x * 2, and y keeps the -10
		// from m.
		drawn.l(256, 128, 128);
		drawn.ua(10, 5, 60, 128);
		for (int vertex = 0; vertex < y.length; vertex++) {
			assertEquals(y[vertex] - 10, drawn.vertexY[vertex]);
			assertEquals(x[vertex] * 2, drawn.vertexX[vertex]);
		}
		// This is the same request as the one for drawn, so the original values here show that
		// drawn was a copy.
		RenderModelImpl next = (RenderModelImpl) type.getAnimatedModel(DefinitionHolder.locationDefinitions, 0, null, -1, toolkit, null, null, -1, 0, 0, 0, 0, null, null, 0);
		assertArrayEquals(x, next.vertexX);
		assertArrayEquals(y, next.vertexY);
		assertArrayEquals(colours, next.faceColours);
	}
}
