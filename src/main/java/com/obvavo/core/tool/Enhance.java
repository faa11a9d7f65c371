package com.obvavo.core.tool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Collection helpers that work on a copy, so the callback may change the source.
 */
public class Enhance {

    private static final Random sRandom = new Random();

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface MapConsumer<K, V> {
        void accept(Map.Entry<K, V> entry);
    }

    public static <T> void forEach(Collection<T> collection, Consumer<T> consumer) {
        if (collection == null) {
            return;
        }
        for (T item : new ArrayList<>(collection)) {
            consumer.accept(item);
        }
    }

    public static <K, V> void forEach(Map<K, V> map, MapConsumer<K, V> consumer) {
        if (map == null) {
            return;
        }
        for (Map.Entry<K, V> entry : new ArrayList<>(map.entrySet())) {
            consumer.accept(entry);
        }
    }

    public static <T> boolean contains(Collection<T> collection, Predicate<T> predicate) {
        if (collection != null) {
            for (T item : collection) {
                if (predicate.test(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The items that pass, in the source's order; the result is both a List and a Set (the source
     * callers pass is a set), so it can be assigned to either.
     */
    @SuppressWarnings("unchecked")
    public static <T, R extends Collection<T>> R filter(Collection<T> collection, Predicate<T> predicate) {
        FilterResult<T> result = new FilterResult<>();
        if (collection != null) {
            for (T item : collection) {
                if (predicate.test(item) && !result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return (R) result;
    }

    private static class FilterResult<T> extends ArrayList<T> implements Set<T> {
    }

    /** One item at random, or null for a null or empty list. */
    public static <T> T random(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(sRandom.nextInt(list.size()));
    }

    public static void tryCatchRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable throwable) {
            LogTool.e("Enhance", "tryCatchRun", throwable);
        }
    }
}
