// Stand-in for Bukkit's PersistentDataType constants (primitive types stored as themselves).
package org.bukkit.persistence;

/**
 * Bukkit's PersistentDataType is an interface with more constants, such as FLOAT, and with
 * primitive conversion methods this stub lacks.
 */
public final class PersistentDataType<T, Z> {
  public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
  public static final PersistentDataType<Short, Short> SHORT = new PersistentDataType<>(Short.class);
  public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
  public static final PersistentDataType<Long, Long> LONG = new PersistentDataType<>(Long.class);
  public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);
  public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

  private final Class<?> type;

  private PersistentDataType(Class<?> type) { this.type = type; }

  @SuppressWarnings("unchecked") public Class<Z> getComplexType() { return (Class<Z>) type; }
}
