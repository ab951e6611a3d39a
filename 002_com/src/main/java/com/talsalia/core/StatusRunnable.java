/*
 * A Runnable that can be given an integer status before it runs.
 */
package com.talsalia.core;

public interface StatusRunnable extends Runnable
{
	void setStatus(int status);
}
