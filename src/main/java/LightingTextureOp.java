/**
 * Shades a monochrome texture by treating its input rows as a height field. For each pixel it
 * takes the vertical and horizontal differences of neighbouring samples, turns them into a normal
 * and dots that normal with a light direction, all in 12-bit fixed point where 4096 is 1.0. The
 * light direction is built from the decoded azimuth and elevation only in updateLightVector, which
 * releaseBuffer calls. Until then the vector is all zeros, so every shaded pixel is zero.
 */
final class LightingTextureOp extends PixelOperation {
    private int[] lightVector;
    private int azimuth;
    private int intensity;
    private int elevation;
    static int updateCount;
    static int setupCount;
    static int shadeCount;
    static int lightVectorCount;
    static int textureLoadCount;
    static int configReadCount;
    static int unusedCount;

    @Override
    final void decodeParam(int i, Packet stream, byte salt) {
        configReadCount++;
        switch (i) {
        case 0:
            intensity = stream.readUShort((byte) -122);
            break;
        case 1:
            azimuth = stream.readUShort((byte) -55);
            break;
        case 2:
            elevation = stream.readUShort((byte) -71);
        }
        int unusedQuotient = -115 / ((58 - salt) / 63);
    }

    @Override
    final void releaseBuffer(int i) {
        updateLightVector(1);
        setupCount++;
        if (i <= 5)
            elevation = -44;
    }

    @Override
    final int[] getMonochromePixels(int i, int row) {
        shadeCount++;
        int[] pixels = imageCache.getImage(row, (byte) 118);
        if (imageCache.changed) {
            // At the default intensity of 4096, scale equals bumpScale; half that intensity halves
            // every gradient.
            int scale = NodeDeque.bumpScale * intensity >> 12;
            // Neighbour rows wrap through heightMask and neighbour columns through andMask, so
            // edge pixels read the opposite edge and the texture tiles.
            int[] above = getSubPixels(0, -1 + row & TextureSizeOperation.heightMask, (byte) 35);
            int[] current = getSubPixels(0, row, (byte) 35);
            int[] below = getSubPixels(0, row + 1 & TextureSizeOperation.heightMask, (byte) 35);
            for (int x = 0; TextureSizeOperation.pixelCount > x; x++) {
                int dy = (below[x] + -above[x]) * scale >> 12;
                int dx = (-current[HeapPool.andMask & 1 + x] + current[-1 + x & HeapPool.andMask]) * scale >> 12;
                int absX = dx >> 4;
                int absY = dy >> 4;
                if (absX < 0)
                    absX = -absX;
                if (absY < 0)
                    absY = -absY;
                if (absX > 255)
                    absX = 255;
                if (absY > 255)
                    absY = 255;
                // triangular lookup table indexed by the two gradient magnitudes
                int factor = LocModelBuilder.sqrtTable[absX + (absY * (1 + absY) >> 1)] & 0xff;
                // factor is masked to 0..255 and scales the gradients and a fixed z of 4096 down
                // by 256. Its table index is absX + absY(absY+1)/2, so absX 3 with absY 4 reads
                // entry 13.
                int normalX = dx * factor >> 8;
                int normalY = factor * dy >> 8;
                int normalZ = 4096 * factor >> 8;
                normalY = normalY * lightVector[1] >> 12;
                normalX = normalX * lightVector[0] >> 12;
                normalZ = lightVector[2] * normalZ >> 12;
                pixels[x] = normalX - -normalY + normalZ;
            }
        }
        if (i < 112)
            intensity = -42;
        return pixels;
    }

    public LightingTextureOp() {
        super(1, true);
        elevation = 3216;
        azimuth = 3216;
        intensity = 4096;
        lightVector = new int[3];
    }

