/*
 * Models a node in a dependency graph of integer values. A node's value is fixed once by
 * resolve(), which then notifies every dependent. onDependencyChanged waits until all dependencies
 * are resolved. A terminal node then registers with its context. Other nodes compute their own
 * value, but only when exactly one non-Anchor dependency exists. Parents hear about progress
 * through their own onDependencyChanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GraphNode implements Resolvable {
  public GraphContext context;
  public boolean resolved;
  public boolean notified;
  public boolean terminal;
  public Anchor anchor;
  public int scale;
  public int offset;
  public int value;
  public int weight;
  public Resolvable parent;
  public List<Resolvable> dependents;
  public List<GraphNode> dependencies;

  public GraphNode(GraphContext context) {
    this.parent = null;
    this.terminal = false;
    this.notified = false;
    this.weight = 1;
    this.scale = 1;
    this.anchor = null;
    this.resolved = false;
    this.dependents = new ArrayList<>();
    this.dependencies = new ArrayList<>();
    this.context = context;
  }

  @Override
  public void onDependencyChanged(Resolvable r) {
    // Bails out while any dependency is still unresolved, so nothing below runs until the last one
    // resolves.
    Iterator iterator = this.dependencies.iterator();
    while (iterator.hasNext()) {
      GraphNode edge = (GraphNode) iterator.next();
      if (!edge.resolved) {
        return;
      }
    }

    this.notified = true;
    if (this.parent != null) {
      this.parent.onDependencyChanged(this);
    }

    if (this.terminal) {
      this.context.registerResolved(this);
    } else {
      GraphNode single = null;
      int count = 0;
      // Anchor dependencies are not counted, so one plain dependency plus any number of anchors
      // still qualifies.
      Iterator candidates = this.dependencies.iterator();

      while (candidates.hasNext()) {
        GraphNode edge = (GraphNode) candidates.next();
        if (!(edge instanceof Anchor)) {
          ++count;
          single = edge;
        }
      }

      if (single != null && count == 1 && single.resolved) {
        if (this.anchor != null) {
          if (!this.anchor.resolved) {
            return;
          }

          // Example: with scale 2 and anchor.value 10, offset becomes 20.
          this.offset = this.scale * this.anchor.value;
        }

        // Continuing the example, if single.value is 5 the node resolves to 25.
        this.resolve(this.offset + single.value);
      }

      if (this.parent != null) {
        this.parent.onDependencyChanged(this);
      }

    }
  }

  /**
   * Leaves parent, anchor, scale, offset and weight untouched, so a reused node keeps its wiring
   * settings.
   */
  public void reset() {
    this.dependencies.clear();
    this.dependents.clear();
    this.resolved = false;
    this.value = 0;
    this.notified = false;
    this.terminal = false;
  }

  public void resolve(int value) {
    // The first value wins. Later calls are ignored and do not notify again.
    if (!this.resolved) {
      this.resolved = true;
      this.value = value;
      Iterator iterator = this.dependents.iterator();

      while (iterator.hasNext()) {
        Resolvable successor = (Resolvable) iterator.next();
        successor.onDependencyChanged(successor);
      }
    }
  }

  @Override
  public String toString() {
    return this.context.graph.id + ":" + DurationFormatter.format(this.weight) + "(" + (this.resolved ? this.value : "unresolved") + ") <" + "t=" + this.dependencies.size() + ":" + "d=" + this.dependents.size() + ">";
  }
}
