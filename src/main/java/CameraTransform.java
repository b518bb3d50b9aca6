/**
 * Holds an affine transform as a 3x3 matrix plus a translation, mapping a point p to M·p + t, and
 * builds, combines, inverts and applies it. Y, XA, a, ra, GA and pa replace all twelve fields with
 * a fresh transform. P, S, G and scaleBy instead add a further step that acts after the current
 * transform. Angles are indices into FileCacheHolder.cosTable and sinTable, masked with 0x3FFF so
 * any int wraps into 0..16383. Results leave through point and vector transforms or through 16-
 * and 8-float array layouts, and static counters shared by all instances count calls per method.
 */
final class CameraTransform extends Camera {
	// Row-major 3x3 part (mRowCol) followed by the translation column (tx, ty, tz).
	float m00;
	float m10;
	float m20;
	float m01;
	float m11;
	float m21;
	float m02;
	float m12;
	float m22;
	float tx;
	float ty;
	float tz;

	public CameraTransform() {
		Y();
	}

	/**
	 * Counts calls of Y, including the one the constructor makes, so every copy() adds one as
	 * well.
	 */
	static int setIdentityCalls;

	@Override
	final void Y() {
		m00 = 1.0F;
		m11 = 1.0F;
		m22 = 1.0F;
		tx = ty = tz = 0.0F;
		m12 = m02 = m21 = m01 = m20 = m10 = 0.0F;
		setIdentityCalls += 1;
	}

	/**
	 * Identity matrix plus translation (x, y, z): the same result as GA, but with float arguments.
	 */
	final void setTranslation(float x, float y, float z, byte c) {
		m00 = 1.0F;
		m11 = 1.0F;
		m22 = 1.0F;
		tx = x;
		ty = y;
		tz = z;
		if (c > -22)
			tx = 0.3872358F;
		m12 = m02 = m21 = m01 = m20 = m10 = 0.0F;
		setTranslationCalls += 1;
	}

	static int setTranslationCalls;

	static int setElementsCalls;

	/**
	 * The parameters arrive in a different order from the fields; each value is stored into the
	 * field of the same name, and tx is reset to zero whether or not the other fields are written.
	 */
	final void setElements(float m11, float m00, float m20, float m12, float m02, float m10, int c, float m22,
			float m21, float m01) {
		setElementsCalls += 1;
		tx = 0.0F;
		if (c == 26176) {
			this.m00 = m00;
			this.m10 = m10;
			this.m20 = m20;
			this.m01 = m01;
			this.m11 = m11;
			this.m21 = m21;
			this.m02 = m02;
			this.m12 = m12;
			this.m22 = m22;
			ty = tz = 0.0F;
		}
	}

	/**
	 * Rotation about the X axis, with rows (1,0,0), (0,cos,-sin), (0,sin,cos) and no translation;
	 * for example v = -1 reads table index 16383, because -1 & 0x3FFF is 16383.
	 */
	@Override
	final void XA(int v) {
		m00 = 1.0F;
		m11 = m22 = FileCacheHolder.cosTable[v & 0x3FFF];
		m12 = -FileCacheHolder.sinTable[v & 0x3FFF];
		m10 = m20 = m02 = m01 = tx = ty = tz = 0.0F;
		m21 = -m12;
		setRotationXCalls += 1;
	}

	static int setRotationXCalls;

	/**
	 * Rotation about the Y axis, with rows (cos,0,sin), (0,1,0), (-sin,0,cos) and no translation.
	 */
	@Override
	final void a(int v) {
		m11 = 1.0F;
		m00 = m22 = FileCacheHolder.cosTable[v & 0x3FFF];
		m20 = -(m02 = FileCacheHolder.sinTable[v & 0x3FFF]);
		m12 = m21 = m10 = m01 = tx = ty = tz = 0.0F;
		setRotationYCalls += 1;
	}

	static int setRotationYCalls;

