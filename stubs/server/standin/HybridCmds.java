package standin;

/** The stand-in server's cmds for web pages and hybrid packages: hybrid/resources and the package zips (issue 13). */
class HybridCmds {
	static void register(ApiServer server) {
	}
}
