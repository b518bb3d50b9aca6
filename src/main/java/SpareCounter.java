class SpareCounter {
	static int spareCount;
	static int spareCounter;
}
