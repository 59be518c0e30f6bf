/*
 * Declares the method a component implements to inject MainActivity's fields.
 */
package work.gonsm.shiunapp;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
