package standin;

/** The stand-in server's cmds for test drive (user and car-owner sides), special-offer car, share gift (issue 15). */
class TryDriveCmds {
	static void register(ApiServer server) {
	}
}
