/*
 * Dispatch kind for subcommands: SUB needs a matching first argument, SELF takes any.
 */
package unnamed;

public enum CommandMode {
    SUB,
    SELF
}
