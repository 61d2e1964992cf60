package standin;

/** The stand-in server's cmds for self-drive tours: activities, sign up, tour orders, pay and refund (issue 12). */
class SelfTourCmds {
	static void register(ApiServer server) {
	}
}
