/*
 * Builds every server address from one host and one port, with the TCP port defaulting to the HTTP
 * port plus one.
 */
package com.obvilor.config;

/**
 * The server addresses and build switches. The addresses come from the setting
 * "lovershouse.server.host" / "lovershouse.server.port" / "lovershouse.tcp.port" (JVM properties),
 * which point at this machine, where the server stand-in listens.
 */
public class Config
{
	/**
	 * Read once when the class loads, so changing the property later has no effect on these
	 * constants.
	 */
	private static final String gHost = System.getProperty("lovershouse.server.host", "127.0.0.1");
	private static final int gPort = Integer.getInteger("lovershouse.server.port", 18080);

	public static final String gHttpIP = "http://" + gHost + ":" + gPort + "/";
	public static final String gHttpsIP = gHttpIP;
	public static final int gHttpsPort = gPort;
	public static final String gBBSHttpIP = gHttpIP + "bbs/";
	public static final String gElectricityHttpIP = gHttpIP + "electricity/";
	public static final String gTcpIP = gHost;
	/**
	 * Defaults to one above the HTTP port, which is 18081 with the default values.
	 */
	public static final int gTcpPort = Integer.getInteger("lovershouse.tcp.port", gPort + 1);

	public static final boolean gPetFightGameServerIsTest = false;

	public static boolean isDebug()
	{
		// Unlike the addresses, this is read anew on every call; it is true only when the property
		// equals "true", ignoring case.
		return Boolean.getBoolean("lovershouse.debug");
	}
}