	/**
	 * Rotation about the Z axis, with rows (cos,-sin,0), (sin,cos,0), (0,0,1) and no translation.
	 */
	@Override
	final void ra(int v) {
		m22 = 1.0F;
		m11 = m00 = FileCacheHolder.cosTable[v & 0x3FFF];
		m10 = FileCacheHolder.sinTable[v & 0x3FFF];
		m21 = m20 = m02 = tx = tz = 0.0F;
		m01 = -m10;
		ty = m12 = 0.0F;
		setRotationZCalls += 1;
	}

	/**
	 * Incremented by S; ra increments setRotationZCalls instead.
	 */
	static int rotateZCalls;

	@Override
	final void GA(int x, int y, int z) {
		m00 = 1.0F;
		m11 = 1.0F;
		m22 = 1.0F;
		tx = x;
		ty = y;
		tz = z;
		m12 = m02 = m21 = m01 = m20 = m10 = 0.0F;
		setTranslationIntCalls += 1;
	}

	static int setTranslationIntCalls;

	static int setRotationZCalls;

	/**
	 * Premultiplies by the Y rotation that a(ry) would build, so the rotation acts after the
	 * current transform, translation included. Row 0 is cached in a, b, c_ and d because the new
	 * row 2 needs the old row 0. Row 2 needs no cache, since each of its entries is read for row 0
	 * before it is overwritten.
	 */
	@Override
	final void P(int ry) {
		float c = FileCacheHolder.cosTable[ry & 0x3FFF];
		float s = FileCacheHolder.sinTable[ry & 0x3FFF];
		float a = m00;
		float b = m01;
		float c_ = m02;
		float d = tx;
		m00 = s * m20 + c * a;
		m01 = c * b + s * m21;
		m20 = c * m20 - a * s;
		m02 = c * c_ + m22 * s;
		m21 = c * m21 - s * b;
		m22 = c * m22 - c_ * s;
		tx = c * tx + s * tz;
		tz = c * tz - s * d;
		rotateYCalls += 1;
	}

	static int rotateYCalls;

	/**
	 * Mixes rows 1 and 2 of the matrix and the translation, which premultiplies by the same matrix
	 * XA(rz) builds: a rotation about the X axis applied after the current transform. Row 1 is
	 * cached first because the new row 2 is computed from the old row 1.
	 */
	@Override
	final void S(int rz) {
		float cosz = FileCacheHolder.cosTable[rz & 0x3FFF];
		float sinz = FileCacheHolder.sinTable[rz & 0x3FFF];
		float a = m10;
		float b = m11;
		float c = m12;
		float d = ty;
		m10 = a * cosz - m20 * sinz;
		m11 = b * cosz - m21 * sinz;
		m12 = c * cosz - m22 * sinz;
		ty = d * cosz - tz * sinz;
		m20 = a * sinz + m20 * cosz;
		m21 = b * sinz + m21 * cosz;
		m22 = c * sinz + m22 * cosz;
		tz = d * sinz + tz * cosz;
		rotateZCalls += 1;
	}

	/**
	 * Diagonal scale with zero translation; note the argument order sx, c, sz, sy.
	 */
	final void setScale(float sx, byte c, float sz, float sy) {
		tx = 0.0F;
		if (c != 69)
			XA(-78);
		m00 = sx;
		m11 = sy;
		m22 = sz;
		ty = tz = 0.0F;
		m12 = m02 = m21 = m01 = m20 = m10 = 0.0F;
		setScaleCalls += 1;
	}

	static int setScaleCalls;

	/**
	 * Changes only the translation, so the shift happens after the matrix and is not rotated.
	 */
	@Override
	final void G(int x, int y, int z) {
		tx += x;
		ty += y;
		tz += z;
		translateIntCalls += 1;
	}

	static int translateIntCalls;

	final void translate(int c, float z, float y, float x) {
		ty += y;
		tz += z;
		if (c == 26921) {
			translateCalls += 1;
			tx += x;
		}
	}

	static int translateCalls;

