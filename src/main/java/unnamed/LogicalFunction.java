/*
 * Evaluates logical operators or user-defined functions depending on mode. Mode 0 handles AND, OR
 * and NOT, resolving arguments through the call context; any other mode looks the name up in the
 * context and invokes it as a FunctionValue with the unresolved arguments. The constructor
 * registers AND, NOT and OR unless mode is 1.
 */
package unnamed;

import java.util.List;

public final class LogicalFunction extends BaseFunction {

   public final int mode;

   public LogicalFunction(final int n) {
      super();
      this.mode = n;
      if (n != 1) {
         this.operators.add(Operator.AND);
         this.operators.add(Operator.NOT);
         this.operators.add(Operator.OR);
      }
   }

   @Override
   public final Value evaluate(final String name, final CallContext context, final List args) {
      switch (this.mode) {
         case 0: {
            Operator add = Operator.ADD;
            // Branches on the operator's ordinal; names outside AND, NOT and OR go to unsupported.
            int ordinal = EvalUtils.toOperator(name).ordinal();
            Value result;
            if (ordinal != 1) {
               if (ordinal != 47) {
                  if (ordinal != 50) {
                     unsupported(name);
                     throw null;
                  }
                  Operator or = Operator.OR;
                  EvalUtils.checkArgCount("OR", 2, args);
                  // Short-circuits and, like AND, returns the resolved operand itself rather than
                  // a BooleanValue: OR(x, y) with x truthy returns x and never resolves y.
                  result = context.resolve((Value) args.get(0));
                  if (!result.toBoolean()) {
                     result = context.resolve((Value) args.get(1));
                  }
               } else {
                  Operator not = Operator.NOT;
                  EvalUtils.checkArgCount("NOT", 1, args);
                  Value operand = context.resolve((Value) args.get(0));
                  // NOT alone always produces a fresh BooleanValue.
                  result = new BooleanValue(!operand.toBoolean());
               }
            } else {
               Operator and = Operator.AND;
               EvalUtils.checkArgCount("AND", 2, args);
               result = context.resolve((Value) args.get(0));
               if (result.toBoolean()) {
                  result = context.resolve((Value) args.get(1));
               }
            }
            return result;
         }
         default: {
            // Null, empty and undefined names all throw the same Command not found error.
            if (name == null || name.isEmpty() || !context.isDefined(name)) {
               throw new IllegalArgumentException(String.format("Command not found: %s", name));
            }
            Value value = context.lookup(name);
            if (!(value instanceof FunctionValue)) {
               throw new IllegalArgumentException(String.format("Function %s is not defined", name));
            }
            return ((FunctionValue) value).invoke(context, args);
         }
      }
   }
}
