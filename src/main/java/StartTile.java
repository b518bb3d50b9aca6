class StartTile {
	static int tileZ;
}
