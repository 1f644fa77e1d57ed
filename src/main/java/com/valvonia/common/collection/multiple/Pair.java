/*
 * Immutable two-value holder with value-based equality, so a Pair can be a hash map key. equals
 * and hashCode both go through Objects, so null components compare and hash without error.
 */
package com.valvonia.common.collection.multiple;

import java.util.Objects;

/**
 * Immutable pair; equal pairs are equal map keys.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair<?, ?> pair)) {
            return false;
        }
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // Prints as "(a, b)", with a null component written as null.
        return "(" + first + ", " + second + ")";
    }
}
