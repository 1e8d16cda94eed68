package com.zaltero.cloud.disk;

/**
 * A tool class. Used to store an interger-type data.
 *
 */
public class FCS_IntReceiver {
	/**
	 * Mutable int, used as an output argument for native calls.
	 */
	public int mReceiver;
}
