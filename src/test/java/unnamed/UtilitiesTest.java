/*
 * Plain JUnit tests, without Robolectric, that run each utility class through its main call. They
 * cover future adapters and aggregation, a scheduled executor wrapper, unit conversion, escaping,
 * matching and formatting, and multimap, multiset and graph helpers. They also cover iterator
 * adapters fed by the small primitive iterators from ints and longs, plus function adapters and an
 * Invokable for an inner-class constructor. drain collects any iterator into a list so results can
 * be compared in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.google.common.graph.Graph;
import com.google.common.graph.MutableGraph;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The utility parts, each by its main call. */
public class UtilitiesTest {

    @Test
    public void futures() throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> "done");
        // The listener added below must fire once the wrapped task has run.
        ListenableFuture<String> future = ListenableFutures.toListenableFuture(task);
        CountDownLatch fired = new CountDownLatch(1);
        future.addListener(fired::countDown, MoreExecutors.directExecutor());
        task.run();
        assertTrue(fired.await(5, TimeUnit.SECONDS));

        SettableFuture<String> a = SettableFuture.create();
        SettableFuture<String> b = SettableFuture.create();
        AggregateFuture.ListAggregateFuture<String> all =
                new AggregateFuture.ListAggregateFuture<>(ImmutableList.of(a, b), true);
        // b completes before a, but the result keeps input order: [a, b].
        b.set("b");
        a.set("a");
        assertEquals(Arrays.asList("a", "b"), all.get());

        List<String> log = Collections.synchronizedList(new ArrayList<>());
        ForwardingScheduledExecutorService service =
                new ForwardingScheduledExecutorService(java.util.concurrent.Executors.newSingleThreadScheduledExecutor()) {
                    @Override
                    protected <T> java.util.concurrent.Callable<T> wrapCallable(java.util.concurrent.Callable<T> callable) {
                        log.add("wrapped");
                        return callable;
                    }
                };
        try {
            assertEquals("v", service.schedule(() -> "v", 1, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
            assertEquals(Collections.singletonList("wrapped"), log);
        } finally {
            // shutdownNow in finally, so the executor thread never outlives the test.
            service.shutdownNow();
        }
    }

    @Test
    public void minutesToSeconds() {
        assertEquals(120, UnitConversions.minutesToSeconds(2));
    }

    @Test
    public void text() {
        // '<' maps to "&lt;", and 'a'..'z' passes as it is. Anything else outside the map goes to
        // escapeSlow: in "a<bA" only 'A' (code point 65) does, giving "#65;".
        ArrayBasedEscaper escaper = new ArrayBasedEscaper(ImmutableMap.of('<', "&lt;"), 'a', 'z', null) {
            @Override
            public char[] escapeSlow(int cp) {
                return ("#" + cp + ";").toCharArray();
            }
        };
        assertEquals("a&lt;b#65;", escaper.escape("a<bA"));

        BitSet chars = new BitSet();
        chars.set('a');
        // Only 'a' is set in the BitSet, so 'b' must not match.
        CharPredicate matcher = SmallCharMatcher.of(chars, "a");
        assertTrue(matcher.matches('a'));
        assertFalse(matcher.matches('b'));

        // The placeholders are filled in order: 1, then 2.
        assertEquals("a=1 b=2", MessageFormatter.formatPair("a={} b={}", 1, 2).getMessage());
    }

    @Test
    public void collections() {
        Multimap<String, Integer> multimap = ArrayListMultimap.create();
        multimap.put("a", 1);
        assertEquals(Collections.singletonList(1), new ArrayList<>(MultimapForwarder.get(multimap, "a")));

        HashMultiset<String> first = HashMultiset.create(Arrays.asList("a"));
        // MultisetMerger adds the second "a" to first and returns first itself. MultisetMerger2
        // then adds "b", so the size is 1 + 1 + 1 = 3.
        assertSame(first, MultisetMerger.INSTANCE.apply(first, HashMultiset.create(Arrays.asList("a"))));
        MultisetMerger2.INSTANCE.apply(first, HashMultiset.create(Arrays.asList("b")));
        assertEquals(3, first.size());

        MutableGraph<String> graph = (MutableGraph<String>) GraphBuilder.directed().<String>build();
        graph.putEdge("a", "b");
        assertEquals(Collections.singleton("b"), ((Graph<String>) graph).successors("a"));
    }

    private static PrimitiveIterator.OfInt ints(int... values) {
        return new PrimitiveIterator.OfInt() {
            // The next array position; nextInt past the end throws ArrayIndexOutOfBoundsException.
            int index;

            @Override public int nextInt() { return values[index++]; }
            @Override public boolean hasNext() { return index < values.length; }
        };
    }

    private static PrimitiveIterator.OfLong longs(long... values) {
        return new PrimitiveIterator.OfLong() {
            int index;

            @Override public long nextLong() { return values[index++]; }
            @Override public boolean hasNext() { return index < values.length; }
        };
    }

    private static <T> List<T> drain(Iterator<T> iterator) {
        List<T> out = new ArrayList<>();
        // Empties the iterator, so each one can be drained only once.
        iterator.forEachRemaining(out::add);
        return out;
    }

    @Test
    public void iterators() {
        // The even values of 2, 4, 5 are kept: 2 and 4.
        assertEquals(Arrays.asList(2, 4), drain(new FilteringIterator(ints(2, 4, 5), v -> v % 2 == 0)));
        assertEquals(Arrays.asList(4, 6), drain(new PredicateIterator(ints(1, 4, 5, 6), v -> v % 2 == 0)));
        // The seed 0 comes first, then each running sum: 0, 0 + 1 = 1, 1 + 2 = 3.
        assertEquals(Arrays.asList(0, 1, 3),
                drain(new ReducingIterator<Integer, Integer>(Arrays.asList(1, 2).iterator(), 0, (a, b) -> a + b)));
        assertEquals(Arrays.asList("a1"), drain(new ZipIterator<String, Integer, String>(
                Arrays.asList("a").iterator(), Arrays.asList(1).iterator(), (s, i) -> s + i)));
        // Splits each word into its letters, so "ab" and "c" flatten to a, b, c.
        Mapper<String, CloseableStream<String>> split = word -> new CloseableStream<String>() {
            @Override public Iterator<String> iterator() { return Arrays.asList(word.split("")).iterator(); }
            @Override public void close() { }
        };
        assertEquals(Arrays.asList("a", "b", "c"), drain(new FlatMapIterator<>(Arrays.asList("ab", "c").iterator(), split)));
        // Indices count from 0. a (0) and b (1) meet i < 2 and are dropped, leaving only "c".
        assertEquals(Arrays.asList("c"), drain(new FilteringIterator2<String>(
                new CountingIterator<>(Arrays.asList("a", "b", "c").iterator()), (i, s) -> i < 2)));
        // Here the predicate keeps what matches: of 1 and 2, only the even 2 remains.
        assertEquals(Arrays.asList(2), drain(new FilteringIterator4(
                new Entries.Cursor(10, 10, ints(1, 2)), (k, v) -> v % 2 == 0)));
        // Indices start at 0 with a step of 1: 7 sits at 0 and is kept, 8 sits at 1 and is
        // dropped.
        assertEquals(Arrays.asList(7L), drain(new FilteringLongIterator(
                new Entries.EntryIterator(0, 1, longs(7, 8)), (i, v) -> i != 1)));
        // Each value is merged with its index: 0 × 100 + 5 = 5 and 1 × 100 + 6 = 106.
        assertEquals(Arrays.asList(5L, 106L), drain(new LongMergingIterator(
                new Entries.EntryIterator(0, 1, longs(5, 6)), (i, v) -> i * 100 + v)));
    }

    @Test
    public void functions() {
        List<Double> handled = new ArrayList<>();
        // The consumer throws; the handler gets the input instead, with the int 2 widened to 2.0.
        DoubleAction.DoubleConsumers.catchErrors(v -> {
            throw new Exception("failed");
        }, handled::add).accept(2);
        assertEquals(Collections.singletonList(2.0), handled);

        List<Long> seen = new ArrayList<>();
        java.util.stream.LongStream stream = java.util.stream.LongStream.of(1, 2).peek(seen::add);
        // apply returns the same stream object, yet the peek saw both elements, so apply has
        // already run through the stream.
        assertSame(stream, LongStreamMapper.INSTANCE.apply(stream));
        assertEquals(Arrays.asList(1L, 2L), seen);
    }

    public class Box<T> {
        public Box(String label) {
        }
    }

    @Test
    public void invokableOfAConstructor() throws Exception {
        // Box is an inner class, so its constructor takes the enclosing UtilitiesTest as a hidden
        // first parameter. It is invoked with a null receiver and this as that parameter.
        Invokable<Box, Box> constructor = Invokable.forConstructor(Box.class.getConstructor(UtilitiesTest.class, String.class));
        assertTrue(constructor.invoke(null, this, "x") instanceof Box);
    }
}
