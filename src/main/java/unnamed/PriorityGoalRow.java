/*
 * Keeps a constraint-solver goal row as a list of variables ordered by ascending m, each carrying
 * a nine-slot strength array s. initFromRow and addRow fill those arrays and add variables through
 * insertSorted. addRow also drops variables whose strengths cancel and finally the pivot, while
 * pickPivot reads the arrays to choose a variable. All methods share the single cursor field as a
 * scratch pointer.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import androidx.constraintlayout.solver.SolverVariable;

public class PriorityGoalRow extends LinearRow {
    /**
     * Entries below size hold the goal's variables, and sortBuffer is scratch space for
     * re-sorting; both start with room for 128.
     */
    public SolverVariable[] rows = new SolverVariable[128];
    public SolverVariable[] sortBuffer = new SolverVariable[128];
    public int size = 0;
    public RowCursor cursor = new RowCursor();

    public PriorityGoalRow(CallContext context) {
        super(context);
    }

    @Override
    public void initFromRow(SolverVariable v) {
        cursor.row = v;
        // Example: with o equal to 3, s becomes nine zeros with 1.0 at index 3 before the variable
        // joins the list.
        Arrays.fill(v.s, 0.0F);
        v.s[v.o] = 1.0F;
        insertSorted(v);
    }

    @Override
    public SolverVariable pickPivot(SolverSystem system, boolean[] b) {
        // Variables flagged in b by their m are skipped. The first kept candidate needs its
        // highest non-zero strength to be negative, and later ones replace it only when lower at
        // the first differing slot from index 8 down. Example: s[8] equal at 0, then s[7] -2
        // against -1, so the candidate wins. If no variable qualifies, the result is null.
        int pivot = -1;
        for (int i = 0; i < size; i++) {
            SolverVariable candidate = rows[i];
            if (b[candidate.m]) continue;
            cursor.row = candidate;
            if (pivot != -1) {
                // Take the candidate if its first differing strength, from the highest index down, is lower.
                SolverVariable current = rows[pivot];
                boolean better = false;
                for (int j = 8; j >= 0; j--) {
                    float target = current.s[j];
                    float can = cursor.row.s[j];
                    if (can == target) continue;
                    better = can < target;
                    break;
                }
                if (!better) continue;
            } else {
                // The first candidate needs its highest non-zero strength to be negative.
                boolean on = false;
                for (int j = 8; j >= 0; j--) {
                    float can = cursor.row.s[j];
                    if (can > 0.0F) {
                        on = false;
                        break;
                    } else if (can < 0.0F) {
                        on = true;
                        break;
                    }
                }
                if (!on) continue;
            }
            pivot = i;
        }
        if (pivot == -1) return null;
        return rows[pivot];
    }

    @Override
    public void clear() {
        // Only the count and constant are reset; array slots and the l flags of dropped variables
        // stay as they were.
        size = 0;
        this.constantValue = 0.0F;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public void addRow(SolverSystem system, LinearRow row, boolean removeIfVariableNotIn) {
        SolverVariable pivot = row.variable;
        if (pivot == null) return;

        LinearRow.RowList rowList = row.variables;
        int rowCount = rowList.getCurrentSize();
        for (int i = 0; i < rowCount; i++) {
            SolverVariable rowVar = rowList.getVariable(i);
            float rowAmount = rowList.getVariableValue(i);
            cursor.row = rowVar;
            boolean byValue = rowVar.l;
            boolean addToGoal = true;
            // A variable already in the goal (l set) gets pivot.s times the row amount added per
            // slot; magnitudes under 0.0001 snap to zero, and the variable is removed once all
            // nine are zero. A new variable has its slots overwritten with the scaled pivot
            // strengths and is then inserted.
            if (byValue) {
                boolean value = true;
                for (int j = 0; j < 9; j++) {
                    cursor.row.s[j] +=
                            pivot.s[j] * rowAmount;
                    if (Math.abs(cursor.row.s[j]) < 0.0001F) {
                        cursor.row.s[j] = 0.0F;
                    } else {
                        value = false;
                    }
                }
                if (value) {
                    removeRow(cursor.row);
                }
                addToGoal = false;
            } else {
                for (int j = 0; j < 9; j++) {
                    if (pivot.s[j] != 0.0F) {
                        cursor.row.s[j] = pivot.s[j] * rowAmount;
                        if (Math.abs(cursor.row.s[j]) < 0.0001F) {
                            cursor.row.s[j] = 0.0F;
                        }
                    } else {
                        cursor.row.s[j] = 0.0F;
                    }
                }
            }
            if (addToGoal) {
                insertSorted(rowVar);
            }
            this.constantValue += row.constantValue * rowAmount;
        }
        // The pivot itself is removed last, after its strengths have been applied to every listed
        // variable.
        removeRow(pivot);
    }

    public final void insertSorted(SolverVariable variable) {
        // When full, rows doubles and sortBuffer is copied from the already-doubled rows and
        // doubled again, so capacity 128 becomes 256 and 512.
        if (size + 1 > rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
            sortBuffer = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[size] = variable;
        size = ++size;

        // Appending a variable whose m is not below the last one's keeps the order without
        // sorting; for example, m values 2, 5 then 3 trigger a sort into 2, 3, 5.
        if (size > 1 && rows[size - 2].m > variable.m) {
            for (int i = 0; i < size; i++) {
                sortBuffer[i] = rows[i];
            }
            // Sort ascending by m.
            Arrays.sort(sortBuffer, 0, size, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    SolverVariable v1 = (SolverVariable) o;
                    SolverVariable v2 = (SolverVariable) o2;
                    return v1.m - v2.m;
                }
            });
            for (int i = 0; i < size; i++) {
                rows[i] = sortBuffer[i];
            }
        }
        // Setting l marks the variable as present, which addRow checks to decide between merging
        // and overwriting.
        variable.l = true;
        variable.d(this);
    }

    public final void removeRow(SolverVariable v) {
        // Search is by identity followed by a left shift; a variable not in the list is ignored
        // and its flag stays untouched.
        for (int i = 0; i < size; i++) {
            if (rows[i] == v) {
                for (int j = i; j < size - 1; j++) {
                    rows[j] = rows[j + 1];
                }
                size--;
                v.l = false;
                return;
            }
        }
    }

    @Override
    public String toString() {
        String result = " goal -> (" + this.constantValue + ") : ";
        for (int i = 0; i < size; i++) {
            SolverVariable v = rows[i];
            cursor.row = v;
            result += cursor + " ";
        }
        return result;
    }

    public class RowCursor {
        public SolverVariable row;

        @Override
        public String toString() {
            String result = "[ ";
            if (row != null) {
                for (int i = 0; i < 9; i++) {
                    result += row.s[i] + " ";
                }
            }
            return result + "] " + row;
        }
    }


}
