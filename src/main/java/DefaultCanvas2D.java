/*
 * Software toolkit that rasterises into an int pixel buffer through one TriangleRasterizer per
 * thread state. setThreadCount creates the states, initThread binds one to the calling thread, and
 * the drawing methods find that state through getThreadState, so a thread must be bound before it
 * draws. recomputeClipping copies the canvas clip into every rasterizer. setCanvas and
 * setCanvasLayer choose the target buffer from canvasMap. Textured sprites and particles share a
 * one-entry cache: currentId and primarySprite.
 */
import java.awt.Canvas;

final class DefaultCanvas2D extends ThreadedCanvas2D {

    @Override
    final RenderModel createModel(ModelData model, int functionMask, int featureMask, int ambient, int contrast) {
        return new RenderModelImpl(this, model, functionMask, ambient, contrast, featureMask);
    }

    @Override
    void drawTriangle(int x1, int y1, int x2, int y2, int color, int width, int mode) {
        // getThreadState returns null for a thread that initThread did not bind, so the calling
        // thread must be bound first.
        ThreadSettings settings = (ThreadSettings)this.getThreadState(Thread.currentThread());
        TriangleRasterizer rasterizer = settings.rasterizer;
        int dx = x2 - x1;
        int dy = y2 - y1;
        int absDx = dx >= 0 ? dx : -dx;
        int absDy = dy >= 0 ? dy : -dy;
        // length is the larger of the two axis distances. A zero-length line draws nothing.
        int length;
        if (absDx >= absDy) {
            length = absDx;
        } else {
            length = absDy;
        }

        if (length != 0) {
            // Steps are 16.16 fixed point per unit of length. For dx=10 and dy=5: length 10, stepX
            // 65536, stepY 32768, then dx becomes 11 and dy stays 5, so the end is pushed one
            // pixel along the major axis.
            int stepX = (dx << 16) / length;
            int stepY = (dy << 16) / length;
            dx += stepX >> 16;
            dy += stepY >> 16;
            // pick the perpendicular direction for the line's thickness
            if (stepY <= stepX) {
                stepX = -stepX;
            } else {
                stepY = -stepY;
            }

            // Each offset is half the width along the perpendicular (>>17 is /65536 then /2).
            // Width 4 with stepY 32768 and stepX negated to -65536 gives offsetX 1 and offsetY -2.
            int offsetX = width * stepY >> 17;
            int offsetXRounded = width * stepY + 1 >> 17;
            int offsetY = width * stepX >> 17;
            int offsetYRounded = width * stepX + 1 >> 17;
            x1 -= rasterizer.getOffsetX();
            y1 -= rasterizer.getOffsetY();
            // Corners 0 and 1 sit on either side of the start and corners 2 and 3 on either side
            // of the end. The triangles 0-1-2 and 0-2-3 cover the quadrilateral.
            int cornerX0 = x1 + offsetX;
            int cornerX1 = x1 - offsetXRounded;
            int cornerX2 = x1 + dx - offsetXRounded;
            int cornerX3 = x1 + dx + offsetX;
            int cornerY0 = y1 + offsetY;
            int cornerY1 = y1 - offsetYRounded;
            int cornerY2 = y1 + dy - offsetYRounded;
            int cornerY3 = y1 + dy + offsetY;
            // alpha holds 255 minus the colour's top byte, so mode 1 with a top byte of 255
            // matches mode 0. Any other mode throws.
            if (mode == 0) {
                rasterizer.alpha = 0;
            } else {
                if (mode != 1) {
                    throw new IllegalArgumentException();
                }

                rasterizer.alpha = 255 - (color >>> 24);
            }

            // Edge clipping is switched on only when one of that triangle's x corners falls
            // outside 0..clipWidth. The y corners are not tested.
            rasterizer.clipEdges = cornerX0 < 0 || cornerX0 > rasterizer.clipWidth || cornerX1 < 0 || cornerX1 > rasterizer.clipWidth || cornerX2 < 0 || cornerX2 > rasterizer.clipWidth;
            rasterizer.drawFlatTriangle(cornerY0, cornerY1, cornerY2, cornerX0, cornerX1, cornerX2, color);
            rasterizer.clipEdges = cornerX0 < 0 || cornerX0 > rasterizer.clipWidth || cornerX2 < 0 || cornerX2 > rasterizer.clipWidth || cornerX3 < 0 || cornerX3 > rasterizer.clipWidth;
            rasterizer.drawFlatTriangle(cornerY0, cornerY2, cornerY3, cornerX0, cornerX2, cornerX3, color);
        }

    }

