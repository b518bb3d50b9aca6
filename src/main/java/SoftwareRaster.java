/**
 * An 8-bit raster holds width*height bytes and fills flat triangles by walking their edges and
 * writing one horizontal run per row through BitOps.fillSpan. clearBuffer zeroes the bytes,
 * isInBounds checks that a size fits in them, and configureSpan sets the stride, base and span
 * fields. fillTriangle steps from row to row by rowStride, which only configureSpan sets, so
 * configureSpan must run before drawing or every row lands at the same offset. The static
 * initPlatformPaths builds an OS and architecture directory suffix in PlatformPaths.platformPath
 * and stores the archive and sign link it is given.
 */
final class SoftwareRaster extends RasterEntry {
   int spanStart;
   int spanLength;
   static int clearCount;
   static int pathInitCount;
   static int setupCount;
   static int checkCount;
   byte[] pixels;
   int baseOffset;
   static CipherConfig spanConfig = new CipherConfig(9, 0, 4, 1);
   int rowStride;
   static int drawCount;

   final void clearBuffer(byte reset) {
      if(reset != 0) {
         this.pixels = null;
      }

      ++clearCount;
      int i = -1;

      // Zero eight bytes per pass, then finish the remainder one at a time.
      int limit;
      // i always holds the last index zeroed, and the loop runs while more than eight bytes remain
      // past it; for length 20 the passes end at i=7 and i=15, and the tail loop then clears 16 to
      // 19.
      for(limit = this.pixels.length - 8; limit > i; this.pixels[i] = 0) {
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
         this.pixels[++i] = 0;
      }

      for(limit = this.pixels.length - 1; limit > i; this.pixels[i] = 0) {
         this.pixels[++i] = 0;
      }

   }

   static final void initPlatformPaths(byte depth, Js5 js5, SignLink signLink) {
      // The path is rebuilt from empty on each call, so repeated calls do not stack suffixes.
      PlatformPaths.platformPath = "";
      if(depth <= 15) {
         initPlatformPaths((byte)-39, (Js5)null, (SignLink)null);
      }

      ArchiveHolder.resourceArchive = js5;
      // The sign link is stored before ms_java is read, so that flag comes from the argument just
      // passed.
      GlTexture.signLink = signLink;
      ++pathInitCount;
      // The OS prefix is matched as win, then linux, then mac; any other OS name adds no OS
      // directory.
      if(!PlatformInfo.osName.startsWith("win")) {
         if(!PlatformInfo.osName.startsWith("linux")) {
            if(PlatformInfo.osName.startsWith("mac")) {
               PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("macos/").toString();
            }
         } else {
            PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("linux/").toString();
         }
      } else {
         PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("windows/").toString();
      }

      // An ms_java runtime takes msjava/ in place of the architecture checks. amd64 and x86_64 are
      // tested before the x86 prefixes because "x86_64" also starts with "x86". For example, Linux
      // on amd64 gives linux/x86_64/.
      if(!GlTexture.signLink.ms_java) {
         if(!PlatformInfo.archName.startsWith("amd64") && !PlatformInfo.archName.startsWith("x86_64")) {
            if(!PlatformInfo.archName.startsWith("i386") && !PlatformInfo.archName.startsWith("i486") && !PlatformInfo.archName.startsWith("i586") && !PlatformInfo.archName.startsWith("x86")) {
               if(PlatformInfo.archName.startsWith("ppc")) {
                  PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("ppc/").toString();
               } else {
                  PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("universal/").toString();
               }
            } else {
               PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("x86/").toString();
            }
         } else {
            PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("x86_64/").toString();
         }
      } else {
         PlatformPaths.platformPath = new StringBuilder(String.valueOf(PlatformPaths.platformPath)).append("msjava/").toString();
      }

   }

