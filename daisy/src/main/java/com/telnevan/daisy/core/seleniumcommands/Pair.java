package com.telnevan.daisy.core.seleniumcommands;

/**
 * A key and its value, e.g. an argument's type and the argument.
 */
public class Pair<K, V> {

	private final K key;
	private final V value;

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