    private final void updateLightVector(int i) {
        lightVectorCount++;
        // Angles are divided by 4096 and used as radians, so the default 3216 is about 0.785,
        // roughly 45 degrees. The argument i picks the slot that receives the cosine-of-azimuth
        // term; releaseBuffer passes 1.
        double d = Math.cos(elevation / 4096.0F);
        lightVector[0] = (int) (d * Math.sin(azimuth / 4096.0F) * 4096.0);
        lightVector[i] = (int) (4096.0 * (d * Math.cos(azimuth / 4096.0F)));
        lightVector[2] = (int) (Math.sin((float) elevation / 4096.0F) * 4096.0);
        int squareX = lightVector[0] * lightVector[0] >> 12;
        int squareY = lightVector[1] * lightVector[1] >> 12;
        int squareZ = lightVector[2] * lightVector[2] >> 12;
        // The sum of squares is shifted right by 12 again before the square root. At the default
        // angles the components are about 2048, 2048 and 2896, and their shifted squares sum to
        // just under 4096. The extra shift therefore gives 0, and a length of 0 leaves the vector
        // as computed.
        int length = (int) (Math.sqrt(squareX + squareY + squareZ >> 12) * 4096.0);
        if (length != 0) {
            lightVector[0] = (lightVector[0] << 12) / length;
            lightVector[1] = (lightVector[1] << 12) / length;
            lightVector[2] = (lightVector[2] << 12) / length;
        }
    }

    static final void updateTransition(long l, int i) {
        updateCount++;
        int sharedCounter = CacheableHashTable.sharedCounter;
        // ease the current value toward its target, moving at least one step
        if (Canvas2D.unusedCounter != sharedCounter) {
            int difference = sharedCounter - Canvas2D.unusedCounter;
            // step is difference times l/320, truncated toward zero, then forced to at least one
            // unit toward the target without overshooting. Difference 100 with l 20 gives 6;
            // difference 10 gives 0, raised to 1; difference -10 gives 0, lowered to -1.
            int step = (int) (difference * l / 320L);
            if (difference > 0) {
                if (step != 0) {
                    if (step > difference)
                        step = difference;
                } else
                    step = 1;
            } else if (step == 0)
                step = -1;
            else if (step < difference)
                step = difference;
            Canvas2D.unusedCounter += step;
        }
        int cameraBase = CameraBaseStep.baseTarget;
        if (i < 114)
            unusedCount = -11;
        if (!GameSettings.preferences.texturesFrozen) {
            // Unless textures are frozen, yaw and pitch each advance by eight times their scroll
            // speed times l/40.
            CameraYawState.cameraYaw += 8.0F * (SettingsHolder.scrollSpeedX * l / 40.0F);
            CameraPitchState.cameraPitch += l * CameraZoom.scrollSpeedY / 40.0F * 8.0F;
        }
        if (ClientSize.currentBase != cameraBase) {
            // currentBase follows the baseTarget value read at the start, by the same stepping
            // rule as the counter above.
            int difference = -ClientSize.currentBase + cameraBase;
            int step = (int) (difference * l / 320L);
            if (difference > 0) {
                if (step != 0) {
                    if (step > difference)
                        step = difference;
                } else
                    step = 1;
            } else if (step == 0)
                step = -1;
            else if (step < difference)
                step = difference;
            ClientSize.currentBase += step;
        }
        GlBindableTexture.updateCameraZoom(29199);
    }

    static final void loadTextures(Canvas2D context, byte i) {
        // Each shared texture is built only while its holder is null, so later calls reuse the
        // first result.
        if (PrimaryImageHolder.image == null) {
            PrimaryImageGenerator generator = new PrimaryImageGenerator();
            byte[] data = generator.generate(128, 128, (byte) -46, 16);
            PrimaryImageHolder.image = TextureFactory.decodeSpecial(false, data, 100);
        }
        textureLoadCount++;
        if (SecondaryImageHolder.image == null) {
            SecondaryImageGenerator generator = new SecondaryImageGenerator();
            byte[] data = generator.generateBytes((byte) -53, 128, 16, 128);
            SecondaryImageHolder.image = TextureFactory.decodeSpecial(false, data, 120);
        }
        ClientStateHelper clientState = context.clientState;
        if (i != -71)
            updateTransition(-127L, 29);
        // With i = -71, the feature check asks for 113 and the buffer texture is decoded with -71
        // ^ 0xffffffd5 = 108.
        if (clientState.supportsFeature(i + 184) && TextureShapeCache.bufferTexture == null) {
            byte[] data = Sprite.createPixelBuffer(16, (byte) 103, new NoiseTerrainRenderer(419684), 0.5F, 8, 0.6F, 4.0F, 128, 16.0F, 4.0F, 128);
            TextureShapeCache.bufferTexture = TextureFactory.decodeSpecial(false, data, i ^ 0xffffffd5);
        }
    }
}
