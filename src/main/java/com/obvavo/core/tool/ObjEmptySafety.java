package com.obvavo.core.tool;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A mutable holder of a value that may be absent. set, ifPresent and ifNotPresent return this same
 * holder, so calls chain on it; map gives a new holder.
 */
public class ObjEmptySafety<T> {

    private volatile T mValue;

    private ObjEmptySafety(T value) {
        mValue = value;
    }

    public static <T> ObjEmptySafety<T> createEmpty() {
        return new ObjEmptySafety<>(null);
    }

    public static <T> ObjEmptySafety<T> of(T value) {
        return new ObjEmptySafety<>(value);
    }

    public static <T> ObjEmptySafety<T> ofNullable(T value) {
        return new ObjEmptySafety<>(value);
    }

    public ObjEmptySafety<T> set(T value) {
        mValue = value;
        return this;
    }

    public T get() {
        return mValue;
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public <R> ObjEmptySafety<R> map(Function<? super T, ? extends R> mapper) {
        T value = mValue;
        return new ObjEmptySafety<>(value == null ? null : mapper.apply(value));
    }

    public T orElse(T other) {
        T value = mValue;
        return value != null ? value : other;
    }

    public ObjEmptySafety<T> ifPresent(Consumer<? super T> consumer) {
        T value = mValue;
        if (value != null) {
            consumer.accept(value);
        }
        return this;
    }

    public ObjEmptySafety<T> ifNotPresent(Runnable runnable) {
        if (mValue == null) {
            runnable.run();
        }
        return this;
    }

    /** Hands this holder to the consumer when it is empty, so the consumer can set a value. */
    public ObjEmptySafety<T> ifNotPresent(Consumer<ObjEmptySafety<T>> consumer) {
        if (mValue == null) {
            consumer.accept(this);
        }
        return this;
    }
}
