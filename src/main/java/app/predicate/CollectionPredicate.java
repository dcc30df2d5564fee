/*
 * Membership predicate over a held collection; test is the only method whose cases differ, while
 * and, negate and or give the interface's default composition for every kind.
 */
package app.predicate;

import j$.util.function.Predicate;

import java.util.Collection;
import java.util.Set;

/**
 * collection-based predicate; any kind other than 0 expects a {@link Set}
 */
 
public final class CollectionPredicate implements Predicate {
	public final int kind;
	public final Collection collection;
	public CollectionPredicate(Collection coll, int kind) {
		this.kind = kind;
		this.collection = coll;
	}

	@Override
	public final Predicate and(Predicate other) {
		switch (kind) {
			case 0: return Predicate.super.and(other);
			default: return Predicate.super.and(other);
		}
	}
	
	@Override
	public final Predicate negate() {
		switch (kind) {
			case 0: return Predicate.super.negate();
			default: return Predicate.super.negate();
		}
	}
	
	@Override
	public final Predicate or(Predicate other) {
		switch (kind) {
			case 0: return Predicate.super.or(other);
			default: return Predicate.super.or(other);
		}
	}
	
	@Override
	public final boolean test(Object value) {
		switch (kind) {
			case 0: return collection.contains(value);
			// Any nonzero kind casts to Set first, so a collection that is not a Set throws
			// ClassCastException here; kind 0 accepts any Collection.
			default: return ((Set)collection).contains(value);
		}
	}
}
