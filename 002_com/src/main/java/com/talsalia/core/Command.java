package com.talsalia.core;

@FunctionalInterface
interface Command
{
	void execute();
}
