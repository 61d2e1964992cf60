package standin;

/** The stand-in server's cmds for the app start: splash, home and car-service layouts per city, red points, activation and behaviour reports, logout (issue 7). */
class StartCmds {
	static void register(ApiServer server) {
	}
}