    @Override
    void setTextureQuality(int index) {
        // Releases the thread state at index by binding it to no thread.
        this.threadStates[index].bindThread((byte)-87, null);
    }

    @Override
    void setShading(boolean enabled) {
    }

    // A software toolkit can always take its canvas back after a detach.
    @Override
    boolean isReady() {
        return true;
    }

    DefaultCanvas2D(Canvas canvas, TextureProvider textureProvider) {
        super(canvas, textureProvider);
    }

    /**
     * The size that the toolkit factories pass is the texture memory a hardware toolkit may use;
     * the software toolkit keeps its textures in the heap and has no use for it.
     */
    DefaultCanvas2D(Canvas canvas, TextureProvider textureProvider, int size) {
        this(canvas, textureProvider);
    }

    // Faces are drawn farthest first: this toolkit keeps no depth buffer.
    @Override
    void clearDepthBuffer() {
    }

    @Override
    void initThread(int index) {
        this.threadStates[index].bindThread((byte)-90, Thread.currentThread());
    }

    @Override
    void recomputeClipping() {
        // Screen bounds are kept relative to the centre. drawTexturedQuad subtracts minScreenX and
        // minScreenY to get clip-relative coordinates.
        this.minScreenX = this.clipMinX - this.centerX;
        this.maxScreenX = this.clipMaxX - this.centerX;
        this.minScreenY = this.clipMinY - this.centerY;
        this.maxScreenY = this.clipMaxY - this.centerY;

        for(int i = 0; i < this.threadCount; ++i) {
            TriangleRasterizer rasterizer = ((ThreadSettings)this.threadStates[i]).rasterizer;
            rasterizer.originX = this.centerX - this.clipMinX;
            rasterizer.originY = this.centerY - this.clipMinY;
            rasterizer.clipWidth = this.clipMaxX - this.clipMinX;
            rasterizer.clipHeight = this.clipMaxY - this.clipMinY;
        }

        // lineOffsets holds the pixel index of each clipped row's first pixel. With clipMinX 10,
        // clipMinY 5 and screenWidth 800, row 0 starts at 4010 and row 1 at 4810.
        int offset = this.clipMinY * this.screenWidth + this.clipMinX;

        for(int y = this.clipMinY; y < this.clipMaxY; ++y) {
            for(int thread = 0; thread < this.threadCount; ++thread) {
                ((ThreadSettings)this.threadStates[thread]).rasterizer.lineOffsets[y - this.clipMinY] = offset;
            }

            offset += this.screenWidth;
        }

    }

    @Override
    void drawModelBatch(RenderModel[] models, BoneSet bones, Camera camera, SceneLight[] effects, int flags) {
        // Null entries stay null. Every other model is cast to RenderModelImpl before the batch is
        // merged into one model. Only the first effect is used.
        RenderModelImpl[] impls = new RenderModelImpl[models.length];

        for(int i = 0; i < models.length; ++i) {
            if (models[i] != null) {
                impls[i] = (RenderModelImpl)models[i];
            }
        }

        RenderModelImpl merged = RenderModelImpl.merge(this, impls);
        merged.render(camera, effects != null ? effects[0] : null, bones, flags);
    }

