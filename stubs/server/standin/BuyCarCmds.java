package standin;

/** The stand-in server's cmds for buying a car: brands, models, designs, extras, orders, their pay and cancel (issue 9). */
class BuyCarCmds {
	static void register(ApiServer server) {
	}
}
