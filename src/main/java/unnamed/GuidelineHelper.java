/*
 * Models a guideline in a constraint layout: a zero-thickness line with a single anchor, placed
 * from a start offset, an end offset or a percentage of the parent. Orientation 1 uses the left
 * anchor and positions by x; any other value uses the top anchor and positions by y. addToSolver
 * writes the guideline's equations into the solver, and applyToSolver reads the solved anchor
 * value back into position and size. setPositionValue fixes the anchor in advance and lasts for
 * one addToSolver pass.
 */
package unnamed;

import androidx.constraintlayout.solver.SolverVariable;

public class GuidelineHelper extends LayoutElement {
    /**
     * Set by setPositionValue and cleared again at the end of the next addToSolver that uses it.
     */
    public boolean resolved = false;
    /**
     * A value of -1 marks each of these three placement modes as unused; addToSolver checks begin
     * first, then end, then percent.
     */
    public float relativePercent = -1.0f;
    public int relativeBegin = -1;
    public int relativeEnd = -1;
    public Anchor anchor = this.top;
    public int orientation;

    public GuidelineHelper() {
        this.orientation = 0;
        this.anchors.clear();
        this.anchors.add(this.anchor);
        // Every slot of listAnchors points to the single anchor, so a lookup of any side resolves
        // to the guideline's one position.
        int length = this.listAnchors.length;
        for (int i = 0; i < length; i++) {
            this.listAnchors[i] = this.anchor;
        }
    }

    @Override
    public boolean isResolved() {
        return this.resolved;
    }

    @Override
    public boolean isSatisfied() {
        return this.resolved;
    }

    @Override
    public void applyToSolver(SolverSystem solverSystem, boolean z) {
        // Without a parent nothing is set, because the length across is copied from the parent.
        if (this.parent != null) {
            int value = solverSystem.getValue(this.anchor);
            // Vertical guideline: x takes the solved value and the height spans the parent;
            // otherwise y takes it and the width spans the parent, and the thickness is always 0.
            if (this.orientation == 1) {
                this.x = value;
                this.y = 0;
                setHeight(this.parent.getHeight());
                setWidth(0);
                return;
            }
            this.x = 0;
            this.y = value;
            setWidth(this.parent.getWidth());
            setHeight(0);
        }
    }

    public void setPositionValue(int i) {
        Anchor current = this.anchor;
        current.resolvedValue = i;
        current.hasResolvedValue = true;
        this.resolved = true;
    }

    /**
     * Setting the same orientation again does nothing, so the anchor lists are rebuilt only on a
     * real change.
     */
    public void setOrientation(int newOrientation) {
        if (this.orientation != newOrientation) {
            this.orientation = newOrientation;
            this.anchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.left;
            } else {
                this.anchor = this.top;
            }
            this.anchors.add(this.anchor);
            int length = this.listAnchors.length;
            for (int index = 0; index < length; index++) {
                this.listAnchors[index] = this.anchor;
            }
        }
    }

    @Override
    public void addToSolver(SolverSystem solverSystem, boolean z) {
        int i;
        Anchor beginAnchor;
        LayoutElement parentElement = (LayoutContainer) this.parent;
        if (parentElement != null) {
            Anchor parentLeft = parentElement.getAnchor(Anchor.Type.LEFT);
            Anchor endAnchor = parentElement.getAnchor(Anchor.Type.RIGHT);
            LayoutElement layoutElement = this.parent;
            boolean isWrapped = true;
            // 2 marks a parent that wraps its content along that axis
            if (layoutElement == null || layoutElement.dimensionBehaviors[0] != 2) {
                i = 0;
            } else {
                i = 1;
            }
            if (this.orientation == 0) {
                Anchor parentTop = parentElement.getAnchor(Anchor.Type.TOP);
                Anchor parentBottom = parentElement.getAnchor(Anchor.Type.BOTTOM);
                LayoutElement layoutElement2 = this.parent;
                if (layoutElement2 == null || layoutElement2.dimensionBehaviors[1] != 2) {
                    isWrapped = false;
                }
                i = isWrapped ? 1 : 0;
                beginAnchor = parentTop;
                endAnchor = parentBottom;
            } else {
                beginAnchor = parentLeft;
            }
            // A pre-resolved value wins over every relative setting and pins the anchor to that
            // number.
            if (this.resolved && this.anchor.hasResolvedValue) {
                SolverVariable anchorVariable = solverSystem.createVariable(this.anchor);
                solverSystem.addFixedEquality(anchorVariable, this.anchor.getResolvedValue());
                if (this.relativeBegin != -1) {
                    // When the parent wraps, its end must stay at or beyond the pinned guideline
                    // so the guideline remains inside.
                    if (i != 0) {
                        solverSystem.addGreaterThan(solverSystem.createVariable(endAnchor), anchorVariable, 0, 5);
                    }
                } else if (this.relativeEnd != -1 && i != 0) {
                    SolverVariable endVariable = solverSystem.createVariable(endAnchor);
                    solverSystem.addGreaterThan(anchorVariable, solverSystem.createVariable(beginAnchor), 0, 5);
                    solverSystem.addGreaterThan(endVariable, anchorVariable, 0, 5);
                }
                // Clearing the flag means a later pass falls back to the relative settings unless
                // setPositionValue is called again.
                this.resolved = false;
            } else if (this.relativeBegin != -1) {
                SolverVariable anchorVariable = solverSystem.createVariable(this.anchor);
                // The anchor equals begin plus the offset: relativeBegin 40 puts the guideline 40
                // pixels after the parent's begin edge.
                solverSystem.addEquality(anchorVariable, solverSystem.createVariable(beginAnchor), this.relativeBegin, 8);
                if (i != 0) {
                    solverSystem.addGreaterThan(solverSystem.createVariable(endAnchor), anchorVariable, 0, 5);
                }
            } else if (this.relativeEnd != -1) {
                SolverVariable anchorVariable = solverSystem.createVariable(this.anchor);
                SolverVariable endVariable = solverSystem.createVariable(endAnchor);
                // The anchor equals end minus the offset: relativeEnd 30 puts it 30 pixels before
                // the parent's end edge.
                solverSystem.addEquality(anchorVariable, endVariable, -this.relativeEnd, 8);
                if (i != 0) {
                    solverSystem.addGreaterThan(anchorVariable, solverSystem.createVariable(beginAnchor), 0, 5);
                    solverSystem.addGreaterThan(endVariable, anchorVariable, 0, 5);
                }
            } else if (this.relativePercent != -1.0f) {
                SolverVariable anchorVariable = solverSystem.createVariable(this.anchor);
                SolverVariable endVariable = solverSystem.createVariable(endAnchor);
                float percent = this.relativePercent;
                LinearRow row = solverSystem.createRow();
                // The row weights the guideline by -1 and the parent's end by the percent, so 0.25
                // puts -1 on the anchor and 0.25 on the end.
                row.variables.put(anchorVariable, -1.0f);
                row.variables.put(endVariable, percent);
                solverSystem.addConstraint(row);
            }
        }
    }

    @Override
    public Anchor getAnchor(Anchor.Type type) {
        // Only the sides along the guideline's orientation return its anchor; all others return
        // null.
        switch (type) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public boolean isGuideline() {
        return true;
    }
}
