// Stand-in for the game's serialization library: a value or the message of what went wrong.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return Optional.ofNullable(this.result);
    }

    /**
     * Errors here carry no partial result, unlike the library's, so this then returns empty.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this.error != null) {
            onError.accept(this.error);
        }
        return this.result();
    }
}
