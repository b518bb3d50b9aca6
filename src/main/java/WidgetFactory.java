final class WidgetFactory {

	// Camera path control points by path, point and axis: x, y, z and a fourth value read as the
	// base height.
	static int[][][] heights;
	static int createCount;

	/**
	 * A new texture operation of the given type, with its defaults; null for an unknown type.
	 * The types are numbered in the order of the operations' names.
	 */
	static final PixelOperation createDef(int type, byte check) {
		// Counts every call, unknown types included.
		createCount++;
		// Each number picks exactly one class, so renumbering a case changes which operation that
		// type id makes.
		switch (type) {
		case 0:
			return new BlendPixelNode();
		case 1:
			return new BoxBlurOperation();
		case 2:
			return new BumpOperation();
		case 3:
			return new ClampOperation();
		case 4:
			return new ClipboardPixels();
		case 5:
			return new ColourKeyOperation();
		case 6:
			return new ColourTextureOperation();
		case 7:
			return new CurveOperation();
		case 8:
			return new GradientPixels();
		case 9:
			return new GreyscaleOperation();
		case 10:
			return new HorizontalGradientTextureOp();
		case 11:
			return new LightingTextureOp();
		case 12:
			return new MandelbrotTextureOp();
		case 13:
			return new NoiseSource();
		case 14:
			return new NormalMapTextureOp();
		case 15:
			return new RadialSource();
		case 16:
			return new RandomBrickOperation();
		case 17:
			return new ScaleColourTextureOperation();
		case 18:
			return new ShapeTextureOp();
		case 19:
			return new SpriteOperation();
		case 20:
			return new TextureOperationLines();
		case 21:
			return new TextureOperationTexture();
		case 22:
			return new ThresholdOperation();
		case 23:
			return new TiledSpriteOperation();
		case 24:
			return new TilingTextureOperation();
		case 25:
			return new WaveOperation();
		// Types below 0 or above 25 land here, so callers must handle null.
		default:
			return null;
		}
	}
}