	/**
	 * Replaces this with camera∘this: a point goes through this transform first, then through
	 * camera. Only m00 is updated unless c is 6. camera must be a CameraTransform other than this
	 * object, because its fields are read while this object's fields are being overwritten. m20,
	 * m21, m22 and tz need no cached copy, since each is last read in the statement that
	 * overwrites it.
	 */
	final void multiplyBy(int c, Camera camera) {
		multiplyByCalls += 1;
		CameraTransform m = (CameraTransform) camera;
		float a = m00;
		float b = m10;
		float d = m01;
		float e = m11;
		float g = m02;
		float h = m12;
		float j = tx;
		m00 = a * m.m00 + b * m.m01 + m20 * m.m02;
		float k = ty;
		if (c == 6) {
			m10 = a * m.m10 + b * m.m11 + m20 * m.m12;
			m01 = d * m.m00 + e * m.m01 + m21 * m.m02;
			m11 = d * m.m10 + e * m.m11 + m21 * m.m12;
			m20 = a * m.m20 + b * m.m21 + m20 * m.m22;
			m12 = g * m.m10 + h * m.m11 + m22 * m.m12;
			m21 = d * m.m20 + e * m.m21 + m21 * m.m22;
			m02 = g * m.m00 + h * m.m01 + m22 * m.m02;
			tx = j * m.m00 + k * m.m01 + tz * m.m02 + m.tx;
			ty = j * m.m10 + k * m.m11 + tz * m.m12 + m.ty;
			m22 = g * m.m20 + h * m.m21 + m22 * m.m22;
			tz = j * m.m20 + k * m.m21 + tz * m.m22 + m.tz;
		}
	}

	static int multiplyByCalls;

	/**
	 * Sets this to a∘b, so points pass through b first and then a; for example, tx is a's row 0
	 * dotted with b's translation, plus a.tx. Neither argument may be this object, because results
	 * are written while the arguments are still being read.
	 */
	final void setProduct(Camera ca, Camera cb) {
		setProductCalls += 1;
		CameraTransform a = (CameraTransform) ca;
		CameraTransform b = (CameraTransform) cb;
		m00 = a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20;
		m10 = a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20;
		m20 = a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20;
		m01 = a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21;
		m11 = a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21;
		m21 = a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21;
		m02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22;
		m12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22;
		m22 = a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22;
		tx = a.m00 * b.tx + a.m01 * b.ty + a.m02 * b.tz + a.tx;
		ty = a.m10 * b.tx + a.m11 * b.ty + a.m12 * b.tz + a.ty;
		tz = a.tz + (a.m20 * b.tx + a.m21 * b.ty + a.m22 * b.tz);
	}

	static int setProductCalls;

	/**
	 * The entry at row r, column c goes to arr[4r+c], so the translation sits in slots 3, 7 and 11
	 * and the bottom row is 0,0,0,1. arr needs at least 16 elements, and slots 1, 2, 3 and 12 are
	 * filled only on the path that returns arr.
	 */
	final float[] writeColumnMajor(byte c, float[] arr) {
		arr[0] = m00;
		arr[4] = m10;
		arr[8] = m20;
		arr[13] = 0.0F;
		arr[5] = m11;
		arr[9] = m21;
		arr[6] = m12;
		arr[10] = m22;
		arr[14] = 0.0F;
		arr[7] = ty;
		arr[11] = tz;
		arr[15] = 1.0F;
		writeColumnMajorCalls += 1;
		if (c <= 122)
			return null;
		arr[12] = 0.0F;
		arr[1] = m01;
		arr[2] = m02;
		arr[3] = tx;
		return arr;
	}

	static int writeColumnMajorCalls;

