/*
 * A generic contract over a graph of nodes N and edges E, declaring queries for nodes, edges and
 * incident edges and operations to add, connect and remove edges, whose returned node may be
 * ignored.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Set;

public interface GraphTopology<N, E> {
    Set<E> edges();

    @CanIgnoreReturnValue
    N connectEdge(E edge, boolean result);

    Set<E> incidentEdges(N node);

    Set<E> adjacentEdges();

    Set<N> nodes();

    void addIncidentNode(E edge, N node);

    @CanIgnoreReturnValue
    N removeEdge(E edge);

    void putEdge(E edge, N node, boolean result);

    Set<N> isolatedNodes();

    N incidentNode(E edge);

    Set<N> sourceNodes();

    Set<E> removedEdges();
}
