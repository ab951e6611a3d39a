/*
 * Functional interface for a no-argument action that returns nothing, usable as a lambda.
 */
package com.talsalia.core;

@FunctionalInterface
interface Task {
	void run();
}