	/**
	 * The entry at row r, column c goes to arr[4c+r], so the translation occupies slots 12 to 14
	 * and slot 15 holds 1.
	 */
	final float[] writeTransposed(float[] arr, int c) {
		arr[1] = m10;
		arr[5] = m11;
		arr[7] = 0.0F;
		arr[9] = m12;
		arr[10] = m22;
		// m00 goes to the slot given by c; the later writes overwrite it when c names one of them
		arr[c] = m00;
		arr[2] = m20;
		arr[3] = 0.0F;
		arr[4] = m01;
		arr[6] = m21;
		arr[8] = m02;
		arr[11] = 0.0F;
		arr[12] = tx;
		arr[13] = ty;
		arr[14] = tz;
		arr[15] = 1.0F;
		writeTransposedCalls += 1;
		return arr;
	}

	static int writeTransposedCalls;

	/**
	 * Keeps only the x/y part of the matrix: m00, m10, m01 and m11 go to slots 0, 1, 4 and 5, tx
	 * and ty to slots 8 and 9, tz to slot 10, and 1 to slot 15. Every other slot is zeroed, and
	 * m02, m12 and row 2 of the matrix are dropped.
	 */
	final float[] writeRotation(int c, float[] arr) {
		arr[0] = m00;
		arr[4] = m01;
		arr[8] = tx;
		arr[1] = m10;
		arr[5] = m11;
		arr[9] = ty;
		arr[13] = 0.0F;
		arr[7] = 0.0F;
		arr[11] = 0.0F;
		writeRotationCalls += 1;
		int guard = 52 % ((57 - c) / 36);
		arr[10] = tz;
		arr[12] = 0.0F;
		arr[2] = 0.0F;
		arr[6] = 0.0F;
		arr[14] = 0.0F;
		arr[3] = 0.0F;
		arr[15] = 1.0F;
		return arr;
	}

	static int writeRotationCalls;

	/**
	 * Writes the first two rows row-major into slots 0 to 3 and 4 to 7, each row ending with its
	 * translation; row 2 is not written, so arr needs only 8 elements.
	 */
	final float[] writeAffine(float[] arr, int c) {
		arr[0] = m00;
		arr[4] = m10;
		if (c > -95)
			m21 = -0.044115063F;
		arr[1] = m01;
		arr[5] = m11;
		arr[2] = m02;
		arr[6] = m12;
		arr[3] = tx;
		arr[7] = ty;
		writeAffineCalls += 1;
		return arr;
	}

	static int writeAffineCalls;

	/**
	 * The x component of transformPointInt for a float point, without truncation; note the
	 * argument order y, c, z, x.
	 */
	final float transformRow0(float y, byte c, float z, float x) {
		transformRow0Calls += 1;
		if (c >= -11)
			writeColumnMajor((byte) -69, null);
		return m00 * x + m01 * y + m02 * z + tx;
	}

	static int transformRow0Calls;

	/**
	 * The y component of the affine map; note the argument order y, x, z.
	 */
	final float transformRow1(float y, float x, float z, int c) {
		transformRow1Calls += 1;
		if (c <= 60)
			m10 = 0.7187761F;
		return m10 * x + m11 * y + m12 * z + ty;
	}

	static int transformRow1Calls;

	/**
	 * The z component of the affine map, returned when c is -67.
	 */
	final float transformRow2(float x, float y, byte c, float z) {
		transformRow2Calls += 1;
		if (c != -67)
			return -1.2438079F;
		return tz + (m20 * x + m21 * y + m22 * z);
	}

	static int transformRow2Calls;

	/**
	 * Inverts con on the assumption that its matrix is a pure rotation: the matrix is transposed
	 * and the translation becomes -Mᵀt. For example, an identity matrix with t = (5,0,0) gives tx
	 * = -5. m21, m22 and the translation are written only when c is 18360. con must not be this
	 * object, because m01 would then read the m10 already overwritten.
	 */
	final void setInverseOf(int c, Camera con) {
		setInverseOfCalls += 1;
		CameraTransform a = (CameraTransform) con;
		m00 = a.m00;
		m10 = a.m01;
		m20 = a.m02;
		m01 = a.m10;
		m11 = a.m11;
		m02 = a.m20;
		m12 = a.m21;
		if (c == 18360) {
			m22 = a.m22;
			m21 = a.m12;
			tx = -(m00 * a.tx + a.ty * m01 + a.tz * m02);
			ty = -(m10 * a.tx + m11 * a.ty + m12 * a.tz);
			tz = -(m21 * a.ty + a.tx * m20 + a.tz * m22);
		}
	}

