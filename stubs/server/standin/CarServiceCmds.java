package standin;

/** The stand-in server's cmds for car service: stores, the user's cars, violations and fines, pay info orders (issue 11). */
class CarServiceCmds {
	static void register(ApiServer server) {
	}
}
