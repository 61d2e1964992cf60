package standin;

/** The stand-in server's cmds for the account: log in by SMS code, sign up, reset password, profile, feedback (issue 8). */
class AccountCmds {
	static void register(ApiServer server) {
	}
}