   final void fillTriangle(int x3, int y3, byte flag, int x2, int y2, int y1, int x1) {
      ++drawCount;
      int slope12 = 0;
      // Slopes are the change in x per row in 16.16 fixed point, and a horizontal edge keeps slope
      // 0, which avoids dividing by zero; x1=10,y1=0 to x2=20,y2=10 gives (10<<16)/10 = 65536, one
      // pixel per row.
      if(y2 != y1) {
         slope12 = (x2 - x1 << 16) / (-y1 + y2);
      }

      int slope23 = 0;
      if(y2 != y3) {
         slope23 = (-x2 + x3 << 16) / (-y2 + y3);
      }

      int guard = 7 % ((68 - flag) / 58);
      int slope31 = 0;
      if(y3 != y1) {
         slope31 = (x1 + -x3 << 16) / (y1 + -y3);
      }

      // Each case starts at the topmost vertex, walks two edges in 16.16 fixed point and fills one row span per step.
      if(y1 <= y2 && y3 >= y1) {
         // Vertex 1 is the top here; y3 <= y2 makes vertex 3 the middle one, otherwise vertex 2
         // is.
         if(y3 <= y2) {
            // Both top-edge walkers start at vertex 1's x in fixed point, and x3 starts the lower
            // short edge.
            x2 = x1 <<= 16;
            x3 <<= 16;
            // Rows above 0 are clipped by advancing each edge by the skipped rows (y is negative,
            // so subtracting slope*y moves forward) and then starting at row 0.
            if(y1 < 0) {
               x2 -= slope31 * y1;
               x1 -= slope12 * y1;
               y1 = 0;
            }

            if(y3 < 0) {
               x3 -= y3 * slope23;
               y3 = 0;
            }

            // Chooses which walker goes in which fillSpan argument; with a flat top (y3 == y1)
            // both edges start on the same row, so the slopes of the lower edges decide.
            if(y3 != y1 && slope31 < slope12 || y3 == y1 && slope12 < slope23) {
               // Endpoints become row counts before y1 becomes a byte offset, and y2 must be
               // reduced before y3 changes; y1=0, y3=4, y2=10 gives 4 upper rows and 6 lower rows.
               y2 -= y3;
               y3 -= y1;
               y1 *= this.rowStride;
               // The pre-decrement runs the body exactly y3 times and skips it for a count of
               // zero, such as a part lying fully above the raster.
               while(--y3 >= 0) {
                  BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y1, 0, x2 >> 16);
                  x1 += slope12;
                  y1 += this.rowStride;
                  x2 += slope31;
               }

               while(--y2 >= 0) {
                  BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y1, 0, x3 >> 16);
                  y1 += this.rowStride;
                  x3 += slope23;
                  x1 += slope12;
               }

               return;
            }

            y2 -= y3;
            y3 -= y1;
            y1 *= this.rowStride;
            while(--y3 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y1, 0, x1 >> 16);
               x1 += slope12;
               x2 += slope31;
               y1 += this.rowStride;
            }

