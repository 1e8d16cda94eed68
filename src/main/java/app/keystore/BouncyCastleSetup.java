/*
 * Registers the Bouncy Castle security provider when this class is first initialized.
 */
package app.keystore;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleSetup {
	static
	{
		Security.addProvider(new BouncyCastleProvider());
	}
}
