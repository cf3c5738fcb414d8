/*
 * Names two waited-for steps, SALT and LOGIN, with no behaviour of its own.
 */
package alvirel.torus;

public enum WaitingFor {
	SALT, LOGIN
}
