/*
 * setFaceBits records which triangles to draw. drawFaces turns those masks into a 16-bit index
 * list in the renderer's shared scratch packet, uploads it to this mesh's IndexBuffer and draws
 * it. The draw uses the Ground's position, texture-coordinate and colour attributes plus this
 * mesh's own colour attribute. finish must run before drawing, since it creates that attribute and
 * then clears the stream. Each draw pushes, scales and pops the texture matrix so other draws keep
 * theirs.
 */
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

import java.awt.Color;

/**
 * Draws chosen triangles of a Ground's faces with one texture. faceBits holds one triangle
 * mask per face slot. A per-vertex RGBA colour attribute is built through allocate, writeColour,
 * reserve and finish.
 */
final class TerrainMesh extends CacheNode {
	float scale;
	int textureId;
	int offsetX;
	private NativeHeapBuffer nativeBuffer;
	private int[] faceBits;
	private Stream stream;
	private Ground model;
	private OpenGlToolkit renderer;
	private IndexBuffer vertexBuffer;
	int offsetY;
	private VertexAttribute attribute;
	int offsetZ;
	static int hover_colour = 0;
	static Color[] BAR_COLOURS = { new Color(9179409), new Color(3289650) };
	static int[] scratch = new int[13];
	static int setupCount = 0;
	static int faceBitsCount = 0;
	static int initCount = 0;
	static int drawCount = 0;
	static int writeCount = 0;
	static int finishCount = 0;
	static int colourCount = 0;

	final void drawFaces(byte mode, int count, int[] faces) {
		drawCount++;
		int unused = -105 % ((-7 - mode) / 34);
		int vertexCount = 0;
		Packet writeBuffer = renderer.scratchBuffer;
		writeBuffer.position = 0;
		if (!renderer.bigEndian) {
			for (int f = 0; count > f; f++) {
				int faceId = faces[f];
				short[] indices = model.faceIndices[faceId];
				int bits = faceBits[faceId];
				if (bits != 0 && indices != null) {
					int bit = 0;
					int j = 0;
					// each set bit selects one triangle (three indices) of the face
					while (indices.length > j) {
						// Bit n selects indices 3n..3n+2; e.g. bits 5 (binary 101) on a nine-index
						// face write triangles 0 and 2 and add six vertices. Masking with 65535
						// keeps each index as an unsigned 16-bit value.
						if ((bits & 1 << bit++) != 0) {
							vertexCount++;
							writeBuffer.writeShortLittleEndian(4, indices[j++] & 65535);
							writeBuffer.writeShortLittleEndian(4, indices[j++] & 65535);
							vertexCount++;
							vertexCount++;
							writeBuffer.writeShortLittleEndian(4, 65535 & indices[j++]);
						} else {
							j += 3;
						}
					}
				}
			}
		} else {
			for (int f = 0; f < count; f++) {
				int faceId = faces[f];
				short[] indices = model.faceIndices[faceId];
				int bits = faceBits[faceId];
				if (bits != 0 && indices != null) {
					int bit = 0;
					int j = 0;
					while (j < indices.length) {
						if ((1 << bit++ & bits) != 0) {
							vertexCount++;
							writeBuffer.writeShort(-2045573048, 65535 & indices[j++]);
							vertexCount++;
							writeBuffer.writeShort(-2045573048, 65535 & indices[j++]);
							vertexCount++;
							writeBuffer.writeShort(-2045573048, indices[j++] & 65535);
						} else {
							j += 3;
						}
					}
				}
			}
		}
		// Nothing is uploaded or drawn when no bit matched. 5123 is GL_UNSIGNED_SHORT, matching
		// the two-byte indices.
		if (vertexCount > 0) {
			vertexBuffer.uploadIndices(writeBuffer.position, writeBuffer.data, -1842, 5123);
			renderer.bindAttributes(model.positionAttribute, (byte) -100, model.texCoordAttribute, attribute, model.colourAttribute);
			renderer.setState(textureId, (model.renderFlags & 7) != 0, true, (8 & model.renderFlags) != 0);
			if (renderer.clipEnabled) {
				renderer.LA(Integer.MAX_VALUE, offsetX, offsetY, offsetZ);
			}
			// scale texture coordinates while drawing
			OpenGL.glMatrixMode(5890);
			// 5890 selects GL_TEXTURE, so with scale 4 a texture coordinate of 8 samples at 2.
			// Popping afterwards and returning to 5888 (GL_MODELVIEW) leaves later draws
			// unaffected.
			OpenGL.glPushMatrix();
			OpenGL.glScalef(1.0F / scale, 1.0F / scale, 1.0F);
			OpenGL.glMatrixMode(5888);
			renderer.bindAttributes(model.positionAttribute, (byte) -109, model.texCoordAttribute, attribute, model.colourAttribute);
			renderer.drawElements(vertexCount, vertexBuffer, 0, (byte) 63, 4);
			OpenGL.glMatrixMode(5890);
			OpenGL.glPopMatrix();
			OpenGL.glMatrixMode(5888);
		}
	}

	static final void queueDraw(int value, int id, int x, boolean flag, boolean guard) {
		if (!guard) {
			BAR_COLOURS = null;
		}
		setupCount++;
		if (TextureLayer.loadInterfaceGroup(id, -256197904)) {
			InterfaceRefresher.refreshInterfaceChildren(0, value, flag, -1, FriendChatState.interfaceGroups[id], x);
		}
	}

	public static void release(byte flag) {
		BAR_COLOURS = null;
		scratch = null;
		if (flag != -68) {
			release((byte) 117);
		}
	}

