/*
 * Two public static slots, a Semaphore and an Object, shared across the process.
 */
package hi;

import java.util.concurrent.Semaphore;

/** What the feedback screen releases and clears when it is destroyed. */
public class SharedState {

	public static Semaphore holder;
	public static Object target;
}
