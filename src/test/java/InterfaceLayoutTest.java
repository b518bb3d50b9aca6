import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The game canvas hands its painting to the component it wraps, and refreshing a container lays
 * its children out in its scroll size, or in its own size while it has none, with the check value
 * that the layout passes (85).
 */
public class InterfaceLayoutTest {
	private RtInterface[][] savedGroups;
	private RtInterface container;
	private RtInterface child;

	@Before
	public void openGroup() {
		// The groups table is static and shared, so it is kept here and put back after each test.
		savedGroups = FriendChatState.interfaceGroups;
		container = new RtInterface();
		container.id_dword = 2 << 16;
		container.index_base = 200;
		child = new RtInterface();
		child.id_dword = (2 << 16) + 1;
		child.linked_id = container.id_dword;
		// Width mode 1: what the parent leaves over after 10.
		child.byte_4145 = 1;
		child.width = 10;
		// Group 2 matches the high 16 bits of both ids (2 << 16); the child's linked_id names the
		// container as its parent.
		FriendChatState.interfaceGroups = new RtInterface[3][];
		FriendChatState.interfaceGroups[2] = new RtInterface[] { container, child };
	}

	@After
	public void restoreGroups() {
		FriendChatState.interfaceGroups = savedGroups;
	}

	@Test
	public void childrenOfAContainerWithoutScrollSizeAreLaidOutInItsWidth() {
		DelegatingCanvas.refreshInterface(container, false, (byte) 85);
		// No scroll width, so the container's own 200 less the child's 10: 190.
		assertEquals(190, child.index_base);
	}

	@Test
	public void childrenOfAScrollingContainerAreLaidOutInItsScrollWidth() {
		container.scroll_x_max = 500;
		DelegatingCanvas.refreshInterface(container, false, (byte) 85);
		// The scroll width wins once set: 500 less 10 is 490.
		assertEquals(490, child.index_base);
	}

	@Test
	public void paintAndUpdateGoToTheWrappedComponent() {
		final Graphics[] painted = new Graphics[2];
		Canvas shell = new Canvas() {
			@Override
			public void paint(Graphics g) {
				painted[0] = g;
			}

			@Override
			public void update(Graphics g) {
				painted[1] = g;
			}
		};
		// Any real Graphics will do; only its identity is compared.
		Graphics g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).getGraphics();
		DelegatingCanvas canvas = new DelegatingCanvas(shell);
		canvas.paint(g);
		canvas.update(g);
		assertSame(g, painted[0]);
		assertSame(g, painted[1]);
	}
}