	static int setInverseOfCalls;

	/**
	 * Builds the rotation from three angles and sets the translation to -M·(ox,oy,oz), so the
	 * point (ox,oy,oz) maps to the origin up to float rounding. a and b hold products shared by
	 * rows 0 and 1.
	 */
	@Override
	final void pa(int ox, int oy, int oz, int rx, int ry, int rz) {
		setEulerTransformCalls += 1;
		float cosx = FileCacheHolder.cosTable[rx & 0x3FFF];
		float sinx = FileCacheHolder.sinTable[rx & 0x3FFF];
		float cosy = FileCacheHolder.cosTable[ry & 0x3FFF];
		float siny = FileCacheHolder.sinTable[ry & 0x3FFF];
		float cosz = FileCacheHolder.cosTable[rz & 0x3FFF];
		float sinz = FileCacheHolder.sinTable[rz & 0x3FFF];
		float a = cosz * sinx;
		float b = sinz * sinx;
		m00 = cosy * cosz + b * siny;
		m10 = -(cosy * sinz) + a * siny;
		m20 = cosx * siny;
		m01 = cosx * sinz;
		m11 = cosx * cosz;
		m21 = -sinx;
		m02 = cosz * -siny + b * cosy;
		m12 = sinz * siny + a * cosy;
		m22 = cosx * cosy;
		tx = -(m02 * oz) + (-ox * m00 - m01 * oy);
		ty = -ox * m10 - m11 * oy - m12 * oz;
		tz = -ox * m20 - m21 * oy - m22 * oz;
	}

	static int setEulerTransformCalls;

	@Override
	final void la(Camera con) {
		laCalls += 1;
		CameraTransform a = (CameraTransform) con;
		m00 = a.m00;
		m10 = a.m10;
		m20 = a.m20;
		m01 = a.m01;
		m11 = a.m11;
		m21 = a.m21;
		m02 = a.m02;
		m12 = a.m12;
		m22 = a.m22;
		tx = a.tx;
		ty = a.ty;
		tz = a.tz;
	}

	static int laCalls;

	/**
	 * Copies the matrix only and resets the translation to zero.
	 */
	final void copyRotation(Camera con, byte c) {
		if (c > -73)
			releaseStatics((byte) 36);
		copyRotationCalls += 1;
		CameraTransform a = (CameraTransform) con;
		m00 = a.m00;
		m10 = a.m10;
		m20 = a.m20;
		m01 = a.m01;
		m11 = a.m11;
		m21 = a.m21;
		m02 = a.m02;
		m12 = a.m12;
		m22 = a.m22;
		ty = tx = tz = 0.0F;
	}

	static int copyRotationCalls;

	/**
	 * The constructor runs Y before the fields are overwritten, so each copy also increments
	 * setIdentityCalls.
	 */
	@Override
	final Camera copy() {
		copyCalls += 1;
		CameraTransform ca = new CameraTransform();
		ca.m00 = m00;
		ca.m10 = m10;
		ca.m20 = m20;
		ca.m01 = m01;
		ca.m11 = m11;
		ca.m21 = m21;
		ca.m02 = m02;
		ca.m12 = m12;
		ca.m22 = m22;
		ca.tx = tx;
		ca.ty = ty;
		ca.tz = tz;
		return ca;
	}

	static int copyCalls;

