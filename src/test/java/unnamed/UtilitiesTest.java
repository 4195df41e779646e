package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import org.slf4j.helpers.FormattingTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class UtilitiesTest {

    // futures

    @Test
    public void adaptedFutureRunsItsListenersOnceTheFutureCompletes() throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> "done");
        ListenableFuture<String> future = ListenableFutures.toListenableFuture(task);
        CountDownLatch fired = new CountDownLatch(1);
        future.addListener(fired::countDown, MoreExecutors.directExecutor());
        assertEquals(1, fired.getCount());
        task.run();
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertEquals("done", future.get());

        ListenableFuture<String> already = ListenableFutures.toListenableFuture(future);
        assertSame(future, already);
    }

    @Test
    public void listAggregateFutureGathersItsInputsInOrder() throws Exception {
        SettableFuture<String> a = SettableFuture.create();
        SettableFuture<String> b = SettableFuture.create();
        AggregateFuture.ListAggregateFuture<String> all =
                new AggregateFuture.ListAggregateFuture<>(ImmutableList.of(a, b), true);
        b.set("b");
        assertFalse(all.isDone());
        a.set("a");
        assertEquals(Arrays.asList("a", "b"), all.get());
        assertTrue(new AggregateFuture.ListAggregateFuture<String>(ImmutableList.of(), true).get().isEmpty());

        // When not all must succeed, a failed input leaves null in its place.
        SettableFuture<String> failing = SettableFuture.create();
        SettableFuture<String> last = SettableFuture.create();
        AggregateFuture.ListAggregateFuture<String> some =
                new AggregateFuture.ListAggregateFuture<>(ImmutableList.of(failing, last), false);
        failing.setException(new IllegalStateException("one"));
        assertFalse(some.isDone());
        last.set("d");
        assertEquals(Arrays.asList(null, "d"), some.get());

        // When all must succeed, the first failure fails the whole at once.
        SettableFuture<String> broken = SettableFuture.create();
        AggregateFuture.ListAggregateFuture<String> strict = new AggregateFuture.ListAggregateFuture<>(
                ImmutableList.of(broken, SettableFuture.<String>create()), true);
        broken.setException(new IllegalStateException("two"));
        try {
            strict.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("two", e.getCause().getMessage());
        }
    }

    @Test
    public void failedInputFutureStillFiresListenersAndRethrows() throws Exception {
        CompletableFuture<String> failed = new CompletableFuture<>();
        failed.completeExceptionally(new IllegalStateException("boom"));
        ListenableFuture<String> future =
                ListenableFutures.toListenableFutureOn(failed, MoreExecutors.directExecutor());
        List<String> calls = new ArrayList<>();
        future.addListener(() -> calls.add("ran"), MoreExecutors.directExecutor());
        assertEquals(Collections.singletonList("ran"), calls);
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("boom", e.getCause().getMessage());
        }
    }

    @Test
    public void scheduledServiceWrapsEveryTaskItRuns() throws Exception {
        java.util.concurrent.ScheduledExecutorService delegate = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
        ForwardingScheduledExecutorService service = new ForwardingScheduledExecutorService(delegate) {
            @Override
            protected <T> java.util.concurrent.Callable<T> wrapCallable(java.util.concurrent.Callable<T> callable) {
                return () -> {
                    log.add("before");
                    return callable.call();
                };
            }
        };
        try {
            service.schedule(() -> log.add("task"), 1, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS);
            assertEquals("v", service.schedule(() -> "v", 1, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
            assertEquals(Arrays.asList("before", "task", "before"), log);
        } finally {
            service.shutdownNow();
        }
    }

    // escapers

    private static ArrayBasedEscaper escaper() {
        return new ArrayBasedEscaper(ImmutableMap.of('<', "&lt;", '&', "&amp;"), 'a', 'z', null) {
            @Override
            public char[] escapeSlow(int cp) {
                return ("#" + cp + ";").toCharArray();
            }
        };
    }

    @Test
    public void escaperReplacesMappedAndUnsafeCharsAndKeepsSafeOnes() {
        ArrayBasedEscaper escaper = escaper();
        assertEquals("", escaper.escape(""));
        assertEquals("abc", escaper.escape("abc"));
        assertEquals("a&lt;b&amp;c#65;", escaper.escape("a<b&cA"));
    }

    @Test
    public void escaperAtTheReplacementArraysEdge() {
        ArrayBasedEscaper escaper = escaper();
        // '<' is the highest mapped char, the last slot of the array; '=' lies just past it.
        assertEquals("&lt;", escaper.escape("<"));
        assertEquals("#61;", escaper.escape("="));
        assertEquals("z#123;", escaper.escape("z{"));
    }

    @Test
    public void smallCharMatcherMatchesOnlyItsSetChars() {
        BitSet chars = new BitSet();
        chars.set(0);
        chars.set('a');
        chars.set('c');
        CharPredicate matcher = SmallCharMatcher.of(chars, "ac");
        assertTrue(matcher.matches('\0') && matcher.matches('a') && matcher.matches('c'));
        // '!' shares 'a''s bit in the 64-bit filter (33 = 97 mod 64): the table still rejects it.
        assertFalse(matcher.matches('!') || matcher.matches('b'));
        assertEquals("x-x", matcher.replaceFrom("a-c", 'x'));
        BitSet written = new BitSet();
        matcher.setBits(written);
        assertEquals(chars, written);
        assertEquals("ac", matcher.toString());
    }

    // multimaps

    @Test
    public void multimapForwarderReachesTheMultimap() {
        Multimap<String, Integer> multimap = ArrayListMultimap.create();
        multimap.put("a", 1);
        multimap.put("a", 2);
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(MultimapForwarder.get(multimap, "a")));
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(MultimapForwarder.replaceValues(multimap, "a", Arrays.asList(3))));
        assertEquals(1, MultimapForwarder.entries(multimap).size());
        assertEquals(Arrays.asList(3), new ArrayList<>(MultimapForwarder.removeAll(multimap, "a")));
        assertTrue(MultimapForwarder.get(multimap, "a").isEmpty());
    }

    @Test
    public void multisetMergersAddTheSecondIntoTheFirst() {
        HashMultiset<String> first = HashMultiset.create(Arrays.asList("a", "b"));
        assertSame(first, MultisetMerger.INSTANCE.apply(first, HashMultiset.create(Arrays.asList("a"))));
        assertSame(first, MultisetMerger2.INSTANCE.apply(first, HashMultiset.create(Arrays.asList("c"))));
        assertEquals(2, first.count("a"));
        assertEquals(4, first.size());
    }

    // graphs

    @Test
    public void graphBuilderBuildsAGraphWithItsSettings() {
        Graph<String> graph = GraphBuilder.directed().allowsSelfLoops(true).expectedNodeCount(4).<String>nodeOrder(
                com.google.common.graph.ElementOrder.insertion()).build();
        MutableGraph<String> mutable = (MutableGraph<String>) graph;
        mutable.putEdge("a", "b");
        mutable.putEdge("b", "b");
        assertTrue(graph.isDirected());
        assertEquals(Collections.singleton("b"), graph.successors("a"));
        assertTrue(graph.predecessors("a").isEmpty());
        assertTrue(graph.hasEdgeConnecting("b", "b"));

        Graph<String> copy = GraphBuilder.from(graph).build();
        assertTrue(copy.isDirected() && copy.allowsSelfLoops());
        MutableGraph<Object> plain = (MutableGraph<Object>) GraphBuilder.undirected().build();
        try {
            plain.putEdge("x", "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    // iterators

    private static PrimitiveIterator.OfInt ints(int... values) {
        return new PrimitiveIterator.OfInt() {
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
        iterator.forEachRemaining(out::add);
        return out;
    }

    @Test
    public void iteratorsFilterReduceAndZip() {
        // FilteringIterator ends at the first value that fails the filter.
        assertEquals(Arrays.asList(2, 4), drain(new FilteringIterator(ints(2, 4, 5, 6), v -> v % 2 == 0)));
        assertEquals(Arrays.asList(4, 6), drain(new PredicateIterator(ints(1, 4, 5, 6), v -> v % 2 == 0)));
        assertEquals(Arrays.asList(0, 1, 3, 6),
                drain(new ReducingIterator<Integer, Integer>(Arrays.asList(1, 2, 3).iterator(), 0, (a, b) -> a + b)));
        assertEquals(Arrays.asList("a1", "b2"), drain(new ZipIterator<String, Integer, String>(
                Arrays.asList("a", "b", "c").iterator(), Arrays.asList(1, 2).iterator(), (s, i) -> s + i)));

        // FlatMapIterator walks each inner stream in turn and closes it once used up.
        List<String> closed = new ArrayList<>();
        Mapper<String, CloseableStream<String>> split = word -> new CloseableStream<String>() {
            @Override public Iterator<String> iterator() { return Arrays.asList(word.split("")).iterator(); }
            @Override public void close() { closed.add(word); }
        };
        assertEquals(Arrays.asList("a", "b", "c"), drain(new FlatMapIterator<>(Arrays.asList("ab", "c").iterator(), split)));
        assertEquals(Arrays.asList("ab", "c"), closed);
    }

    @Test
    public void iteratorsOnEmptyInputs() {
        assertFalse(new FilteringIterator(ints(), v -> true).hasNext());
        assertFalse(new PredicateIterator(ints(), v -> true).hasNext());
        assertEquals(Collections.singletonList("seed"), drain(new ReducingIterator<String, String>(
                Collections.<String>emptyIterator(), "seed", (a, b) -> a + b)));
        assertFalse(new ZipIterator<String, String, String>(Collections.<String>emptyIterator(),
                Arrays.asList("x").iterator(), (a, b) -> a + b).hasNext());
        try {
            new FilteringIterator(ints(), v -> true).nextInt();
            fail();
        } catch (java.util.NoSuchElementException expected) {
        }
    }

    @Test
    public void positionedIteratorsSeeEachValuesPosition() {
        // FilteringIterator2 drops leading values while (position, value) matches, then passes the rest.
        assertEquals(Arrays.asList("c", "a"), drain(new FilteringIterator2<String>(
                new CountingIterator<>(Arrays.asList("a", "b", "c", "a").iterator()), (i, s) -> i < 2)));
        assertEquals(Arrays.asList(2, 4), drain(new FilteringIterator4(
                new Entries.Cursor(10, 10, ints(1, 2, 3, 4)), (k, v) -> k >= 20 && v % 2 == 0)));
        assertEquals(Arrays.asList(7L, 9L), drain(new FilteringLongIterator(
                new Entries.EntryIterator(0, 1, longs(7, 8, 9)), (i, v) -> i != 1)));
        assertEquals(Arrays.asList(5L, 106L), drain(new LongMergingIterator(
                new Entries.EntryIterator(0, 1, longs(5, 6)), (i, v) -> i * 100 + v)));
    }

    @Test
    public void doubleActionHandsAFailedValueToItsErrorHandler() {
        List<Double> handled = new ArrayList<>();
        DoubleAction action = DoubleAction.DoubleConsumers.catchErrors(v -> {
            if (v < 0) throw new Exception("negative");
        }, handled::add);
        action.accept(1);
        action.accept(-2);
        assertEquals(Collections.singletonList(-2.0), handled);
        DoubleAction.DoubleConsumers.consumerOnError(v -> { throw new Exception(); }).accept(3);
    }

    // formatters

    @Test
    public void messageFormatterFillsPlaceholdersInOrder() {
        assertEquals("a=1 b=2", MessageFormatter.formatPair("a={} b={}", 1, 2).getMessage());
        assertEquals("x [1, 2] null", MessageFormatter.formatArray("x {} {}", new Object[]{new int[]{1, 2}, null}).getMessage());
        assertEquals("no args", MessageFormatter.formatSingle("no args", 5).getMessage());
        assertEquals("only 1 {}", MessageFormatter.formatSingle("only {} {}", 1).getMessage());
    }

    @Test
    public void messageFormatterEscapesAndThrowable() {
        assertEquals("{} then 7", MessageFormatter.formatSingle("\\{} then {}", 7).getMessage());
        assertEquals("path\\7", MessageFormatter.formatSingle("path\\\\{}", 7).getMessage());
        Exception error = new Exception("e");
        FormattingTuple tuple = MessageFormatter.formatArray("v={}", new Object[]{3, error});
        assertEquals("v=3", tuple.getMessage());
        assertSame(error, tuple.getThrowable());
        assertNull(MessageFormatter.formatSingle(null, 1).getMessage());
    }

    @Test
    public void longStreamMapperRunsTheStreamAndHandsItOn() {
        List<Long> seen = new ArrayList<>();
        java.util.stream.LongStream stream = java.util.stream.LongStream.of(1, 2, 3).peek(seen::add);
        assertSame(stream, LongStreamMapper.INSTANCE.apply(stream));
        assertEquals(Arrays.asList(1L, 2L, 3L), seen);
    }

    public class Box<T> {
        public Box(String label) {
        }
    }

    @Test
    public void invokableOfAnInnerGenericClassConstructor() throws Exception {
        Invokable<Box, Box> constructor = Invokable.forConstructor(Box.class.getConstructor(UtilitiesTest.class, String.class));
        assertEquals(Collections.singletonList(String.class), Arrays.asList(constructor.getGenericParameterTypes()));
        java.lang.reflect.ParameterizedType returned = (java.lang.reflect.ParameterizedType) constructor.getGenericReturnType();
        assertEquals(Box.class, returned.getRawType());
        assertEquals(Arrays.asList(Box.class.getTypeParameters()), Arrays.asList(returned.getActualTypeArguments()));
        assertTrue(constructor.invoke(null, this, "x") instanceof Box);
    }
}
