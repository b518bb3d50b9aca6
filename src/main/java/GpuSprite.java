/**
 * This is a sprite drawn from a TextureHandle. offsetX/offsetY and extraWidth/extraHeight add
 * padding before and after the image, and the total size is padding plus image. Each method counts
 * its calls in a static counter.
 */
final class GpuSprite extends Sprite {
	/**
	 * Each counter below is incremented once on entry to its matching method and is never reset in
	 * this class; boolCheckCalls is bumped by b(), the height getter.
	 */
	static int kaCalls;
	static int formatCalls;
	static int writePixelsCalls;
	static int flagCheckCalls;
	static int volumeCalls;
	static int eaCalls;
	static int saCalls;
	static int qaCalls;
	static int iCalls;
	/**
	 * Starts at 0 and becomes -94 whenever addPlayerMenuOptions runs with a check argument other
	 * than -1; nothing in this class reads it.
	 */
	static int guardValue = 0;
	static int mapCalls;
	static int baCalls;
	static int boolCheckCalls;
	static int playerMenuCalls;
	static int gaCalls;
	static int totalHeightCalls;
	static int aCalls;
	static int texturedShapeCalls;
	static int tCalls;
	static int totalWidthCalls;
	/**
	 * Set by the static block, and set back to null by resetMode and by createVolumeBuffer when
	 * its byte argument is not 103.
	 */
	static TaggedValue displayMode;
	/**
	 * Toolkit that creates the texture and holds all render state; every draw method configures
	 * it, submits, and finishes by restoring RasterStatesC.rasterDefault.
	 */
	private HardwareToolkit cacheRenderContext;
	/**
	 * Image size in pixels as requested by the caller, which may be smaller than the size the
	 * texture was allocated with.
	 */
	private int width;
	private int height;
	/**
	 * The sprite's texture; writePixels uploads into it and every draw method binds it first.
	 */
	private TextureHandle renderTarget;
	/**
	 * True when the allocated texture width differs from the requested width; KA and
	 * drawTransformedQuad then use BlendModes.blendNormal instead of BlendModesAlt.blendAlt.
	 */
	private boolean widthDiffers;
	private boolean heightDiffers;
	/**
	 * True only when the texture width matches exactly and isPowerOfTwo reports true;
	 * drawTiledRegion then covers the whole width with one quad instead of a loop of tiles.
	 */
	private boolean tileHorizontal;
	private boolean tileVertical;
	/**
	 * Padding set only through setOffsets: offsetX/offsetY come before the image and
	 * extraWidth/extraHeight after it, so AA() and a() return padding plus image.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private int extraWidth = 0;
	private int extraHeight = 0;
	/**
	 * Cached "any padding is nonzero" flag kept in step by setOffsets, letting draw methods skip
	 * the padding arithmetic when all four values are 0.
	 */
	private boolean hasOffsets = false;

	static {
		GpuSprite.displayMode = new TaggedValue("LIVE", 0);
	}

	/**
	 * Allocates an empty texture, choosing TextureUtil.pixelFormat when var4 is true and
	 * BufferObject.pixelFormat otherwise; height is passed before width. It then compares the
	 * allocated size with the request to derive the differ and tile flags.
	 */
	GpuSprite(
		final HardwareToolkit var1, final int var2, final int var3, final boolean var4
	) {
		this.width = var2;
		this.height = var3;
		this.cacheRenderContext = var1;
		// The texture may come back larger than var2 by var3, which is why width and height are
		// kept separately from the texture's own size.
		this.renderTarget = var1.createRenderTarget(var4 ? TextureUtil.pixelFormat : BufferObject.pixelFormat, -8, var3, CacheGroupA.unsignedByteType, var2);
		this.widthDiffers = this.renderTarget.getWidth((byte) -93) != var2;
		this.heightDiffers = this.renderTarget.getHeight(-74) != var3;
		// Tiling needs both an exact width and a power-of-two texture, so an allocation padded up
		// to a larger size never tiles in hardware.
		this.tileHorizontal = !this.widthDiffers && this.renderTarget.isPowerOfTwo(false);
		this.tileVertical = !this.heightDiffers && this.renderTarget.isPowerOfTwo(false);
	}

	/**
	 * Builds the texture from the var4 pixel array, passing var5 and var6 through to
	 * createRenderTargetFromPixels, then derives the same four flags as the other constructor.
	 */
	GpuSprite(
		final HardwareToolkit var1, final int var2, final int var3, final int[] var4, final int var5, final int var6
	) {
		this.cacheRenderContext = var1;
		this.width = var2;
		this.height = var3;
		this.renderTarget = var1.createRenderTargetFromPixels(var4, 15, false, var5, var2, var6, var3);
		this.widthDiffers = var2 != this.renderTarget.getWidth((byte) -93);
		this.heightDiffers = var3 != this.renderTarget.getHeight(-104);
		this.tileHorizontal = !this.widthDiffers && this.renderTarget.isPowerOfTwo(false);
		this.tileVertical = !this.heightDiffers && this.renderTarget.isPowerOfTwo(false);
	}

