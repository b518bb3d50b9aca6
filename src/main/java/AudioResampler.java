/**
 * Converts 8-bit signed samples from one rate to another with a windowed-sinc filter. The
 * constructor divides both rates by a common divisor and precomputes one 14-tap fixed-point filter
 * row per reduced input phase. resample then spreads each input sample through its phase's row
 * into an int accumulator and rounds the sums back to bytes. getOutputCount and getInputCount
 * scale a count by the same reduced ratio. With equal rates no table is built, and resample
 * returns the array it was given.
 */
final class AudioResampler {
   private int inputRate;
   private int outputRate;
   /**
    * Indexed as [phase][tap], with weights in 16.16 fixed point; it stays null when the rates are
    * equal, and every method tests that null to decide whether to convert.
    */
   private int[][] filterTaps;
   static int getOutputCountCalls;
   static int getInputCountCalls;
   static int resampleCalls;
   
   static long[] LONG_SCRATCH = new long[32];

   AudioResampler(int inputRate, int outputRate) {
      if(inputRate != outputRate) {
         // After this division the table needs only inputRate rows, one per distinct fractional
         // position of an output sample between input samples.
         int divisor = Base64Decoder.gcd(inputRate, outputRate, false);
         inputRate /= divisor;
         outputRate /= divisor;
         this.inputRate = inputRate;
         this.filterTaps = new int[inputRate][14];
         this.outputRate = outputRate;

         int phase;
         int tap;
         int end;
         double ratio;
         double center;
         double x;
         for(phase = 0; phase < inputRate; ++phase) {
            int[] taps = this.filterTaps[phase];
            // The kernel's center slides by 1/inputRate of a slot per phase, starting on tap 6 for
            // phase 0.
            center = (double)phase / (double)inputRate + 6.0D;
            // Only taps within 7 of the center and inside 0..13 get a weight; the others stay 0.
            // For center 6 the range is tap 0 up to end 13, so tap 13 stays 0; for center 6.5 all
            // 14 are filled.
            tap = (int)Math.floor(center - 7.0D + 1.0D);
            if(tap < 0) {
               tap = 0;
            }

            end = (int)Math.ceil(center + 7.0D);
            if(end > 14) {
               end = 14;
            }

            for(ratio = (double)outputRate / (double)inputRate; tap < end; ++tap) {
               x = 3.141592653589793D * ((double)tap - center);
               double weight;
               // Very near the center, sin(x)/x is taken as its limit 1, which avoids dividing by
               // a value close to zero.
               if(x < -1.0E-4D || x > 1.0E-4D) {
                  weight = ratio * (Math.sin(x) / x);
               } else {
                  weight = ratio;
               }

               // Hamming window over the sinc kernel
               weight *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * ((double)tap - center));
               // Rounds to the nearest 1/65536, so a ratio of 0.5 at the exact center tap stores
               // 32768.
               weight = Math.floor(0.5D + 65536.0D * weight);
               taps[tap] = (int)weight;
            }
         }

      }
   }

   final int getOutputCount(int check, int count) {
      ++getOutputCountCalls;
      if(this.filterTaps != null) {
         count = (int)((long)this.outputRate * (long)count / (long)this.inputRate) + 6;
      }

      if(check <= 27) {
         this.inputRate = 46;
      }

      return count;
   }

   final int getInputCount(int count, int check) {
      if(this.filterTaps != null) {
         count = (int)((long)count * (long)this.outputRate / (long)this.inputRate);
      }

      if(check != 7) {
         return 9;
      } else {
         ++getInputCountCalls;
         return count;
      }
   }

   final byte[] resample(byte[] samples, boolean check) {
      ++resampleCalls;
      if(this.filterTaps != null) {
         // The extra 14 slots leave room for the last input sample's full 14-tap spread past the
         // scaled length.
         int outLength = (int)((long)this.outputRate * (long)samples.length / (long)this.inputRate) + 14;
         int[] accum = new int[outLength];
         int outPos = 0;
         int phase = 0;

         int index;
         int sample;
         int[] taps;
         for(index = 0; samples.length > index; ++index) {
            sample = samples[index];
            taps = this.filterTaps[phase];

            int offset;
            for(offset = 0; offset < 14; ++offset) {
               accum[outPos + offset] += taps[offset] * sample;
            }

            // The phase accumulator carries the fractional output position: each input adds
            // outputRate, and whole multiples of inputRate move outPos. With rates 2 and 1, phase
            // goes 0 to 1 with no move, then 1 to 2, which moves outPos by 1 and wraps phase to 0.
            phase += this.outputRate;
            offset = phase / this.inputRate;
            phase -= offset * this.inputRate;
            outPos += offset;
         }

         samples = new byte[outLength];

         for(index = 0; outLength > index; ++index) {
            // Adding 32768 before the shift rounds the 16.16 sum to the nearest integer, so 100000
            // becomes 132768 >> 16 = 2; the result is then clamped to -128..127.
            sample = accum[index] - -32768 >> 16;
            if(sample < -128) {
               samples[index] = -128;
            } else if(sample <= 127) {
               samples[index] = (byte)sample;
            } else {
               samples[index] = 127;
            }
         }
      }
      
      if(!check)
          LONG_SCRATCH = null;

      return samples;
   }

@SuppressWarnings("static-access")
public static void clearScratch(byte check) {
   if(check != -111) {
      LONG_SCRATCH = null;
   }
   LONG_SCRATCH = null;
}
}