    @Override
    ThreadContext getThreadState(Runnable runnable) {
        // Linear search by identity of the bound runnable. Returns null when no state is bound to
        // it.
        for(int i = 0; i < this.threadCount; ++i) {
            if (this.threadStates[i].runnable == runnable) {
                return this.threadStates[i];
            }
        }

        return null;
    }

    @Override
    void setThreadCount(int count) {
        // Replaces all states, so earlier thread bindings are dropped and initThread has to run
        // again.
        this.threadCount = count;
        this.threadStates = new ThreadSettings[this.threadCount];

        for(int i = 0; i < this.threadCount; ++i) {
            this.threadStates[i] = new ThreadSettings(this);
        }

    }

    @Override
    void drawTexturedTriangle(int x, int y, int z, int halfWidth, int halfHeight, int depth, int textureId, int color, int spriteOptions, int blendMode) {
        // Draws a sprite centred at (x, y), 2*halfWidth by 2*halfHeight. Nothing is drawn if
        // either half size is zero.
        if (halfWidth != 0 && halfHeight != 0) {
            // For textureId 65535 or a hidden texture entry, h is called with halfWidth instead of
            // a sprite.
            if (textureId != '\uffff' && !this.textureSource.getEntry(-26679, textureId).hidden) {
                // modelCache keeps one sprite per texture id. Reuse skips the lookup while the
                // same texture repeats.
                if (this.currentId != textureId) {
                    Sprite sprite = (Sprite)this.modelCache.get((byte)-106, textureId);
                    if (sprite == null) {
                        int[] pixels = this.getTexturePixels(textureId);
                        // If the texture is not loaded yet, nothing is drawn and currentId
                        // stays unchanged, so the next call retries.
                        if (pixels == null) {
                            return;
                        }

                        // A usable texture becomes a 64 by 64 sprite and any other a 128 by 128
                        // one.
                        int size = this.isTextureUsable(textureId) ? 64 : 128;
                        sprite = this.createSprite(pixels, 0, size, size, size);
                        this.modelCache.put(sprite, textureId, (byte)-102);
                    }

                    this.currentId = textureId;
                    this.primarySprite = sprite;
                }

                this.primarySprite.KA(x - halfWidth, y - halfHeight, halfWidth << 1, halfHeight << 1, spriteOptions, color, blendMode);
            } else {
                this.h(x, y, halfWidth, color, blendMode);
            }
        }

    }

    @Override
    void setCanvasLayer(Canvas canvas) {
        // Only a canvas already in canvasMap (keyed by hashCode) is rebuilt. Its buffer is
        // replaced, and the pixels and size follow it when it is the current canvas and no
        // secondary sprite is the target.
        GraphicsBuffer node = (GraphicsBuffer)this.canvasMap.get(-17305, canvas.hashCode());
        if (node != null) {
            node.unlink(1);
            node = Server.createCanvasBuffer(75, canvas);
            this.canvasMap.put(canvas.hashCode(), 1, node);
            if (this.canvas == canvas && this.secondarySprite == null) {
                this.canvasBuffer = node;
                this.pixels = node.drawPixels;
                this.screenWidth = node.drawX;
                this.screenHeight = node.drawY;
                this.flush();
            }
        }

    }

    @Override
    void setCanvas(Canvas canvas) {
        GraphicsBuffer node;
        // An unregistered canvas leaves the target unchanged. Null clears it to a 1 by 1 size.
        // While secondarySprite is set, drawing stays on it and the pixels are not switched.
        if (canvas != null) {
            node = (GraphicsBuffer)this.canvasMap.get(-17305, canvas.hashCode());
            if (node != null) {
                this.canvas = canvas;
                this.canvasBuffer = node;
                if (this.secondarySprite == null) {
                    this.pixels = node.drawPixels;
                    this.screenWidth = node.drawX;
                    this.screenHeight = node.drawY;
                    this.flush();
                }
            }
        } else {
            this.canvas = null;
            this.canvasBuffer = null;
            if (this.secondarySprite == null) {
                this.pixels = null;
                this.screenHeight = 1;
                this.screenWidth = 1;
                this.flush();
            }
        }

    }