            while(--y2 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y1, 0, x1 >> 16);
               y1 += this.rowStride;
               x1 += slope12;
               x3 += slope23;
            }

            return;
         }

         // Vertex 2 is the middle one here: the long edge 1-3 uses slope31 and the short edges are
         // 1-2, then 2-3.
         x3 = x1 <<= 16;
         if(y1 < 0) {
            x3 -= y1 * slope31;
            x1 -= y1 * slope12;
            y1 = 0;
         }

         x2 <<= 16;
         if(y2 < 0) {
            x2 -= slope23 * y2;
            y2 = 0;
         }

         if(y1 != y2 && slope31 < slope12 || y2 == y1 && slope31 > slope23) {
            y3 -= y2;
            y2 -= y1;
            y1 *= this.rowStride;
            while(--y2 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y1, 0, x3 >> 16);
               x1 += slope12;
               x3 += slope31;
               y1 += this.rowStride;
            }

            while(--y3 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y1, 0, x3 >> 16);
               y1 += this.rowStride;
               x2 += slope23;
               x3 += slope31;
            }

            return;
         }

         y3 -= y2;
         y2 -= y1;
         y1 *= this.rowStride;
         while(--y2 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y1, 0, x1 >> 16);
            x3 += slope31;
            x1 += slope12;
            y1 += this.rowStride;
         }

         while(--y3 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y1, 0, x2 >> 16);
            x2 += slope23;
            x3 += slope31;
            y1 += this.rowStride;
         }

         return;
      }

      // Vertex 1 is not the top, so y2 <= y3 makes vertex 2 the top, and y3 >= y1 then makes
      // vertex 1 the middle one.
      if(y2 <= y3) {
         if(y3 >= y1) {
            x3 = x2 <<= 16;
            if(y2 < 0) {
               x2 -= y2 * slope23;
               x3 -= slope12 * y2;
               y2 = 0;
            }

            x1 <<= 16;
            if(y1 < 0) {
               x1 -= y1 * slope31;
               y1 = 0;
            }

            if(slope12 >= slope23) {
               y3 -= y1;
               y1 -= y2;
               y2 = this.rowStride * y2;
               while(--y1 >= 0) {
                  BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y2, 0, x2 >> 16);
                  x3 += slope12;
                  x2 += slope23;
                  y2 += this.rowStride;
               }

               while(--y3 >= 0) {
                  BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y2, 0, x2 >> 16);
                  y2 += this.rowStride;
                  x1 += slope31;
                  x2 += slope23;
               }

               return;
            }

            y3 -= y1;
            y1 -= y2;
            y2 *= this.rowStride;
            while(--y1 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y2, 0, x3 >> 16);
               x3 += slope12;
               y2 += this.rowStride;
               x2 += slope23;
            }

            while(--y3 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y2, 0, x1 >> 16);
               x1 += slope31;
               y2 += this.rowStride;
               x2 += slope23;
            }

            return;
         }

         // The order here is y2 <= y3 < y1, so vertex 3 is the middle one and the long edge 2-1
         // uses slope12.
         x1 = x2 <<= 16;
         if(y2 < 0) {
            x2 -= y2 * slope23;
            x1 -= slope12 * y2;
            y2 = 0;
         }

         x3 <<= 16;
         if(y3 < 0) {
            x3 -= y3 * slope31;
            y3 = 0;
         }

         if(y3 != y2 && slope23 > slope12 || y2 == y3 && slope31 < slope12) {
            y1 -= y3;
            y3 -= y2;
            y2 = this.rowStride * y2;
            while(--y3 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y2, 0, x1 >> 16);
               x2 += slope23;
               y2 += this.rowStride;
               x1 += slope12;
            }

            while(--y1 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y2, 0, x1 >> 16);
               x3 += slope31;
               y2 += this.rowStride;
               x1 += slope12;
            }

            return;
         }

         y1 -= y3;
         y3 -= y2;
         y2 = this.rowStride * y2;
         while(--y3 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y2, 0, x2 >> 16);
            x1 += slope12;
            y2 += this.rowStride;
            x2 += slope23;
         }

         while(--y1 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y2, 0, x3 >> 16);
            x1 += slope12;
            x3 += slope31;
            y2 += this.rowStride;
         }

         return;
      }

      // The remaining cases have vertex 3 on top; y1 >= y2 makes vertex 2 the middle one.
      if(y1 >= y2) {
         x1 = x3 <<= 16;
         x2 <<= 16;
         if(y3 < 0) {
            x3 -= y3 * slope31;
            x1 -= y3 * slope23;
            y3 = 0;
         }

         if(y2 < 0) {
            x2 -= slope12 * y2;
            y2 = 0;
         }

         if(slope31 > slope23) {
            y1 -= y2;
            y2 -= y3;
            y3 = this.rowStride * y3;
            while(--y2 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y3, 0, x1 >> 16);
               x1 += slope23;
               x3 += slope31;
               y3 += this.rowStride;
            }

            while(--y1 >= 0) {
               BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y3, 0, x2 >> 16);
               x2 += slope12;
               x3 += slope31;
               y3 += this.rowStride;
            }

            return;
         }

         y1 -= y2;
         y2 -= y3;
         y3 *= this.rowStride;
         while(--y2 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y3, 0, x3 >> 16);
            y3 += this.rowStride;
            x1 += slope23;
            x3 += slope31;
         }

         while(--y1 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y3, 0, x3 >> 16);
            x2 += slope12;
            x3 += slope31;
            y3 += this.rowStride;
         }

         return;
      }

      // Last case, y3 < y1 < y2: the long edge 3-2 uses slope23, and the short edges are 3-1, then
      // 1-2.
      x2 = x3 <<= 16;
      x1 <<= 16;
      if(y3 < 0) {
         x2 -= y3 * slope23;
         x3 -= slope31 * y3;
         y3 = 0;
      }

      if(y1 < 0) {
         x1 -= y1 * slope12;
         y1 = 0;
      }

      if(slope31 > slope23) {
         y2 -= y1;
         y1 -= y3;
         y3 *= this.rowStride;
         while(--y1 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x3 >> 16, y3, 0, x2 >> 16);
            y3 += this.rowStride;
            x2 += slope23;
            x3 += slope31;
         }

         while(--y2 >= 0) {
            BitOps.fillSpan(-4638, this.pixels, x1 >> 16, y3, 0, x2 >> 16);
            y3 += this.rowStride;
            x1 += slope12;
            x2 += slope23;
         }

         return;
      }

      y2 -= y1;
      y1 -= y3;
      y3 = this.rowStride * y3;
      while(--y1 >= 0) {
         BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y3, 0, x3 >> 16);
         x3 += slope31;
         y3 += this.rowStride;
         x2 += slope23;
      }

      while(--y2 >= 0) {
         BitOps.fillSpan(-4638, this.pixels, x2 >> 16, y3, 0, x1 >> 16);
         x1 += slope12;
         x2 += slope23;
         y3 += this.rowStride;
      }
   }

   final boolean isInBounds(int count, int elementSize, int flag) {
      // Any nonzero flag skips the check and reports true.
      if(flag != 0) {
         return true;
      } else {
         ++checkCount;
         // 100 elements of 4 bytes need a length of at least 400; a product that overflows int to
         // a negative value also passes.
         return count * elementSize > this.pixels.length?false:true;
      }
   }

   final void configureSpan(int stride, int end, byte flag, int base, int start) {
      this.spanStart = start;
      // rowStride is stride minus base, so stride 512 with base 12 gives 500 bytes between the
      // rows fillTriangle writes.
      this.spanLength = -start + end;
      ++setupCount;
      this.rowStride = stride - base;
      this.baseOffset = base;
      if(flag > -44) {
         configureSpan(89, -51, (byte)-95, 124, 127);
      }

   }

   public static void releaseStatics(int flag) {
      if(flag != 0) {
         releaseStatics(-74);
      }

      spanConfig = null;
   }

   SoftwareRaster(Canvas2D renderContext, int width, int height) {
      // Only the buffer is set here; rowStride, baseOffset and the span fields stay 0 until
      // configureSpan runs, and renderContext is not kept.
      this.pixels = new byte[height * width];
   }
}
