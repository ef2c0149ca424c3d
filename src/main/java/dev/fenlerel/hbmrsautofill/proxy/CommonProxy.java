/*
 * Base proxy whose init does nothing; ClientProxy overrides it.
 */
package dev.fenlerel.hbmrsautofill.proxy;

public class CommonProxy
{
	public void init()
	{
	}
}