	/**
	 * Clears displayMode; a nonzero var0 also calls mapTextureType with a null collision type and
	 * -12.
	 */
	public static void resetMode(final int var0) {
		GpuSprite.displayMode = null;
		if (var0 != 0) {
			GpuSprite.mapTextureType(null, -12);
		}
	}

	/**
	 * Forwards to writePixels with the arguments reordered to var1, var3, var2, var7, var6, var5,
	 * var4; captureRegion passes the pixel array as var5, 0 as var6 and repeats var3 as var7.
	 */
	private final void drawPixelRows(final int var1, final int var2, final int var3, final int var4, final int[] var5, final int var6, final int var7) {
		this.renderTarget.writePixels(var1, var3, var2, var7, var6, var5, var4, -77);
		++GpuSprite.writePixelsCalls;
	}

	/**
	 * Compares var0 by identity against three collision-type singletons and returns a fixed code
	 * for whichever matches first; a value matching none of them throws IllegalArgumentException.
	 */
	static final int mapTextureType(final CollisionA var0, final int var1) {
		++GpuSprite.mapCalls;
		int var2 = 52 % ((-13 - var1) / 36);
		if (MapTypeA.collisionTypeA == var0) {
			return 9216;
		}
		if (DeltaColorTags.collisionTypeC == var0) {
			return 34065;
		}
		if (TextureTypeHolder.collisionTypeB == var0) {
			return 34066;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Allocates var7 * var10 * var0 bytes and has VolumeBuilder.fillVolume fill them with the
	 * float parameters; for example 16 * 16 * 4 gives a 1024-byte array. A product that overflows
	 * to a negative int throws NegativeArraySizeException.
	 */
	static final byte[] createVolumeBuffer(final int var0, final byte var1, final VolumeSource var2, final float var3, final int var4, final float var5, final float var6, final int var7, final float var8, final float var9, final int var10) {
		++GpuSprite.volumeCalls;
		// Side effect: any var1 other than 103 clears displayMode before the buffer is built.
		if (var1 != 103) {
			GpuSprite.displayMode = null;
		}
		byte[] var11 = new byte[var7 * var10 * var0];
		VolumeBuilder.fillVolume(var6, var7, var9, var10, var2, var11, (byte) -126, var8, 0, var4, var5, var0, var3);
		return var11;
	}

	/**
	 * Only counts the call; the arguments are ignored.
	 */
	@Override
	final void tick(final int var1, final int var2, final int var3) {
		++GpuSprite.tCalls;
	}

	@Override
	final void captureRegion(final int var1, final int var2, final int var3, final int var4, final int var5, final int var6) {
		++GpuSprite.gaCalls;
		// Pixels for the region come from the toolkit's KA with var5, var6, var3 and var4; a null
		// result skips the whole upload.
		int[] var7 = this.cacheRenderContext.KA(var5, var6, var3, var4);
		if (var7 != null) {
			// force every captured pixel to full alpha
			for (int var8 = 0; var8 < var7.length; var8++) {
				var7[var8] = BitMaskOps.setMaskBits(var7[var8], -16777216);
			}
			// Writes the opaque pixels into this sprite's texture at var1, var2.
			this.drawPixelRows(var1, var2, var3, var4, var7, 0, var3);
		}
	}

	/**
	 * Draws the image once at its natural width by height, at var1 and var2 shifted by the leading
	 * padding. var3 goes to setCullMode, var4 to setAlphaRef and var5 to setDepthState.
	 */
	@Override
	final void drawPositioned(final int var1, final int var2, final int var3, final int var4, final int var5) {
		++GpuSprite.iCalls;
		CameraTransform var6 = this.cacheRenderContext.getCamera(1);
		CameraTransform var7 = this.cacheRenderContext.getTransform(120);
		int var8 = var1 + this.offsetX;
		int var9 = var2 + this.offsetY;
		// Render state has to be set before the transforms and the submit, because submit(true)
		// and beginDraw use whatever is bound at that moment.
		this.renderTarget.setBlendMode((byte) 86, BlendModes.blendNormal);
		this.cacheRenderContext.selectProgram(112);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, var5);
		this.cacheRenderContext.setCullMode(var3, 12);
		this.cacheRenderContext.setRasterState(1, 84, RasterStatesB.rasterAlpha);
		this.cacheRenderContext.setStateBlock(RasterStatesB.rasterAlpha, -12912, 1);
		this.cacheRenderContext.setAlphaRef((byte) -114, var4);
		// The camera transform takes the image size in pixels, while the texture transform below
		// takes the same size converted by scaleX/scaleY, so a texture larger than the image is
		// sampled only over the image.
		var6.setScale(this.width, (byte) 69, 0.0F, this.height);
		var6.G(var8, var9, 0);
		var7.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 50));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.submit(true);
		this.cacheRenderContext.beginDraw((byte) 45);
		this.cacheRenderContext.endDraw((byte) -87);
		// Restores the default raster state and state block, undoing the alpha state set before
		// the draw; the other draw methods end the same way so the next call starts from the
		// defaults.
		this.cacheRenderContext.setRasterState(1, 76, RasterStatesC.rasterDefault);
		this.cacheRenderContext.setStateBlock(RasterStatesC.rasterDefault, -12912, 1);
	}

	/**
	 * Draws the sprite stretched to var3 by var4 at var1, var2, with var5 as cull mode, var6 as
	 * alpha reference and var7 as depth. With padding, var3 by var4 is treated as the padded total
	 * size and the image inside it is scaled in proportion.
	 */
	@Override
	final void KA(final int var1, final int var2, final int var3, final int var4, final int var5, final int var6, final int var7) {
		++GpuSprite.kaCalls;
		CameraTransform var8 = this.cacheRenderContext.getCamera(1);
		CameraTransform var9 = this.cacheRenderContext.getTransform(114);
		int var10 = var3;
		int var11 = var4;
		int var12 = var1;
		int var13 = var2;
		// Only a texture whose size matches the request exactly gets blendAlt; a padded allocation
		// keeps blendNormal.
		this.renderTarget.setBlendMode((byte) 82, this.widthDiffers || this.heightDiffers ? BlendModes.blendNormal : BlendModesAlt.blendAlt);
		this.cacheRenderContext.selectProgram(111);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, var7);
		this.cacheRenderContext.setCullMode(var5, 12);
		this.cacheRenderContext.setRasterState(1, 100, RasterStatesB.rasterAlpha);
		this.cacheRenderContext.setStateBlock(RasterStatesB.rasterAlpha, -12912, 1);
		this.cacheRenderContext.setAlphaRef((byte) 13, var6);
		var9.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 59));
		// Example: width 10, offsetX 2, extraWidth 3 gives AA() = 15; for var3 = 30 the image is
		// drawn 10 * 30 / 15 = 20 wide and shifted right by 20 * 2 / 10 = 4. Integer division
		// truncates each step.
		if (this.hasOffsets) {
			var10 = this.width * var3 / this.AA();
			var11 = var4 * this.height / this.a();
			var12 += var10 * this.offsetX / this.width;
			var13 += var11 * this.offsetY / this.height;
		}
		var8.setScale(var10, (byte) 69, 0.0F, var11);
		var8.G(var12, var13, 0);
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.submit(true);
		this.cacheRenderContext.beginDraw((byte) 45);
		this.cacheRenderContext.endDraw((byte) -87);
		this.cacheRenderContext.setRasterState(1, 80, RasterStatesC.rasterDefault);
		this.cacheRenderContext.setStateBlock(RasterStatesC.rasterDefault, -12912, 1);
	}

	/**
	 * Draws the image at natural size while a second texture, taken from var3 (which must be a
	 * GraphicsHelper or the cast throws ClassCastException), is bound with flag 1 and a clamp
	 * sampler. The second texture's coordinates are offset by var4 and var5 relative to the drawn
	 * position.
	 */
	@Override
	final void drawTexturedShape(int var1, int var2, final GameStateReset var3, final int var4, final int var5) {
		++GpuSprite.texturedShapeCalls;
		GraphicsHelper var6 = (GraphicsHelper)var3;
		// The padding shift is applied before both transforms, so the second texture's translation
		// below uses the already shifted position.
		var1 += this.offsetX;
		var2 += this.offsetY;
		TextureHandle var7 = var6.renderTarget;
		this.renderTarget.setBlendMode((byte) 123, BlendModes.blendNormal);
		this.cacheRenderContext.selectProgram(108);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, 1);
		this.cacheRenderContext.setCullMode(1, 12);
		CameraTransform var8 = this.cacheRenderContext.getCamera(1);
		var8.setScale(this.width, (byte) 69, 0.0F, this.height);
		var8.G(var1, var2, 0);
		this.cacheRenderContext.submit(true);
		CameraTransform var9 = this.cacheRenderContext.getTransform(108);
		var9.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 66));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		// A second texture with its own transform is set up after the first submit; the state
		// changed here is undone step by step after endDraw.
		this.cacheRenderContext.setFlags(1, -23809);
		this.cacheRenderContext.setTexture(false, var7);
		this.cacheRenderContext.setSampler(SamplerStates.samplerClamp, SamplerStatesB.samplerWrap, 0);
		this.cacheRenderContext.setRasterState(0, 111, RasterStatesC.rasterDefault);
		CameraTransform var10 = this.cacheRenderContext.getTransform(127);
		var10.setScale(var7.scaleX(this.width, -8639), (byte) 69, 1.0F, var7.scaleY(this.height, (byte) 73));
		// Translates the second texture's coordinates by var1 - var4 and var2 - var5 converted to
		// its scale, e.g. a sprite at x 100 over a texture whose origin is 60 starts sampling 40
		// pixels in.
		var10.translate(26921, 0.0F, var7.scaleY(-var5 + var2, (byte) 102), var7.scaleX(var1 - var4, -8639));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.beginDraw((byte) 45);
		this.cacheRenderContext.endDraw((byte) -87);
		// Cleanup resets raster state to rasterCull, both samplers to wrap, unbinds the texture
		// and clears the flags, in the reverse order of setup.
		this.cacheRenderContext.setRasterState(0, 93, RasterStatesA.rasterCull);
		this.cacheRenderContext.setSampler(SamplerStatesB.samplerWrap, SamplerStatesB.samplerWrap, 0);
		this.cacheRenderContext.setTexture(false, null);
		this.cacheRenderContext.setFlags(0, -23809);
		this.cacheRenderContext.endDraw((byte) -87);
	}

	/**
	 * Maps the image onto a parallelogram with origin (var1, var2) and edges towards (var3, var4)
	 * and (var5, var6); var7 is the cull mode, var8 the alpha reference and var9 the depth.
	 */
	@Override
	final void drawTransformedQuad(float var1, float var2, float var3, float var4, float var5, float var6, final int var7, final int var8, final int var9) {
		++GpuSprite.saCalls;
		CameraTransform var10 = this.cacheRenderContext.getCamera(1);
		CameraTransform var11 = this.cacheRenderContext.getTransform(125);
		this.renderTarget.setBlendMode((byte) 50, this.widthDiffers || this.heightDiffers ? BlendModes.blendNormal : BlendModesAlt.blendAlt);
		this.cacheRenderContext.selectProgram(119);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, var9);
		this.cacheRenderContext.setCullMode(var7, 12);
		this.cacheRenderContext.setRasterState(1, 100, RasterStatesB.rasterAlpha);
		this.cacheRenderContext.setStateBlock(RasterStatesB.rasterAlpha, -12912, 1);
		this.cacheRenderContext.setAlphaRef((byte) -126, var8);
		if (this.hasOffsets) {
			// move the quad corners inwards so only the non-padded area is covered
			float var12 = this.AA();
			float var13 = this.a();
			// Per-pixel step along each edge: with AA() = 15 and an edge from x 0 to x 30 each
			// padded pixel spans 2 units. offsetX 2 then moves the origin to 4 and extraWidth 3
			// pulls the edge end back to 24, leaving 20 units for the 10 image pixels.
			float var14 = (var3 - var1) / var12;
			float var15 = (-var2 + var4) / var12;
			float var16 = (var5 - var1) / var13;
			float var17 = (-var2 + var6) / var13;
			float var18 = this.offsetY * var16;
			float var19 = var17 * this.offsetY;
			float var20 = var14 * this.offsetX;
			float var21 = this.offsetX * var15;
			float var22 = this.extraWidth * -var14;
			float var23 = -var15 * this.extraWidth;
			float var24 = this.extraHeight * -var16;
			float var25 = this.extraHeight * -var17;
			var4 = var19 + (var4 + var23);
			var3 = var3 + var22 + var18;
			var2 = var19 + (var2 + var21);
			var1 = var1 + var20 + var18;
			var5 = var5 + var20 + var24;
			var6 = var25 + (var21 + var6);
		}
		// Edge vectors go into the matrix relative to the possibly shifted origin, and translate
		// then places that origin.
		var10.setElements(var6 - var2, -var1 + var3, 0.0F, 0.0F, 0.0F, var4 - var2, 26176, 1.0F, 0.0F, -var1 + var5);
		var10.translate(26921, 0.0F, var2, var1);
		var11.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 49));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.submit(true);
		this.cacheRenderContext.beginDraw((byte) 45);
		this.cacheRenderContext.endDraw((byte) -87);
		this.cacheRenderContext.setRasterState(1, 118, RasterStatesC.rasterDefault);
		this.cacheRenderContext.setStateBlock(RasterStatesC.rasterDefault, -12912, 1);
	}

	/**
	 * Same parallelogram mapping as drawTransformedQuad, with a second texture from var7 (cast to
	 * GraphicsHelper) whose transform is built from var10 and shifted by -var8 and -var9. With
	 * padding, the corners are scaled by width/AA() and height/a() rather than moved along the
	 * edges.
	 */
	@Override
	final void drawTransformedShape(final float var1, final float var2, final float var3, final float var4, final float var5, final float var6, final GameStateReset var7, final int var8, final int var9) {
		++GpuSprite.aCalls;
		CameraTransform var10 = this.cacheRenderContext.getCamera(1);
		CameraTransform var11 = this.cacheRenderContext.getTransform(114);
		GraphicsHelper var12 = (GraphicsHelper)var7;
		TextureHandle var13 = var12.renderTarget;
		this.renderTarget.setBlendMode((byte) 115, BlendModesAlt.blendAlt);
		this.cacheRenderContext.selectProgram(105);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, 1);
		this.cacheRenderContext.setCullMode(1, 12);
		if (!this.hasOffsets) {
			var10.setElements(-var2 + var6, -var1 + var3, 0.0F, 0.0F, 0.0F, -var2 + var4, 26176, 1.0F, 0.0F, -var1 + var5);
			var10.translate(26921, 0.0F, var2, var1);
		} else {
			// Ratios below 1 when padded, e.g. width 10 over AA() 15 gives about 0.667 applied to
			// the edge values and to the padded origin.
			float var14 = (float)this.width / this.AA();
			float var15 = (float)this.height / this.a();
			var10.setElements((var6 - var2) * var15, (-var1 + var3) * var14, 0.0F, 0.0F, 0.0F, (-var2 + var4) * var14, 26176, 1.0F, 0.0F, var15 * (var5 - var1));
			var10.translate(26921, 0.0F, var15 * (var2 + this.offsetY), var14 * (var1 + this.offsetX));
		}
		var11.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 65));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.setFlags(1, -23809);
		this.cacheRenderContext.setTexture(false, var13);
		this.cacheRenderContext.setSampler(SamplerStates.samplerClamp, SamplerStatesB.samplerWrap, 0);
		this.cacheRenderContext.setRasterState(0, 87, RasterStatesC.rasterDefault);
		// The second texture's transform is built from var10 through la and G with the negated
		// var8 and var9, then scaleBy with the second texture's scale for one unit.
		CameraTransform var16 = this.cacheRenderContext.getTransform(112);
		var16.la(var10);
		var16.G(-var8, -var9, 0);
		var16.scaleBy(var13.scaleX(1.0F, -8639), -23619, 1.0F, var13.scaleY(1.0F, (byte) 29));
		this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
		this.cacheRenderContext.submit(true);
		this.cacheRenderContext.beginDraw((byte) 45);
		this.cacheRenderContext.endDraw((byte) -87);
		// Same reverse-order cleanup as drawTexturedShape.
		this.cacheRenderContext.setRasterState(0, 70, RasterStatesA.rasterCull);
		this.cacheRenderContext.setSampler(SamplerStatesB.samplerWrap, SamplerStatesB.samplerWrap, 0);
		this.cacheRenderContext.setTexture(false, null);
		this.cacheRenderContext.setFlags(0, -23809);
		this.cacheRenderContext.endDraw((byte) -87);
	}

	/**
	 * Fills a var3 by var4 area at var1, var2 with repeated copies of the image; var5 is the cull
	 * mode, var6 the alpha reference and var7 the depth. Hardware repetition is used on an axis
	 * only when that axis has a power-of-two, exact-size texture and no padding; otherwise the
	 * code loops tiles and crops the last one.
	 */
	@Override
	final void drawTiledRegion(final int var1, final int var2, final int var3, final int var4, final int var5, final int var6, final int var7) {
		++GpuSprite.baCalls;
		CameraTransform var8 = this.cacheRenderContext.getCamera(1);
		CameraTransform var9 = this.cacheRenderContext.getTransform(117);
		this.renderTarget.setBlendMode((byte) 52, BlendModes.blendNormal);
		this.cacheRenderContext.selectProgram(116);
		this.cacheRenderContext.setTexture(false, this.renderTarget);
		this.cacheRenderContext.setDepthState(-2, var7);
		this.cacheRenderContext.setCullMode(var5, 12);
		this.cacheRenderContext.setRasterState(1, 85, RasterStatesB.rasterAlpha);
		this.cacheRenderContext.setStateBlock(RasterStatesB.rasterAlpha, -12912, 1);
		this.cacheRenderContext.setAlphaRef((byte) 25, var6);
		// Padding on an axis rules out repetition there, since the texture itself holds no padding
		// pixels.
		boolean var10 = this.tileVertical && this.offsetY == 0 && this.extraHeight == 0;
		boolean var11 = this.tileHorizontal && this.offsetX == 0 && this.extraWidth == 0;
		// Both axes repeat: texture coordinates are scaled to the whole region size, so a single
		// quad covers it.
		if (var10 & var11) {
			var9.setScale(this.renderTarget.scaleX(var3, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var4, (byte) 57));
			var8.setScale(var3, (byte) 69, 0.0F, var4);
			var8.G(var1, var2, 0);
			this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
			this.cacheRenderContext.submit(true);
			this.cacheRenderContext.beginDraw((byte) 45);
		} else if (var11) {
			int var12 = var2 + var4;
			int var13 = this.a();
			var9.setScale(this.renderTarget.scaleX(var3, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 30));
			this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
			int var14 = var2 + this.offsetY;
			// Example: var2 0, var4 50, height 16, offsetY 2, a() 20 draws rows at 2 and 22; the
			// next row at 42 would end at 58 > 50, so the loop stops.
			for (int var15 = var14 + this.height; var12 >= var15; var15 += var13) {
				var8.setScale(var3, (byte) 69, 0.0F, this.height);
				var8.G(var1, var14, 0);
				this.cacheRenderContext.submit(true);
				this.cacheRenderContext.beginDraw((byte) 45);
				var14 += var13;
			}
			// The remainder is always shorter than one image, here 50 - 42 = 8 rows, and both the
			// quad and the texture scale are cut to it.
			if (var12 > var14) {
				int var16 = var12 + -var14;
				var9.setScale(this.renderTarget.scaleX(var3, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var16, (byte) 112));
				this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
				var8.setScale(var3, (byte) 69, 0.0F, var16);
				var8.G(var1, var14, 0);
				this.cacheRenderContext.submit(true);
				this.cacheRenderContext.beginDraw((byte) 45);
			}
		} else if (var10) {
			int var17 = var1 + var3;
			int var18 = this.AA();
			var9.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var4, (byte) 63));
			this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
			int var19 = var1 + this.offsetX;
			for (int var20 = var19 + this.width; var17 >= var20; var20 += var18) {
				var8.setScale(this.width, (byte) 69, 0.0F, var4);
				var8.G(var19, var2, 0);
				this.cacheRenderContext.submit(true);
				this.cacheRenderContext.beginDraw((byte) 45);
				var19 += var18;
			}
			if (var17 > var19) {
				int var21 = var17 + -var19;
				var9.setScale(this.renderTarget.scaleX(var21, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var4, (byte) 60));
				this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
				var8.setScale(var21, (byte) 69, 0.0F, var4);
				var8.G(var19, var2, 0);
				this.cacheRenderContext.submit(true);
				this.cacheRenderContext.beginDraw((byte) 45);
			}
		} else {
			// Neither axis repeats: a full grid of whole tiles stepping by AA() and a(), with a
			// cropped tile at the end of each row and a cropped last row.
			int var22 = var2 + var4;
			int var23 = var1 + var3;
			int var24 = this.AA();
			int var25 = this.a();
			int var26 = var2 + this.offsetY;
			for (int var27 = var26 + this.height; var22 >= var27; var27 += var25) {
				// The texture scale is reset at the start of each row because the cropped tile at
				// the end of the previous row changed it.
				var9.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 80));
				this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
				int var28 = var1 + this.offsetX;
				for (int var29 = var28 + this.width; var23 >= var29; var29 += var24) {
					var8.setScale(this.width, (byte) 69, 0.0F, this.height);
					var8.G(var28, var26, 0);
					this.cacheRenderContext.submit(true);
					this.cacheRenderContext.beginDraw((byte) 45);
					var28 += var24;
				}
				if (var23 > var28) {
					int var30 = var23 + -var28;
					var9.setScale(this.renderTarget.scaleX(var30, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(this.height, (byte) 59));
					this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
					var8.setScale(var30, (byte) 69, 0.0F, this.height);
					var8.G(var28, var26, 0);
					this.cacheRenderContext.submit(true);
					this.cacheRenderContext.beginDraw((byte) 45);
				}
				var26 += var25;
			}
			// The last partial row has to check for a cropped corner tile too, which takes both
			// remainders.
			if (var26 < var22) {
				int var31 = var22 + -var26;
				var9.setScale(this.renderTarget.scaleX(this.width, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var31, (byte) 118));
				this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
				int var32 = var1 + this.offsetX;
				for (int var33 = var32 + this.width; var23 >= var33; var33 += var24) {
					var8.setScale(this.width, (byte) 69, 0.0F, var31);
					var8.G(var32, var26, 0);
					this.cacheRenderContext.submit(true);
					this.cacheRenderContext.beginDraw((byte) 45);
					var32 += var24;
				}
				if (var32 < var23) {
					int var34 = var23 + -var32;
					var9.setScale(this.renderTarget.scaleX(var34, -8639), (byte) 69, 1.0F, this.renderTarget.scaleY(var31, (byte) 77));
					this.cacheRenderContext.setBlend(-17, BlendModes.particleBlend);
					var8.setScale(var34, (byte) 69, 0.0F, var31);
					var8.G(var32, var26, 0);
					this.cacheRenderContext.submit(true);
					this.cacheRenderContext.beginDraw((byte) 45);
				}
			}
		}
		// One endDraw closes all the beginDraw calls made in the chosen branch, before the default
		// state is restored.
		this.cacheRenderContext.endDraw((byte) -87);
		this.cacheRenderContext.setRasterState(1, 73, RasterStatesC.rasterDefault);
		this.cacheRenderContext.setStateBlock(RasterStatesC.rasterDefault, -12912, 1);
	}

	@Override
	final void setOffsets(int var1, int var2, int var3, int var4) {
		this.offsetX = var1;
		++GpuSprite.eaCalls;
		this.offsetY = var2;
		this.extraWidth = var3;
		this.extraHeight = var4;
		// Any nonzero value, negative ones included, turns padding handling on; setting all four
		// to 0 returns the sprite to the plain paths.
		this.hasOffsets = this.offsetX != 0 || this.offsetY != 0 || this.extraWidth != 0 || this.extraHeight != 0;
	}

	@Override
	final int QA() {
		++GpuSprite.qaCalls;
		return this.width;
	}

	@Override
	final int b() {
		++GpuSprite.boolCheckCalls;
		return this.height;
	}

	@Override
	final int AA() {
		++GpuSprite.totalWidthCalls;
		return this.offsetX + this.width + this.extraWidth;
	}

	@Override
	final int a() {
		++GpuSprite.totalHeightCalls;
		return this.extraHeight + this.height + this.offsetY;
	}

	/**
	 * A non-negative value with signed set goes through BoneSet.formatInt with 10, -99 and signed;
	 * anything else goes to Integer.toString. A flag above -105 first calls hasValidFlags.
	 */
	static final String formatSignedInt(final boolean signed, final int value, final byte flag) {
		++GpuSprite.formatCalls;
		if (signed && value >= 0) {
			if (flag > -105) {
				// hasValidFlags calls back with -38; being negative, it takes the Integer.toString
				// branch, so the mutual calls stop after one round.
				GpuSprite.hasValidFlags(62, -99, true);
			}
			return BoneSet.formatInt(10, value, -99, signed);
		} else {
			return Integer.toString(value);
		}
	}

	/**
	 * True when CollisionA.hasFlag, any bit of var1 within 0x70000, or FlagChecks.isSet matches;
	 * var2 first triggers a call to formatSignedInt.
	 */
	static final boolean hasValidFlags(final int var0, final int var1, final boolean var2) {
		++GpuSprite.flagCheckCalls;
		if (var2) {
			GpuSprite.formatSignedInt(true, -38, (byte) -123);
		}
		// The non-short-circuit | always evaluates hasFlag, while isSet runs only when both
		// earlier tests are false. For var1 -99 the bits 0x70000 are set in two's complement, so
		// the result is true.
		if (!(CollisionA.hasFlag(var1, -1, var0) | (var1 & 0x70000) != 0) && !FlagChecks.isSet(var1, var0, (byte) 94)) {
			return false;
		}
		return true;
	}

	/**
	 * Adds right-click menu entries for player while the menu holds fewer than 400 entries. For
	 * the local player only a target entry may be added; for others a label is built and then a
	 * target entry, per-slot option entries or one greyed entry are added.
	 */
	static final void addPlayerMenuOptions(final int check, final boolean disabled, final PlayerEntity player) {
		++GpuSprite.playerMenuCalls;
		if (MenuCounter.menuEntryCount < 400) {
			// For check -1 the label lookups below use check + 19573 = 19572, the same value
			// passed by the other forLanguage calls.
			if (check != -1) {
				GpuSprite.guardValue = -94;
			}
			// Identity comparison: only the local player object itself gets the self-target entry,
			// and only when target mode is on and mask bit 0x10 is set.
			if (NpcAnimator.selfPlayer == player) {
				if (Mob.targetModeActive && (TargetSettings.targetMask & 0x10) != 0) {
					MenuList.addEntry(new StringBuilder(String.valueOf(TargetText.prefix)).append(" -> <col=ffffff>")
						.append(MapTypeA.selfLabel.forLanguage(StreamCodec.language, check + 19573)).toString(), 0, 51,
						-1, 0, 0L, Cursors.targetCursor, true, TargetVerb.verb, (byte) -74, false);
					++SelfTargetStats.count;
				}
			} else {
				String text;
				// A nonzero skillLevel shows the name with the skill label and level, or the bare
				// name when it is -1; a zero skillLevel shows the combat level instead.
				if (player.skillLevel != 0) {
					if (player.skillLevel != -1) {
						text = new StringBuilder(String.valueOf(player.getDisplayName(true, (byte) 123)))
							.append(" (").append(MapTypeA.skillLabel.forLanguage(StreamCodec.language, check + 19573))
							.append(player.skillLevel).append(")").toString();
					} else {
						text = player.getDisplayName(true, (byte) 125);
					}
				} else {
					// outside the allowed level range the level is shown in white
					boolean inRange = true;
					// Range test runs only when both level ranges are set; otherwise the player
					// counts as in range.
					if (NpcAnimator.selfPlayer.levelRange != -1 && player.levelRange != -1) {
						int maxLevel = NpcAnimator.selfPlayer.combatLevel > player.combatLevel
							? NpcAnimator.selfPlayer.combatLevel : player.combatLevel;
						int minRange = NpcAnimator.selfPlayer.levelRange < player.levelRange
							? NpcAnimator.selfPlayer.levelRange : player.levelRange;
						// Example: self level 100 and other 80 with ranges 10 and 20 give allowed
						// = 10 + (1000 / 100 + 5) = 25; the difference of 20 is within 25, so the
						// level keeps its computed colour.
						int allowed = minRange + (10 * maxLevel / 100 + 5);
						int difference = -player.combatLevel + NpcAnimator.selfPlayer.combatLevel;
						if (difference < 0) {
							difference = -difference;
						}
						if (allowed < difference) {
							inRange = false;
						}
					}
					// The label variant depends on which game GameInfo.game identifies.
					String levelText = ArrayAllocator.STELLAR_DAWN == GameInfo.game
						? MapTypeA.altLevelLabel.forLanguage(StreamCodec.language, 19572)
						: MapTypeA.levelLabel.forLanguage(StreamCodec.language, 19572);
					// When fullCombatLevel exceeds combatLevel the label adds the difference, e.g.
					// combatLevel 80 and full 85 show "80+5".
					if (player.fullCombatLevel > player.combatLevel) {
						text = new StringBuilder(String.valueOf(player.getDisplayName(true, (byte) 123)))
							.append(!inRange ? "<col=ffffff>"
								: DeltaColorTags.levelColor((byte) -10, player.combatLevel,
									NpcAnimator.selfPlayer.combatLevel)).append(" (").append(levelText)
							.append(player.combatLevel).append("+")
							.append(-player.combatLevel + player.fullCombatLevel)
							.append(")").toString();
					} else {
						text = new StringBuilder(String.valueOf(player.getDisplayName(true, (byte) 126)))
							.append(inRange
								? DeltaColorTags.levelColor((byte) -10, player.combatLevel,
									NpcAnimator.selfPlayer.combatLevel) : "<col=ffffff>").append(" (").append(levelText)
							.append(player.combatLevel).append(")").toString();
					}
				}
				// The player target entry needs mask bit 8 and is skipped for a disabled entry.
				if (Mob.targetModeActive && !disabled && (8 & TargetSettings.targetMask) != 0) {
					MenuList.addEntry(new StringBuilder(String.valueOf(TargetText.prefix)).append(" -> <col=ffffff>")
						.append(text).toString(), 0, 10, -1, 0, player.index, Cursors.targetCursor,
						true, TargetVerb.verb, (byte) -74, false);
					++PlayerTargetStats.count;
				}
				if (!disabled) {
					// Slots are added from 7 down to 0, skipping empty ones.
					for (int slot = 7; slot >= 0; slot--) {
						if (PlayerOptions.options[slot] != null) {
							short priorityOffset = 0;
							// In the game matching GameConstants.RUNESCAPE the attack option is
							// demoted by 2000 when the player outranks the local one or
							// attackOption is set; lowPriority is not consulted for it.
							if (GameConstants.RUNESCAPE == GameInfo.game && PlayerOptions.options[slot]
								.equalsIgnoreCase(MapTypeA.attackLabel.forLanguage(StreamCodec.language, 19572))) {
								if (player.combatLevel > NpcAnimator.selfPlayer.combatLevel
									|| AttackOptionSettings.attackOption) {
									priorityOffset = 2000;
								}
							} else if (PlayerOptionFlags.lowPriority[slot]) {
								priorityOffset = 2000;
							}
							// The opcode plus offset is narrowed to short, and a cursor of -1
							// falls back to the configured default.
							short opcode = (short) (Settings.playerOptionOpcodes[slot] + priorityOffset);
							int cursor = PlayerOptionCursors.cursors[slot] != -1 ? PlayerOptionCursors.cursors[slot]
								: CursorConfig.default_cursor_id;
							++VolumeBuilder.optionCounter;
							MenuList.addEntry(new StringBuilder("<col=ffffff>").append(text).toString(), 0, opcode, -1,
								0, player.index, cursor, true, PlayerOptions.options[slot],
								(byte) -74, false);
						}
					}
				} else {
					// A disabled player gets a single entry carrying the label in grey and no
					// option.
					MenuList.addEntry("", 0, -1, 0, 0, 0L, -1, false,
						new StringBuilder("<col=cccccc>").append(text).toString(), (byte) -74, true);
				}
				if (!disabled) {
					// The first existing entry with targetSlot 21 gets the new white label, and
					// the method returns at once so later entries stay unchanged.
					for (MenuEntry entry = (MenuEntry) MenuHolder.menuEntries.first((byte) -25); entry
						!= null; entry = (MenuEntry) MenuHolder.menuEntries.next(0)) {
						if (entry.targetSlot == 21) {
							entry.target_text = new StringBuilder("<col=ffffff>").append(text).toString();
							return;
						}
					}
				}
			}
		}
	}
}
