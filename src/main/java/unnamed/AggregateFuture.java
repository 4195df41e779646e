/*
 * Combines the results of a collection of listenable futures into one value and completes this
 * future with it. ValuesFuture is an aggregator attached to the outer future; it holds one slot
 * per input, in input order. collectValue fills a slot as each input succeeds, and
 * handleAllCompleted passes the slot list to the subclass's combine and sets the outer future with
 * the result. releaseFutures drops the slot list, after which late calls only run state checks.
 * ListAggregateFuture is the list-returning case.
 */
package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

@GwtCompatible(emulated = true)
public abstract class AggregateFuture<V, C> extends CombinedFuture<V, C> {
    public static final class ListAggregateFuture<V> extends AggregateFuture<V, List<V>> {

        public final class ListValuesFuture extends ValuesFuture {
            public ListValuesFuture(ImmutableCollection<? extends ListenableFuture<? extends V>> futures, boolean allMustSucceed) {
                super(futures, allMustSucceed);
            }

            @Override
            public List<V> combine(List<Optional<V>> values) {
                List<V> result = Lists.newArrayListWithCapacity(values.size());
                // A null slot means no value was collected for that position, and an empty
                // Optional means the input produced null; both become null here, so the result
                // keeps one entry per input in input order.
                for (Optional<V> element : values) {
                    V v = null;
                    if (element != null) {
                        v = element.orNull();
                    }

                    result.add(v);
                }
                // Wrapped read-only so that holders of the combined result cannot modify the list.
                return Collections.unmodifiableList(result);
            }
        }

        /**
         * The aggregator is an inner instance, so it is created from this outer future and then
         * attached through attachAggregator.
         */
        public ListAggregateFuture(ImmutableCollection<? extends ListenableFuture<? extends V>> futures, boolean allMustSucceed) {
            attachAggregator(new ListValuesFuture(futures, allMustSucceed));
        }
    }

    public abstract class ValuesFuture extends CombinedFuture<V, C>.CombinedFutureAggregator {
        private List<Optional<V>> values;

        public abstract C combine(List<Optional<V>> values);

        public ValuesFuture(ImmutableCollection<? extends ListenableFuture<? extends V>> futures, boolean allMustSucceed) {
            super(futures, allMustSucceed, true);

            // An empty input gets the immutable empty list and the loop adds nothing; otherwise a
            // mutable list is prefilled with one null per future, so set(index, ...) in
            // collectValue is valid for every index from 0 to size minus 1.
            List<Optional<V>> temp = futures.isEmpty() ? ImmutableList.of() : Lists.newArrayListWithCapacity(futures.size());
            this.values = temp;
            int i = 0;
            while (i < futures.size()) {
                values.add(null);
                i++;
            }
        }

        @Override
        public final void collectValue(boolean allMustSucceed, int index, V returnValue) {
            // Reading the field once into a local makes the null check and the set act on the same
            // list even if releaseFutures clears the field in between.
            List<Optional<V>> ourValues = this.values;
            if (ourValues != null) {
                ourValues.set(index, Optional.fromNullable(returnValue));
            } else {
                // After release, a late value is accepted only when allMustSucceed is set or the
                // outer future was cancelled; otherwise checkState throws IllegalStateException.
                Preconditions.checkState(allMustSucceed || AggregateFuture.this.isCancelled(), "Future was done before all dependencies completed");
            }
        }

        @Override
        public final void handleAllCompleted() {
            List<Optional<V>> localValues = this.values;
            if (localValues != null) {
                // While slots are still held, the subclass's combine builds the final value, which
                // completes the outer future.
                AggregateFuture.this.set(combine(localValues));
            } else {
                Preconditions.checkState(AggregateFuture.this.isDone());
            }
        }

        @Override
        public void releaseFutures() {
            // Clearing values after the superclass release routes later collectValue and
            // handleAllCompleted calls into their state-check branches.
            super.releaseFutures();
            this.values = null;
        }
    }
}
