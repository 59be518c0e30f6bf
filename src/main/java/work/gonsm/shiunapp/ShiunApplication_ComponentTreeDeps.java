/*
 * Empty marker class that names ShiunApplication's component tree for dependency injection.
 */
package work.gonsm.shiunapp;

public final class ShiunApplication_ComponentTreeDeps {
}
