/*
 * A pair whose two final public fields can also be read through getKey and getValue.
 */
package alvirel.torus;

public class Pair<K, V> {
	public final K first;
	public final V second;

	public Pair(K first, V second) {
		this.first = first;
		this.second = second;
	}

	public K getKey() {
		return this.first;
	}

	public V getValue() {
		return this.second;
	}
}