    @Override
    void drawParticle(Particle node, int x, int y, int z, int size) {
        // markerWidth is the texture id and markerY the colour. With -1, h draws the particle with
        // mode 1 instead of a sprite.
        int textureId = node.markerWidth;
        int radius = size;
        size <<= 1;
        if (textureId == -1) {
            this.h(x, y, radius, node.markerY, 1);
        } else {
            if (this.currentId != textureId) {
                Sprite sprite = (Sprite)this.modelCache.get((byte)-119, textureId);
                if (sprite == null) {
                    int[] pixels = this.getTexturePixels(textureId);
                    if (pixels == null) {
                        return;
                    }

                    int spriteSize = this.isTextureUsable(textureId) ? 64 : 128;
                    sprite = this.createSprite(pixels, 0, spriteSize, spriteSize, spriteSize);
                    this.modelCache.put(sprite, textureId, (byte)-102);
                }

                this.currentId = textureId;
                this.primarySprite = sprite;
            }

            // The square is 2*size+1 wide, centred on (x, y). Size 3 draws from x-3 across 7
            // pixels.
            ++size;
            this.primarySprite.KA(x - radius, y - radius, size, size, 0, node.markerY, 1);
        }

    }

    @Override
    void drawSceneBatch(RenderModel[] models, Camera camera, SceneLight[] effects, int flags) {
        RenderModelImpl[] impls = new RenderModelImpl[models.length];

        for(int i = 0; i < models.length; ++i) {
            if (models[i] != null) {
                impls[i] = (RenderModelImpl)models[i];
            }
        }

        RenderModelImpl merged = RenderModelImpl.merge(this, impls);
        // Same merge as drawModelBatch, rendered with no bones.
        merged.render(camera, effects != null ? effects[0] : null, null, flags);
    }

    @Override
    RtTerrain createTerrain(int tileCountX, int tileCountZ, int[][] heights, int[][] lights, int tileSize, int flags, int detail) {
        // The arguments are passed in the constructor's own order.
        return new SoftwareTileGround(this, flags, detail, tileCountX, tileCountZ, heights, lights, tileSize);
    }

    @Override
    void drawTexturedQuad(int x1, int y1, int x2, int y2, int x3, int y3, int color1, int color2, int color3, int mode) {
        // Draws a Gouraud triangle with one colour per corner.
        ThreadSettings settings = (ThreadSettings)this.getThreadState(Thread.currentThread());
        TriangleRasterizer rasterizer = settings.rasterizer;
        rasterizer.defaultMode = false;
        rasterizer.clipEdges = true;
        x1 -= this.minScreenX;
        x2 -= this.minScreenX;
        x3 -= this.minScreenX;
        y1 -= this.minScreenY;
        y2 -= this.minScreenY;
        y3 -= this.minScreenY;
        // Mode 0, or mode 1 with a top byte of 255, draws opaque. Other mode 1 colours blend by
        // 255 minus that byte, and mode 2 adds at alpha 128. Any other mode throws.
        int colorAlpha = color1 >>> 24;
        if (mode != 0 && (mode != 1 || colorAlpha != 255)) {
            if (mode == 1) {
                rasterizer.alpha = 255 - colorAlpha;
                rasterizer.additive = false;
                rasterizer.drawShadedTriangle(y1, y2, y3, x1, x2, x3, color1, color2, color3);
            } else {
                if (mode != 2) {
                    throw new IllegalArgumentException();
                }

                rasterizer.alpha = 128;
                rasterizer.additive = true;
                rasterizer.drawShadedTriangle(y1, y2, y3, x1, x2, x3, color1, color2, color3);
            }
        } else {
            rasterizer.alpha = 0;
            rasterizer.additive = false;
            rasterizer.drawShadedTriangle(y1, y2, y3, x1, x2, x3, color1, color2, color3);
        }

        // Restores the rasterizer's default mode for the other draw calls.
        rasterizer.defaultMode = true;
    }
}
