/*
 * Value kinds that NbtWrapper.has and remove map onto stored data types.
 */
package unnamed;

// Types
public enum NbtType {
  BOOLEAN, INTEGER, LONG, SHORT, STRING
}
