/**
 * Told when a Timer is deactivated.
 */
interface TimerListener {

	void onDeactivate(boolean flag);
}
