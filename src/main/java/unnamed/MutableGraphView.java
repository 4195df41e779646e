/*
 * Implements a mutable Guava graph by building one of Guava's own graphs from the builder's
 * settings, then forwarding every query and edit to it. The constructor copies directedness,
 * self-loop permission, the optional expected node count and the node order into a Guava
 * GraphBuilder. After construction the wrapper keeps no state of its own, so it behaves exactly as
 * the built graph does.
 */
package unnamed;

import com.google.common.graph.AbstractGraph;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.MutableGraph;

import java.util.Set;

/** A mutable graph with a builder's settings, kept in one of Guava's graphs. */
final class MutableGraphView<N> extends AbstractGraph<N> implements MutableGraph<N> {

    private final MutableGraph<N> graph;

    MutableGraphView(AbstractGraphBuilder<? super N> builder) {
        // Starts from a directed or undirected builder; the Object type argument lets nodeOrder
        // below narrow the builder to N.
        com.google.common.graph.GraphBuilder<Object> settings = builder.directed
                ? com.google.common.graph.GraphBuilder.directed()
                : com.google.common.graph.GraphBuilder.undirected();
        // The builder's order is not typed for N, so this unchecked cast assumes it suits N's
        // nodes.
        @SuppressWarnings("unchecked")
        ElementOrder<N> order = (ElementOrder<N>) builder.nodeOrder;
        settings = settings.allowsSelfLoops(builder.allowsSelfLoops);
        // With no count set, Guava's own default capacity is used.
        if (builder.expectedNodeCount.isPresent()) {
            settings = settings.expectedNodeCount(builder.expectedNodeCount.get());
        }
        // nodeOrder fixes the iteration order of nodes(); build() yields the MutableGraph that
        // every method below delegates to.
        this.graph = settings.nodeOrder(order).build();
    }

    @Override public Set<N> nodes() { return graph.nodes(); }
    @Override public boolean isDirected() { return graph.isDirected(); }
    @Override public boolean allowsSelfLoops() { return graph.allowsSelfLoops(); }
    @Override public ElementOrder<N> nodeOrder() { return graph.nodeOrder(); }
    @Override public Set<N> adjacentNodes(N node) { return graph.adjacentNodes(node); }
    @Override public Set<N> predecessors(N node) { return graph.predecessors(node); }
    @Override public Set<N> successors(N node) { return graph.successors(node); }
    @Override public boolean addNode(N node) { return graph.addNode(node); }
    /**
     * Adds missing endpoints as nodes and returns false when the edge already exists; Guava throws
     * IllegalArgumentException for a self-loop when the builder disallowed them.
     */
    @Override public boolean putEdge(N nodeU, N nodeV) { return graph.putEdge(nodeU, nodeV); }
    @Override public boolean putEdge(EndpointPair<N> endpoints) { return graph.putEdge(endpoints); }
    /**
     * Removing a node also removes every edge touching it.
     */
    @Override public boolean removeNode(N node) { return graph.removeNode(node); }
    @Override public boolean removeEdge(N nodeU, N nodeV) { return graph.removeEdge(nodeU, nodeV); }
    @Override public boolean removeEdge(EndpointPair<N> endpoints) { return graph.removeEdge(endpoints); }
}
