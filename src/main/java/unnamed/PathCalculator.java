package unnamed;

import java.util.ArrayList;

/*
 * Walks a graph of nodes and contexts to find how far a chain of dependencies reaches,
 * following each node's dependents and crossing every context from one end node to the other.
 */
public class PathCalculator
{
    //~ Static Fields/Initialisation Blocks

    static public int instanceCount = 0;

    //~ Instance Fields

    public GraphContext root = null;
    public ArrayList<GraphContext> nodes = new ArrayList<GraphContext>();

    //~ Constructors

    public PathCalculator( GraphContext rootIn, int kind ) {
        super();

        instanceCount++; // counts all created instances
        root = rootIn;
    }


    //~ Methods

    /*
     * Returns the smallest position reached from curNode: through dependents in other contexts,
     * and, when curNode ends its context, back across the context to its start node.
     */
    public final long computeLatestStart( GraphNode curNode, long thruCurNode ) {
        GraphContext curRun = curNode.context;

        // A helper context ends the walk, and the incoming position is returned unchanged.
        if ( curRun instanceof HelperContext ) {
            return thruCurNode;
        } // if

        long earliestStart = thruCurNode;

        for ( int index = 0, dependentsCount = curNode.dependents.size(); index < dependentsCount; index++ ) {
            Resolvable dependentInst = curNode.dependents.get( index );

            if ( dependentInst instanceof GraphNode ) {
                GraphNode dependentNode = (GraphNode)dependentInst;

                // dependents inside the same context are skipped
                if ( dependentNode.context != curRun ) {
                    // Each dependent in another context is visited at its own offset plus the
                    // current position. The smallest result over all paths is kept.
                    earliestStart = Math.min( earliestStart, computeLatestStart( dependentNode, dependentNode.offset + thruCurNode ) );
                } // if
            } // if dependent is Node
        } // for

        if ( curNode == curRun.endNode ) {
            long span = curRun.span();
            GraphNode startNode = curRun.startNode;
            // For example, with thruCurNode 100 and span 30 the context starts at 70. A start node
            // offset of 5 then gives the candidate 65.
            long curRunStart = thruCurNode - span;

            earliestStart = Math.min( Math.min( earliestStart, computeLatestStart( startNode, curRunStart ) ),
                    curRunStart - curRun.startNode.offset );
        } // if

        return earliestStart;
    } // computeLatestStart


    /*
     * Returns the largest position reached from curNode: through dependents in other contexts,
     * and, when curNode starts its context, forward across the context to its end node.
     */
    public final long computeEarliestFinish( GraphNode curNode, long thruNode ) {
        GraphContext curRun = curNode.context;

        // A helper context ends the walk, and the incoming position is returned unchanged.
        if ( curRun instanceof HelperContext ) {
            return thruNode;
        } // if

        long finishShift = thruNode;

        for ( int index = 0, dependentsCount = curNode.dependents.size(); index < dependentsCount;
              index++ ) {
            Resolvable dependentInst = curNode.dependents.get( index );

            if ( dependentInst instanceof GraphNode ) {
                GraphNode dependentNode = (GraphNode)dependentInst;

                // dependents inside the same context are skipped
                if ( dependentNode.context != curRun ) {
                    // Each dependent in another context is visited at its offset plus the current
                    // position. The largest result is kept.
                    finishShift = Math.max( finishShift, computeEarliestFinish( dependentNode, dependentNode.offset + thruNode ) );
                } // if
            } // if dependent is Node
        } // for

        if ( curNode == curRun.startNode ) {
            long span = curRun.span();
            GraphNode endNode = curRun.endNode;
            // For example, with thruNode 100 and span 30 the end lands at 130. An end node offset
            // of 5 then gives the candidate 125.
            long nodePlacement = thruNode + span;

            finishShift = Math.max( Math.max( finishShift, computeEarliestFinish( endNode, nodePlacement ) ),
                    nodePlacement - curRun.endNode.offset );
        } // if

        return finishShift;
    } // computeEarliestFinish()

} // public class
