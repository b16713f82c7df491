/*
 * Supplier that always returns the single value given at construction, with value-based equality,
 * hashing and a readable string form.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.CheckForNull;

public final class ConstantSupplier2<T> implements Serializable, FlagSupplier {
  public final T instance;

  public ConstantSupplier2(T t) {
    this.instance = t;
  }

  @Override
  public final T get() {
    return this.instance;
  }

  @Override
  public final boolean equals(@CheckForNull Object obj) {
    if (obj instanceof ConstantSupplier2) {
      T instance = this.instance;
      Object otherInstance = ((ConstantSupplier2) obj).instance;
      
      // Two suppliers are equal when they wrap the same reference or equal values, so two wrappers
      // of null are equal.
      return (instance == otherInstance) || (instance != null && instance.equals(otherInstance));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{this.instance});
  }

  @Override
  public final String toString() {
    String valueOf = this.instance.toString();
    // The capacity of 22 covers the 21-character prefix plus the closing parenthesis.
    StringBuilder sb = new StringBuilder(valueOf.length() + 22);
    sb.append("Suppliers.ofInstance(");
    sb.append(valueOf);
    sb.append(")");
    return sb.toString();
  }
}