	/**
	 * Rotation 0 takes a shortcut that equals the general branch with cos 1 and sin 0. There x
	 * from 0 to 1 maps to screenY-scaleX to screenY+scaleX; for example, scaleX 100 and screenY 50
	 * give m00 200 and tx -50, so x 0.5 lands on 50. screenY feeds tx, screenX feeds ty, and z is
	 * shifted by viewportDistance.
	 */
	final void setViewport(int rotation, float screenX, int scaleX, float screenY, boolean negateY, int scaleY,
			float viewportDistance) {
		if (rotation != 0) {
			float cos = FileCacheHolder.cosTable[rotation & 0x3FFF];
			float sin = FileCacheHolder.sinTable[rotation & 0x3FFF];
			m00 = scaleX * (2.0F * cos);
			m10 = 2.0F * sin * scaleX;
			m01 = 2.0F * -sin * scaleY;
			m11 = 2.0F * cos * scaleY;
			m12 = m02 = m21 = m20 = 0.0F;
			m22 = 1.0F;
			// These constant terms keep the point (0.5, 0.5) fixed at (screenY, screenX) when
			// scaleX equals scaleY, so the rotation turns about that centre.
			tx = 2 * scaleX * (0.5F * sin - 0.5F * cos) + screenY;
			ty = 2 * scaleY * (-0.5F * sin - 0.5F * cos) + screenX;
			tz = viewportDistance;
		} else {
			tx = -scaleX + screenY;
			ty = screenX - scaleY;
			tz = viewportDistance;
			m00 = 2 * scaleX;
			m11 = 2 * scaleY;
			m12 = m02 = m21 = m10 = m01 = m20 = 0.0F;
			m22 = 1.0F;
		}
		if (negateY)
			m11 = 1.6577786F;
		setViewportCalls += 1;
	}

	static int setViewportCalls;

	/**
	 * Transforms a plane whose normal is (x,y,z) and which passes through the point -iZ·(x,y,z);
	 * for a unit normal, that is the plane n·X + iZ = 0. p[0..2] receives the rotated normal, and
	 * p[3] is chosen so that the transformed point satisfies p·X + p[3] = 0.
	 */
	final void computeProjected(float y, float[] p, float x, float z, float iZ, byte c) {
		computeProjectedCalls += 1;
		iZ = -iZ;
		if (c < 126)
			m12 = -1.3998095F;
		float rxiz = iZ * x;
		float ryiz = iZ * y;
		float rzi = iZ * z;
		float rTx = tx + (rxiz * m00 + ryiz * m01 + rzi * m02);
		float rTy = rxiz * m10 + ryiz * m11 + rzi * m12 + ty;
		float rTz = tz + (rxiz * m20 + ryiz * m21 + rzi * m22);
		p[2] = x * m20 + y * m21 + z * m22;
		p[1] = x * m10 + y * m11 + z * m12;
		p[0] = x * m00 + y * m01 + z * m02;
		p[3] = -(rTx * p[0] + rTy * p[1] + p[2] * rTz);
	}

	static int computeProjectedCalls;

	/**
	 * Applies the matrix without translation, as for a direction vector; note the argument order
	 * z, y, x.
	 */
	final void transformVector(int c, float[] v, float z, float y, float x) {
		transformVectorCalls += 1;
		v[1] = x * m10 + y * m11 + z * m12;
		v[2] = x * m20 + y * m21 + z * m22;
		if (c != 3)
			m21 = 0.85358727F;
		v[0] = x * m00 + y * m01 + z * m02;
	}

	static int transformVectorCalls;

	/**
	 * Applies the matrix without translation; the int cast truncates toward zero, so 2.7 becomes 2
	 * and -2.7 becomes -2.
	 */
	@Override
	final void R(int x, int y, int z, int[] arr) {
		arr[0] = (int) (x * m00 + y * m01 + z * m02);
		arr[1] = (int) (x * m10 + y * m11 + z * m12);
		transformPointCalls += 1;
		arr[2] = (int) (x * m20 + y * m21 + z * m22);
	}

	static int transformPointCalls;

	static int transformPointIntCalls;

