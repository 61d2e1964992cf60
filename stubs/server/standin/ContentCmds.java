package standin;

/** The stand-in server's cmds for price search, hot sales, show orders, used car, car news (issue 10). */
class ContentCmds {
	static void register(ApiServer server) {
	}
}
