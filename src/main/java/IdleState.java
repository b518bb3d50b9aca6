class IdleState {
	static int idleCount;
}
