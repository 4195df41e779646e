/*
 * Fluent builder for graphs: static factories choose directed or undirected, or copy directedness,
 * self-loop permission and node order from an existing graph. Chained setters store each option in
 * inherited fields and return the builder. build then hands the whole builder to MutableGraphView,
 * so options set after build do not reach that graph only if the view copies them.
 */
package unnamed;

import com.google.common.base.Preconditions;

import com.google.common.annotations.Beta;
import com.google.common.base.Optional;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.Graph;

@Beta
public final class GraphBuilder<N> extends AbstractGraphBuilder<N> {
    private GraphBuilder(boolean directed) {
        super(directed);
    }

    public static GraphBuilder<Object> directed() {
        return new GraphBuilder<Object>(true);
    }

    public static <N> GraphBuilder<N> from(Graph<N> graph) {
        return new GraphBuilder<N>(graph.isDirected()).allowsSelfLoops(graph.allowsSelfLoops()).nodeOrder(graph.nodeOrder());
    }

    public static GraphBuilder<Object> undirected() {
        return new GraphBuilder<Object>(false);
    }

    /**
     * Narrows the node type by casting this same instance instead of copying it, so options set
     * earlier carry over; a null order fails in checkNotNull before any field changes.
     */
    public <N1 extends N> GraphBuilder<N1> nodeOrder(ElementOrder<N1> order) {
        GraphBuilder<N1> newBuilder = this.cast();
        newBuilder.nodeOrder = Preconditions.checkNotNull(order);
        return newBuilder;
    }

    public <N1 extends N> Graph<N1> build() {
        return new MutableGraphView<>(this);
    }

    public GraphBuilder<N> expectedNodeCount(int expectedNodeCount) {
        // Wrapped in Guava's Optional so that a count never set stays distinguishable from any
        // supplied value.
        this.expectedNodeCount = Optional.of(expectedNodeCount);
        return this;
    }

    public GraphBuilder<N> allowsSelfLoops(boolean allowsSelfLoops) {
        this.allowsSelfLoops = allowsSelfLoops;
        return this;
    }

    private <N1 extends N> GraphBuilder<N1> cast() {
        return (GraphBuilder<N1>) this;
    }
}