	/**
	 * Undoes transformPointInt when the matrix is a pure rotation, by subtracting the translation
	 * and then multiplying by the transpose. Both directions truncate, so a round trip can land
	 * slightly off the starting point.
	 */
	@Override
	final void O(int[] arr) {
		untransformPointCalls += 1;
		float dx = arr[0] - tx;
		float dy = arr[1] - ty;
		float dz = arr[2] - tz;
		arr[0] = (int) (dx * m00 + dy * m10 + dz * m20);
		arr[1] = (int) (dx * m01 + dy * m11 + dz * m21);
		arr[2] = (int) (dx * m02 + dy * m12 + dz * m22);
	}

	static int untransformPointCalls;

	/**
	 * Negating rows 1 and 2 and their translations premultiplies by diag(1,-1,-1): a half-turn
	 * about the X axis applied after the transform.
	 */
	final void negate(int c) {
		m10 = -m10;
		m20 = -m20;
		m11 = -m11;
		m21 = -m21;
		m12 = -m12;
		m22 = -m22;
		ty = -ty;
		tz = -tz;
		negateCalls += 1;
		if (c >= -118)
			setProduct(null, null);
	}

	static int negateCalls;

	/**
	 * Copies each argument into a static field on another class; storeStateCalls is the only field
	 * of this class it changes.
	 */
	static final void storeState(int i, int count, int cc, int lx, int hx, int vl, int lz) {
		CacheEntry.stateValue = i;
		CounterNode.staticCounterA = lz;
		int magic = 2 % ((45 - lx) / 54);
		BoundsNode.highX = hx;
		storeStateCalls += 1;
		CodeEntry.currentCode = cc;
		UsageNode.unusedCount = count;
		LayerList.visibleLevel = vl;
	}

	static int storeStateCalls;

	/**
	 * The full affine map M·p + t, with each component truncated toward zero.
	 */
	@Override
	final void transformPointInt(int x, int y, int z, int[] arr) {
		arr[0] = (int) (tx + (x * m00 + y * m01 + z * m02));
		arr[1] = (int) (x * m10 + y * m11 + z * m12 + ty);
		arr[2] = (int) (x * m20 + y * m21 + z * m22 + tz);
		transformPointIntCalls += 1;
	}

	/**
	 * Scales row i and its translation by the i-th factor, which premultiplies by diag(sx,sy,sz)
	 * so the scale applies after the transform; for example, tx 10 with sx 2 becomes 20.
	 */
	final void scaleBy(float sx, int c, float sz, float sy) {
		m00 *= sx;
		m10 *= sy;
		m20 *= sz;
		m01 *= sx;
		m11 *= sy;
		m21 *= sz;
		m02 *= sx;
		m12 *= sy;
		m22 *= sz;
		tx *= sx;
		ty *= sy;
		tz *= sz;
		if (c != -23619)
			m01 = -0.59275556F;
		scaleByCalls += 1;
	}

	static int scaleByCalls;

	/**
	 * When c is 21, the result is true if CollisionA.hasFlag holds or any of bits 16 to 18 of
	 * flag2 is set. Otherwise it falls to FlagChecks.isSet with byte 80. The non-short-circuit |
	 * means hasFlag runs even when a mask bit is set.
	 */
	static final boolean checkFlags(int flag1, int flag2, byte c) {
		checkFlagsCalls += 1;
		if (c != 21)
			return true;
		if (CollisionA.hasFlag(flag2, 107, flag1) | (flag2 & 0x70000) != 0)
			return true;
		return FlagChecks.isSet(flag2, flag1, (byte) (c + 59));
	}

	static int checkFlagsCalls;

	/**
	 * cacheHolder is always cleared; scratchLongs is cleared only when localByte is 4.
	 */
	public static void releaseStatics(byte localByte) {
		cacheHolder = null;
		if (localByte == 4) {
			scratchLongs = null;
		}
	}

	static FileCacheHolder cacheHolder = null;
	static long[] scratchLongs = new long[100];
}