	/**
	 * Merges bits << shift into the mask of slot row * model.width + index; e.g. row 2, stride 8,
	 * index 3 is slot 19.
	 */
	final void setFaceBits(int row, int bits, int shift, int index) {
		faceBitsCount++;
		faceBits[row * model.width + index] = ClientUtil.bitOr(faceBits[row * model.width + index], bits << shift);
	}

	final void reserve(int index, byte guard) {
		// With four bytes per vertex, 4 * index + 3 is a slot's last byte. It receives -1, which
		// is 255 as an unsigned byte, while writeColour fills the first three.
		stream.method1518(4 * index + 3);
		if (guard >= -46) {
			drawFaces((byte) -27, -123, null);
		}
		writeCount++;
		stream.method1520(-1);
	}

	final void allocate(int count, int stride) {
		initCount++;
		// The buffer holds count * stride bytes, while finish builds its vertex buffer from 4 *
		// count bytes, so it assumes 4 bytes per vertex.
		nativeBuffer = renderer.nativeHeap.method120(count * stride, true);
		stream = new Stream(nativeBuffer);
	}

	final void finish(int count, int guard) {
		finishCount++;
		stream.method1527();
		if (guard <= 40) {
			reserve(-5, (byte) 26);
		}
		VertexStorage bufferHandle = renderer.createBuffer(4 * count, false, 4, 125, nativeBuffer);
		// 5121 is GL_UNSIGNED_BYTE, with four components per vertex. Clearing stream and
		// nativeBuffer means writeColour and reserve need a new allocate before use.
		attribute = new VertexAttribute(bufferHandle, 5121, 4, 0);
		stream = null;
		nativeBuffer = null;
	}

	final void writeColour(int index, float brightness, int colour, int guard, int overlayValue) {
		colourCount++;
		// ~textureId != 0 holds for every textureId except -1; with -1 the overlay and brightness
		// steps are skipped.
		if (~textureId != 0) {
			ColourOverlay overlay = renderer.textureSource.getEntry(-26679, textureId);
			int overlayAlpha = 255 & overlay.weight;
			if (overlayAlpha != 0 && overlay.type != 4) {
				int overlayColour;
				// overlayValue is clamped to 0..127 and spread to all three channels. 131586 is
				// 0x020202, so 127 gives 0xFEFEFE and anything above 127 gives white.
				if (overlayValue < 0) {
					overlayColour = 0;
				} else if (overlayValue <= 127) {
					overlayColour = 131586 * overlayValue;
				} else {
					overlayColour = 16777215;
				}
				if (overlayAlpha == 256) {
					colour = overlayColour;
				} else {
					// blend red/blue and green channels separately, then divide by 256
					int weight = overlayAlpha;
					int inverse = 256 - overlayAlpha;
					// Red and blue sit apart under the 0xFF00FF mask, so one multiply blends both,
					// and the shift applies to the whole sum. E.g. weight 128 over pure red with a
					// black overlay gives red 0x7F.
					colour = (~16711935 & inverse * (colour & 16711935) + weight * (16711935 & overlayColour))
							+ (16711680 & (65280 & colour) * inverse + weight * (overlayColour & 65280)) >> 8;
				}
			}
			int brightnessScale = 255 & overlay.brightness;
			if (brightnessScale != 0) {
				// The factor is (brightness + 256) / 256, and each channel is capped at 255 after
				// the shift. E.g. brightness 128 turns a channel of 100 into 150 and one of 200
				// into 255.
				brightnessScale += 256;
				int r = (colour >> 16 & 255) * brightnessScale;
				if (r > 65535) {
					r = 65535;
				}
				int g = ((65280 & colour) >> 8) * brightnessScale;
				if (g > 65535) {
					g = 65535;
				}
				int b = (colour & 255) * brightnessScale;
				if (b > 65535) {
					b = 65535;
				}
				colour = (b >> 8) + (g & 65280) + (r << 8 & 16711743);
			}
		}
		// The float brightness then scales each channel with clamping to 0..255; e.g. 1.5 turns
		// 200 into 255 and 100 into 150.
		if (brightness != 1.0F) {
			int red = 255 & colour >> 16;
			int green = colour >> 8 & 255;
			int blue = 255 & colour;
			red = (int) (red * brightness);
			green = (int) (green * brightness);
			if (red >= 0) {
				if (red > 255) {
					red = 255;
				}
			} else {
				red = 0;
			}
			if (green >= 0) {
				if (green > 255) {
					green = 255;
				}
			} else {
				green = 0;
			}
			blue = (int) (blue * brightness);
			if (blue >= 0) {
				if (blue > 255) {
					blue = 255;
				}
			} else {
				blue = 0;
			}
			colour = red << 16 | green << 8 | blue;
		}
		// Red, green and blue land in bytes 0-2 of the vertex's slot, leaving byte 3 to reserve.
		stream.method1518(index * 4);
		stream.method1520((byte) (colour >> 16));
		stream.method1520((byte) (colour >> 8));
		if (guard > -120) {
			writeColour(-64, -1.2572869F, 61, -29, -45);
		}
		stream.method1520((byte) colour);
	}

	TerrainMesh(Ground model, int textureId, int scale, int offsetX, int offsetY, int offsetZ) {
		this.model = model;
		faceBits = new int[this.model.length * this.model.width];
		this.scale = scale;
		this.offsetZ = offsetZ;
		renderer = this.model.renderer;
		this.textureId = textureId;
		this.offsetY = offsetY;
		this.offsetX = offsetX;
		vertexBuffer = new IndexBuffer(renderer, 5123, null, 1, true);
	}
}
