/*
 * A parameterless action with no result, usable as a lambda.
 */
package com.talsalia.core;

@FunctionalInterface
public interface Command
{
	void execute();
}
