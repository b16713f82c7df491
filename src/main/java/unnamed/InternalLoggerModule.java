/*
 * Builds a script object named "internal.logger" with three log variants: log, silent.log and
 * unmonitored.log. Each is a LogFunction with a different pair of flags.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerModule extends ScriptObject {
  public final CallLogRepository logger;

  public InternalLoggerModule(CallLogRepository logger) {
    super("internal.logger");
    this.logger = logger;
    this.properties.put("log", new LogFunction(this, false, true));
    this.properties.put("silent", new SilentFunction());
    ((ScriptObject)this.properties.get("silent")).properties.put("log", new LogFunction(this, true, true));
    this.properties.put("unmonitored", new UnmonitoredFunction(0));
    ((ScriptObject)this.properties.get("unmonitored")).properties.put("log", new LogFunction(this, false, false));
  }

  @Override
  public Value execute(CallContext context, List<Value> args) {
    // Calling the module itself does nothing and yields UNDEFINED. Only its properties do work.
    return Value.UNDEFINED;
  }
}
