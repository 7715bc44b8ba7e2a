// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public record DataResult<A>(Optional<A> result, Optional<String> error) {
	/** Runs the work; a RuntimeException becomes an error result. */
	public static <A> DataResult<A> of(Supplier<A> work) {
		try {
			return new DataResult<>(Optional.of(work.get()), Optional.empty());
		} catch (RuntimeException e) {
			return new DataResult<>(Optional.empty(), Optional.of(String.valueOf(e.getMessage())));
		}
	}
}
