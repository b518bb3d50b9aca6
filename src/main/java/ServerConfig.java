class ServerConfig {
	static Server game_server;
}
